/*
 * Calls the user-active endpoint with the stored token and, on a 200 or 201 reply, parses the body
 * as JSON without keeping or passing on the result. Parse and read errors are only logged,
 * onFailure is empty, and when offline the request is skipped and a toast is shown. callPresenter
 * must run first, since the request reads the preference store and the toast needs the activity.
 */
package com.rallelin.youhuu.presenter;

import android.app.Activity;
import android.widget.Toast;

import com.rallelin.youhuu.R;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.PreferenceStore;

import java.io.IOException;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;

public class UserActivePresenter {

    private PreferenceStore preferencesStorage;
    private Activity context;

    private void get_UserActive() {
        if (ConnectivityReceiver.manualCheck()) {
            ApiClient.get().get_UserActiveDetails(preferencesStorage.getStringData("token"), "16.8")
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(final Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                            try {
                                // Other status codes are ignored with no message.
                                if (response.code() == 200 || response.code() == 201) {
                                    // Parsing only checks that the body is valid JSON; a non-JSON
                                    // body ends in the logged JSONException.
                                    JSONObject jsonObjectResult = new JSONObject(response.body().string());
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            } finally {
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {

                        }
                    });
        } else {
            Toast.makeText(context, R.string.internt_tryagain, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sets the activity and preference store that get_UserActive reads, then sends the request.
     */
    public void callPresenter(Activity context) {
        this.context = context;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        get_UserActive();
    }

    /**
     * Does nothing for any activity.
     */
    public void publishData(Activity context) {}
}
