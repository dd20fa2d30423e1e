/*
 * Submits the user's social form details to the server and passes the result back to the calling
 * screen. callPresenter stores the activity and preferences, then sendSocialData checks
 * connectivity, shows a loading dialog and posts the UserProfile with the stored token. A
 * successful reply is parsed into a ScoreSummary, its child_score is saved to preferences when
 * present, and publishData notifies the activity. Error bodies with an "error" key show a dialog,
 * transport failures show a toast, and the loader is closed after each response or failure.
 */
package com.rallelin.youhuu.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.modal.pojo.updateprofile.UserProfile;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.view.activity.Liveclass.LiveClassActivity;
import com.rallelin.youhuu.view.activity.ParentSection.UserDetailForSubscriptionActivity;

import app.model.course.ScoreSummary;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SocialFormPresenter {
    private Activity context;
    private Dialog loadingDialog;
    private PreferenceStore preferencesStorage;
    private DialogHelper dialogs;
    /**
     * Result of the latest successful submit, read by publishData.
     */
    ScoreSummary data;


    /**
     * UserDetailForSubscriptionActivity is only notified, while LiveClassActivity also receives
     * the ScoreSummary; any other activity gets nothing.
     */
    private void publishData() {
        if (context != null) {
            if (context instanceof UserDetailForSubscriptionActivity) {
                ((UserDetailForSubscriptionActivity) context).SocialFromServer();
            }else if (context instanceof LiveClassActivity) {
                ((LiveClassActivity) context).SocialFromServer(data);
            }
        }
    }


    private void sendSocialData(UserProfile details) {

        boolean connectionStatus = ConnectivityReceiver.manualCheck();
        if (connectionStatus) {
            loadingDialog = DialogHelper.showLoading(context, false);
            loadingDialog.setCanceledOnTouchOutside(false);
            ApiClient.get().sendSocialForm(preferencesStorage.getStringData("token"),details, "16.8")
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                            JSONObject jsonObject;

                            try {
                                if (response.code() == 200 || response.code() == 201) {
                                    jsonObject = new JSONObject(response.body().string());
                                    data = new Gson().fromJson(jsonObject.toString(), ScoreSummary.class);
                                    // getInt throws JSONException when child_score is not numeric,
                                    // for example "abc"; the catch below then runs, publishData is
                                    // skipped and only the loader closes.
                                    if (jsonObject.has("child_score")) {

                                        // Saved before publishData runs, so the score is already
                                        // stored when the activity is notified.
                                        preferencesStorage.saveIntData(AppConstants.Score, jsonObject.getInt("child_score"));
                                    }

                                    publishData();

                                } else {
                                    // Any other code reads errorBody as JSON; without an "error"
                                    // key nothing is shown.
                                    jsonObject = new JSONObject(response.errorBody().string());
                                    if (jsonObject.has("error"))
                                        DialogHelper.showMessage(context, jsonObject.get("error").toString(), false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            // Runs after both catch blocks, so the loader also closes when parsing
                            // fails.
                            dismissDialog();

                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {

                            Toast.makeText(context.getApplicationContext(), AppConstants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();
                            dismissDialog();

                        }
                    });

        } else {

            // No request is sent while offline; the user sees the no-connection dialog instead.
            showMessage(AppConstants.CHECK_CONNECTION_FALSE, false);

        }
    }

    private void showMessage(String message, boolean showCancel) {
        SoundPlayer.stopMusic();
        // Plays the no-internet sound for any message passed in.
        SoundPlayer.playMusic(this.context, AppConstants.NO_INTERNET);
        if (context instanceof Activity && !context.isFinishing())
            DialogHelper.showMessage(this.context, message, showCancel);
    }

    /**
     * details are passed to the request unchanged; each call opens a new loading dialog and
     * replaces the stored one.
     */
    public void callPresenter(Activity activity, UserProfile details) {
        this.context = activity;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        dialogs = new DialogHelper();

        sendSocialData(details);

    }

    public void dismissDialog() {
        if ((loadingDialog != null) && loadingDialog.isShowing())
            if (!context.isFinishing())
                loadingDialog.dismiss();
    }
}
