package com.rallelin.youhuu.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.rallelin.youhuu.interfaces.ockypocky_video_screen.VideoTrainInteractor;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.ConnectivityReceiver;

import java.io.IOException;

import app.category.VideoPlaylist;
import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The interactor of the video train: loads one page of the video list (content/video/listV1/) and
 * reports to the train presenter. The arguments arrive in the order the screen passes them: token,
 * child id, category, sub-category, suggested words, limit, offset.
 */
public class OckyPokyVideoListPresenter implements VideoTrainInteractor {

    @Override
    public void fetchVideos(String token, String childId, String category, String subcategory, String suggestedWords,
                            int limit, int offset, final VideoTrainInteractor.VideoTrainInteractorCallback callback) {
        if (!ConnectivityReceiver.manualCheck()) {
            callback.showMessageWithOffline();
            return;
        }
        ApiClient.get().fetchVideos(token, childId, category, subcategory, suggestedWords, limit, offset, "16.8")
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            if (response.code() == 200 || response.code() == 201) {
                                VideoPlaylist data = new Gson().fromJson(response.body().string(), VideoPlaylist.class);
                                callback.publishData(data);
                            } else if (response.code() == 401) {
                                // The token is no longer valid: the user was deactivated or deleted.
                                callback.userInactiveOrDelete();
                            } else {
                                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                if (jsonObject.has("error")) {
                                    callback.showMessage(jsonObject.get("error").toString(), false);
                                } else {
                                    callback.showMessageWithFinish(AppConstants.SOMETHING_WRONG, false);
                                }
                            }
                        } catch (JSONException | JsonSyntaxException | IOException e) {
                            e.printStackTrace();
                            callback.showMessage(AppConstants.SOMETHING_WRONG, false);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Not showMessageWithRetry: the screen re-sends at once there, which would
                        // loop while the server stays unreachable.
                        callback.showMessageWithFinish(AppConstants.SOMETHING_WRONG, true);
                    }
                });
    }
}
