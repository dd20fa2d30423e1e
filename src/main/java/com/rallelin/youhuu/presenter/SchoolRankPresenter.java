/*
 * Loads the child's school ranking and hands it to the leaderboard screen. callPresenter stores
 * the activity and the preference store, then getSchoolRankDetails checks connectivity, shows a
 * loading dialog and sends the request with the stored token and child id. A 200 or 201 body is
 * parsed into a LeaderboardResponse and passed on through publishData. An error body with an
 * "error" key is shown as a message, and parse or network failures show a toast. dismissDialog
 * closes the loading dialog after each handled outcome.
 */
package com.rallelin.youhuu.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Toast;

import com.google.gson.Gson;
import app.leaderboard.LeaderboardResponse;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.Home.LeaderboardActivity;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolRankPresenter {

    private PreferenceStore preferencesStorage;
    private DialogHelper dialogs;
    private Activity context;
    private Dialog loadingDialog;
    /**
     * Holds the latest successful response so publishData can pass it on without taking it as a
     * parameter.
     */
    private LeaderboardResponse data;

    public void callPresenter(Activity context) {

        this.context = context;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        dialogs = new DialogHelper();

        getSchoolRankDetails();
    }

    private void getSchoolRankDetails() {
        // When offline, no request or loading dialog is created; the user gets the connection
        // message instead.
        if (ConnectivityReceiver.manualCheck()) {

            loadingDialog = DialogHelper.showLoading(context, false);
            loadingDialog.setCanceledOnTouchOutside(false);

            Call<ResponseBody> request = ApiClient.get().getChildSchoolRank(preferencesStorage.getStringData("token"),preferencesStorage.getStringData("childid"),"16.8");
            request.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.code() != 200 && response.code() != 201) {
                            // Failure replies carry their JSON in errorBody rather than body; a
                            // failure code without an "error" key shows nothing and only closes
                            // the loading dialog.
                            JSONObject object = new JSONObject(response.errorBody().string());
                            if (object.has("error")) {
                                DialogHelper.showMessage(context, object.get("error").toString(), false);
                            }
                        } else {
                            JSONObject object = new JSONObject(response.body().string());
                            data = new Gson().fromJson(object.toString(), LeaderboardResponse.class);

                            publishData(context);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Only JSON parse errors show this toast; an IOException while reading the
                        // body is just printed.
                        Toast.makeText(context.getApplicationContext(), AppConstants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    dismissDialog();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                    dismissDialog();
                    Toast.makeText(context.getApplicationContext(), AppConstants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();
                }
            });
        }
        else {
            showMessage(AppConstants.CHECK_CONNECTION_FALSE, false);
        }
    }

    private void showMessage(String msg, boolean cancel) {

        // Playback is stopped before the no-internet sound starts, and the sound plays even when
        // the dialog below is skipped.
        SoundPlayer.stopMusic();
        SoundPlayer.playMusic(context,AppConstants.NO_INTERNET);

        // The message is skipped once the activity is finishing, since a dialog needs a live
        // window to attach to.
        if (this.context instanceof Activity && !this.context.isFinishing()) {

            DialogHelper.showMessage(this.context, msg, cancel);
        }
    }


    public void dismissDialog() {

        if (loadingDialog != null && loadingDialog.isShowing()) {
            // Dismissal only happens while the activity is not finishing; the inner isShowing
            // check repeats the outer one.
            if (!context.isFinishing()) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

            }
        }
    }

    private void publishData(Activity context){

        if (context!=null) {
            // Only LeaderboardActivity receives the ranking; any other activity gets no call,
            // though data is still kept.
            if (context instanceof LeaderboardActivity) {
                ((LeaderboardActivity) context).getSchoolsRankList(data);
            }

        }
    }
}
