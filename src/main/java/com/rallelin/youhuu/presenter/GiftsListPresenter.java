/*
 * Posts a profile update request to the server's scholarship endpoint with the stored token and
 * logs the JSON reply. callPresenter saves the activity and builds the preference store, then
 * getGiftsList sends at once; nothing from the reply is passed back to the activity.
 */
package com.rallelin.youhuu.presenter;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.rallelin.youhuu.R;
import com.rallelin.youhuu.modal.pojo.updateprofile.ProfileUpdateRequest;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.PreferenceStore;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GiftsListPresenter {

    private PreferenceStore preferencesStorage;
    private Activity context;

    /**
     * Only a 200 or 201 reply is parsed and logged; other codes, parse errors and network failures
     * produce no message on screen.
     */
    private void getGiftsList(ProfileUpdateRequest data) {
        if (ConnectivityReceiver.manualCheck()) {
            ApiClient.get().sendScholarshipData(preferencesStorage.getStringData("token"),
                    data).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.code() == 200 || response.code() == 201) {
                            JSONObject respObj = new JSONObject(response.body().string());
                            Log.e("response", String.valueOf(respObj));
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
            // Without a connection the request is never sent and a toast asks the user to try
            // again.
            Toast.makeText(context, R.string.internt_tryagain, Toast.LENGTH_LONG).show();
        }

    }

    public void callPresenter(Activity context, ProfileUpdateRequest data) {
        this.context = context;
        // Must be set before getGiftsList runs, because the token is read from it.
        preferencesStorage = new PreferenceStore(context.getApplicationContext());

        getGiftsList(data);
    }


}
