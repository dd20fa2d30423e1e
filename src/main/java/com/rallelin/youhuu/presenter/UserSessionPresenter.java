/*
 * Sends a SessionData object to the server with the stored token and reports almost nothing back.
 * callPresenter stores the activity, preference store and data, then calls send_UserSessions. A
 * success response does nothing, an error body is only parsed and logged on failure, and onFailure
 * is empty. The one visible result is a toast when there is no connection.
 */
package com.rallelin.youhuu.presenter;

import android.app.Activity;
import android.widget.Toast;

import com.rallelin.youhuu.R;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.PreferenceStore;

import app.session.SessionData;
import okhttp3.ResponseBody;
import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSessionPresenter {
    private PreferenceStore preferencesStorage;
    private Activity context;
   /**
    * Set by callPresenter and passed unchanged as the request payload.
    */
   SessionData data;

    /**
     * context and preferencesStorage must be set first by callPresenter.
     */
    private void send_UserSessions() {
        if (ConnectivityReceiver.manualCheck()) {

            ApiClient.get().
                    send_userSession(preferencesStorage.getStringData("token"),
                         data).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        JSONObject jsonObject;
                        // Only 200 and 201 are treated as success; other codes have their error
                        // body parsed.
                        if (response.code() == 200||response.code() == 201) {
                            // nothing to do on success
                        } else {
                            // The parsed object is not used afterwards; parse or read errors are
                            // printed and nothing else happens.
                            jsonObject = new JSONObject(response.errorBody().string());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            });
        } else {
            // The toast uses the activity itself rather than its application context.
            Toast.makeText(context, R.string.internt_tryagain, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each call overwrites the stored activity and data, then sends straight away.
     */
    public void callPresenter(Activity context,SessionData data) {
        this.context = context;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        this.data=data;

        send_UserSessions();
    }
}
