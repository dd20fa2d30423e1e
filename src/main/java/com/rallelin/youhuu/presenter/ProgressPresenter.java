/*
 * Fetches the stored child's weekly timeline, parses it with Gson into a TimelineResponse and
 * hands it to the calling activity. callPresenter must run first because it sets the activity and
 * preference store that the request reads. The flow matches the phonics presenter, except that
 * every handled failure is reported through showMessageWithFinish.
 */
package com.rallelin.youhuu.presenter;

import android.app.Activity;
import android.app.Dialog;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.ParentSection.ProgressTracker;

import java.io.IOException;

import app.progress.TimelineResponse;
import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the stored child's weekly progress timeline and hands it to ProgressTracker.
 */
public class ProgressPresenter {

    private Activity context;
    private PreferenceStore preferencesStorage;
    private Dialog loadingDialog;
    /**
     * Set only by a 200 or 201 reply that parses; publishData skips it while it is null.
     */
    private TimelineResponse data;

    public void callPresenter(Activity context) {
        this.context = context;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        getTimeline();
    }

    private void getTimeline() {
        if (ConnectivityReceiver.manualCheck()) {
            loadingDialog = DialogHelper.showLoading(context, false);
            loadingDialog.setCanceledOnTouchOutside(false);

            // The request carries the token and child id stored under the preference keys token
            // and childid.
            ApiClient.get().getWeeklyTimeline(preferencesStorage.getStringData("token"), preferencesStorage.getStringData("childid"), "16.8")
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                if (response.code() == 200 || response.code() == 201) {
                                    data = new Gson().fromJson(response.body().string(), TimelineResponse.class);
                                    publishData(context);
                                } else {
                                    // For a non-success code the body is read as JSON: a top-level
                                    // error field is shown verbatim and anything else gives
                                    // SOMETHING_WRONG. A non-JSON body lands in the catch below
                                    // with the same result.
                                    JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                    if (jsonObject.has("error")) {
                                        showMessageWithFinish(jsonObject.get("error").toString());
                                    } else {
                                        showMessageWithFinish(AppConstants.SOMETHING_WRONG);
                                    }
                                }
                            } catch (JSONException | JsonSyntaxException | IOException e) {
                                e.printStackTrace();
                                showMessageWithFinish(AppConstants.SOMETHING_WRONG);
                            }
                            // Here the message opens before the loading dialog closes; in
                            // onFailure the order is reversed.
                            dismissDialog();
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            dismissDialog();
                            showMessageWithFinish(AppConstants.SOMETHING_WRONG);
                        }
                    });
        } else {
            // No loading dialog was opened on this path, so there is nothing to dismiss.
            showMessageWithFinish(AppConstants.CHECK_CONNECTION_FALSE);
        }
    }

    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing() && !context.isDestroyed()) {
            loadingDialog.dismiss();
        }
    }

    private void showMessageWithFinish(String message) {
        // Skipped once the activity is finishing, so no dialog is attached to a closing screen.
        if (context != null && !context.isFinishing()) {
            DialogHelper.showMessageWithFinish(context, message, false);
        }
    }

    public void publishData(Activity context) {
        // Needs a ProgressTracker and a non-null result; otherwise the screen receives nothing.
        if (context instanceof ProgressTracker && data != null && data.getResult() != null) {
            ((ProgressTracker) context).getTimelineFromServer(data);
        }
    }
}
