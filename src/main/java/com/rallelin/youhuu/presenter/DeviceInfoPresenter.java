/*
 * Sends a DeviceInfo object to the server with an auth token when the device reports a connection,
 * and reads the reply without handing anything back. callPresenter is the public entry and passes
 * straight to the private deviceInfo method, which queues the Retrofit call. The callback parses
 * either the success body or the error body into JSON and only logs parse or read failures.
 * Network failures reach an empty onFailure, so the caller is never told how the request went.
 */
package com.rallelin.youhuu.presenter;

import com.rallelin.youhuu.modal.pojo.Sync.DeviceInfo;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.ConnectivityReceiver;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class DeviceInfoPresenter {


    private void deviceInfo(String token,DeviceInfo deviceInfo) {
        // With no connection nothing is queued and no message is shown.
        if (ConnectivityReceiver.manualCheck()) {
            ApiClient.get().deviceInfo(token,deviceInfo).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                    try {
                        // parsing json response
                        if (response.code() == 200 || response.code() == 201) {
                            JSONObject jsonObject = new JSONObject(response.body().string());


                        } else {

                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            jsonObject.has("error");
                        }

                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    } catch (IOException ioException) {
                        ioException.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });
        }
    }

    public void callPresenter(String authToken,DeviceInfo deviceInfo) {
        deviceInfo(authToken,deviceInfo);
    }

}
