/*
 * Refreshes the stored auth token and tells the caller through an ActionCallback. callPresenter
 * keeps the activity and the callback, builds the preference store and sends the refresh request
 * keyed on the stored "parentid". A 200 or 201 response has its "token" value saved with a "Token
 * " prefix in preferences and in the registration record, and then onActionSuccess runs. A
 * transport failure goes to onActionFailure, and offline only a toast is shown.
 */
package com.rallelin.youhuu.presenter;

import android.app.Activity;
import android.widget.Toast;

import com.rallelin.youhuu.interfaces.ActionCallback;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.UserRegistration;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.Voice.ChildLearningBlocksActivity;

import java.io.IOException;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TokenRefreshPresenter {
    private Activity context;
    private PreferenceStore preferencesStorage;
    /**
     * Set by callPresenter; both network callbacks call it, so it must be non-null by the time a
     * response or failure arrives.
     */
    ActionCallback actionListenerCallback;

    private void get_updatedToken() {
        if (ConnectivityReceiver.manualCheck()) {

            // No loading dialog is shown and no retry is offered for this request.
            ApiClient.get().refreshToken(preferencesStorage.getStringData("parentid"),"16.8").enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {

                        // Only 200 and 201 store a token and notify the caller. Any other code
                        // leaves the stored token unchanged and the callback uncalled.
                        if (response.code() == 200 || response.code() == 201) {
                            JSONObject rootObject = new JSONObject(response.body().string());
                            String mToken = rootObject.get("token").toString();
                            // The raw value gets a "Token " prefix, so a "token" of abc is stored
                            // as "Token abc", the value the other presenters read back and send.
                            preferencesStorage.saveStringData("token", "Token "+mToken);

                            // The stored UserRegistration row gets the prefixed token read back
                            // from preferences, so the next start restores the new token.
                            UserRegistration userRegistration = new UserRegistration();
                            userRegistration.setToken(preferencesStorage.getStringData("token"));
                            userRegistration.updateAll();

                            // Success is reported only after both the preferences and the
                            // registration row hold the new value.
                            actionListenerCallback.onActionSuccess("success");

                        }
                    } catch (JSONException e1) {
                        // Read and parse failures are only logged; neither callback method runs,
                        // so the caller gets no notification.
                        e1.printStackTrace();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // The Throwable is passed straight to the caller.
                    actionListenerCallback.onActionFailure(t);
                }
            });
        } else {
            // When offline, the request ends with a toast and neither callback method runs.
            Toast.makeText(context, R.string.internt_tryagain, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Both arguments are stored before the request starts, because the callbacks read them later.
     */
    public void callPresenter(Activity activity, ActionCallback actionListenerCallback) {


        this.context = activity;
        this.actionListenerCallback = actionListenerCallback;
        preferencesStorage = new PreferenceStore(activity.getApplicationContext());

        get_updatedToken();
    }


    private void publishData(Activity context) {
        boolean isLearningBlocks = context instanceof ChildLearningBlocksActivity;
    }
}
