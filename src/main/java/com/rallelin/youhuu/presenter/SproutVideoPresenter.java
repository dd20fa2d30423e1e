/*
 * Builds the video host's URL for one sprout id, sends it with the API key and parses a 200 or 201
 * reply into a Video with Gson. The Video goes to whichever of four activity types made the call,
 * and any other caller gets nothing. Other status codes send the download-suggestion screen down
 * its fallback path and every other screen to an error message. A loading dialog covers the
 * request and closes when the callback ends.
 */
package com.rallelin.youhuu.presenter;

import android.app.Activity;
import android.app.Dialog;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.view.activity.ParentSection.DownloadSuggestionActivity;
import com.rallelin.youhuu.view.activity.Video.ElephVideoFavouriteActivity;
import com.rallelin.youhuu.view.activity.Video.ElephVideoHistoryActivity;
import com.rallelin.youhuu.view.activity.Video.SproutVideoPlayerActivity;

import java.io.IOException;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import video.model.Video;

/**
 * Asks SproutVideo for the assets (download sizes and thumbnails) of one video by its sprout id and
 * hands them to the screen that starts the download. The key sent is the string resource
 * sproutvideo_api_key.
 */
public class SproutVideoPresenter {

    /** The video host's API: a setting (system property sprout.api.url); by default the video host itself. */
    private static final String SPROUT_VIDEO_URL = "https://api.sproutvideo.com/v1/videos/";

    private Activity context;
    private Dialog loadingDialog;
    /**
     * Holds the last parsed Video; publishData forwards it exactly as parsed, with no null check.
     */
    private Video data;
    private String sprout_id;

    public void callPresenter(Activity context, String sprout_id) {
        this.context = context;
        this.sprout_id = sprout_id;
        fetchSproutVideo();
    }

    private void fetchSproutVideo() {
        if (ConnectivityReceiver.manualCheck()) {
            loadingDialog = DialogHelper.showLoading(context, false);
            loadingDialog.setCanceledOnTouchOutside(false);

            // The property is read on every call. With it unset and sprout_id abc123, the request
            // goes to the default base followed by abc123. The id is appended as is, so any
            // configured base must end with a slash.
            ApiClient.get().fetchSproutVideo(System.getProperty("sprout.api.url", SPROUT_VIDEO_URL) + sprout_id, context.getString(R.string.sproutvideo_api_key))
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                // Only 200 and 201 succeed; every other code, server errors
                                // included, sends the download-suggestion screen to its fallback
                                // instead of a message.
                                if (response.code() == 200 || response.code() == 201) {
                                    data = new Gson().fromJson(response.body().string(), Video.class);
                                    publishData(context);
                                } else if (context instanceof DownloadSuggestionActivity) {
                                    // A video SproutVideo does not know is downloaded from its
                                    // direct URL instead.
                                    ((DownloadSuggestionActivity) context).downloadURLSetupFromAkamai();
                                } else {
                                    // Reached only by screens other than the download-suggestion
                                    // one. An error field is shown verbatim; anything else, or a
                                    // non-JSON body, gives SOMETHING_WRONG.
                                    JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                    if (jsonObject.has("error")) {
                                        showMessage(jsonObject.get("error").toString());
                                    } else {
                                        showMessage(AppConstants.SOMETHING_WRONG);
                                    }
                                }
                            } catch (JSONException | JsonSyntaxException | IOException e) {
                                e.printStackTrace();
                                showMessage(AppConstants.SOMETHING_WRONG);
                            }
                            // Also runs after the fallback call, so the download-suggestion screen
                            // starts its fallback with the loading dialog still up, and the dialog
                            // closes right after.
                            dismissDialog();
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            dismissDialog();
                            showMessage(AppConstants.SOMETHING_WRONG);
                        }
                    });
        } else {
            showMessage(AppConstants.CHECK_CONNECTION_FALSE);
        }
    }

    public void dismissDialog() {
        // The dialog is left alone once the activity is destroyed, when its window is gone.
        if (loadingDialog != null && loadingDialog.isShowing() && !context.isDestroyed()) {
            loadingDialog.dismiss();
        }
    }

    private void showMessage(String message) {
        if (context != null && !context.isFinishing()) {
            DialogHelper.showMessage(context, message, false);
        }
    }

    /**
     * The download screens start the download from the assets; the player checks them itself.
     */
    public void publishData(Activity context) {
        // The types are checked in order, so only the first match is called; the player gets
        // videoDetails instead of downloadURLSetup.
        if (context instanceof DownloadSuggestionActivity) {
            ((DownloadSuggestionActivity) context).downloadURLSetup(data);
        } else if (context instanceof ElephVideoHistoryActivity) {
            ((ElephVideoHistoryActivity) context).downloadURLSetup(data);
        } else if (context instanceof ElephVideoFavouriteActivity) {
            ((ElephVideoFavouriteActivity) context).downloadURLSetup(data);
        } else if (context instanceof SproutVideoPlayerActivity) {
            ((SproutVideoPlayerActivity) context).videoDetails(data);
        }
    }
}
