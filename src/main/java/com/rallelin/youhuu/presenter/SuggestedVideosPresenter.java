/*
 * Requests the suggestions for one video id, narrowed by the session's sub-category when there is
 * one, and passes the parsed VideoPlaylist to whichever player activity asked. Unlike the
 * presenters with loading dialogs, it stays quiet on failure. Offline it returns at once, and
 * transport and parse errors are only logged. Only a server reply carrying an error field reaches
 * the user.
 */
package com.rallelin.youhuu.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.Video.ExoPlayerActivity;
import com.rallelin.youhuu.view.activity.Video.SproutVideoPlayerActivity;

import java.io.IOException;

import app.category.VideoPlaylist;
import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the videos suggested after the one playing and hands them to the player's
 * RecommandedVideoList. The player shows its own progress bar, so no loading dialog is opened.
 */
public class SuggestedVideosPresenter {

    private Activity context;
    private PreferenceStore preferencesStorage;
    private VideoPlaylist data;
    private String videoId;
    /**
     * Null is passed to the request when no sub-category applies.
     */
    private String subcategory = null;

    public void callPresenter(Activity context, String videoId) {
        this.context = context;
        this.videoId = videoId;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        // As for the favourites, an empty SUB_CATEGORY sends no sub-category.
        if (!AppConstants.SUB_CATEGORY.equalsIgnoreCase(""))
            subcategory = AppConstants.SUB_CATEGORY;
        fetchSuggestions();
    }

    private void fetchSuggestions() {
        // No connection means no request and no message; the player simply receives no
        // suggestions.
        if (!ConnectivityReceiver.manualCheck()) {
            return;
        }
        ApiClient.get().suggestionList(preferencesStorage.getStringData("token"), preferencesStorage.getStringData("childid"),
                videoId, subcategory, "16.8").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Only 200 and 201 are success; other codes go to the error branch.
                    if (response.code() == 200 || response.code() == 201) {
                        data = new Gson().fromJson(response.body().string(), VideoPlaylist.class);
                        publishData(context);
                    } else {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        // Nothing is shown without an error field, or once the activity is
                        // finishing.
                        if (jsonObject.has("error") && !context.isFinishing()) {
                            DialogHelper.showMessage(context, jsonObject.get("error").toString(), false);
                        }
                    }
                } catch (JSONException | JsonSyntaxException | IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    public void publishData(Activity context) {
        // A null reply or one with no video list stops here, before any activity is called.
        if (data == null || data.getVideoList() == null) {
            return;
        }
        // ExoPlayerActivity is checked first; any other activity type is ignored.
        if (context instanceof ExoPlayerActivity) {
            ((ExoPlayerActivity) context).RecommandedVideoList(data);
        } else if (context instanceof SproutVideoPlayerActivity) {
            ((SproutVideoPlayerActivity) context).RecommandedVideoList(data);
        }
    }
}
