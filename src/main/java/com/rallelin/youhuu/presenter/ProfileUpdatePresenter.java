/*
 * Sends an edited UserProfile to the server with the stored "token". callPresenter stores the
 * activity and a preference store and enqueues the update at once. A 200 or 201 response whose
 * body parses as JSON reaches publishData, which is empty, so no screen is notified. No loading
 * dialog, connectivity check or retry is involved.
 */
package com.rallelin.youhuu.presenter;

import android.app.Activity;

import com.rallelin.youhuu.modal.pojo.updateprofile.UserProfile;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.PreferenceStore;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileUpdatePresenter {

    private PreferenceStore preferencesStorage;
    private Activity context;

    /**
     * The request is enqueued without a connectivity check, so an offline attempt is answered
     * through onFailure.
     */
    private void editProfile(UserProfile userProfile) {


        ApiClient.get().getUpdateProfile(preferencesStorage.getStringData("token"), userProfile).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        try {
                            // Only 200 and 201 lead anywhere. Every other value of response.code()
                            // falls out of the switch with nothing done, and onFailure does
                            // nothing either.
                            switch (response.code()) {
                                case 200:
                                case 201:
                                    // parsed only to make sure the body is valid JSON
                                    JSONObject jsonRootObject = new JSONObject(response.body().string());

                                    publishData();

                                    break;
                            }
                        } catch (JSONException e) {
                            // A success body that is not JSON skips publishData and is only
                            // logged.
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                }
        );
    }

    /**
     * Starts an update: it sets preferencesStorage, which editProfile reads for the token, and
     * each call sends one request.
     */
    public void callPresenter(Activity context, UserProfile userProfile) {
        this.context = context;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());

        editProfile(userProfile);
    }

    private void publishData() {

    }
}
