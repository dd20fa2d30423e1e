/*
 * Sends one watch-history record to the server and stores the returned stat id on the local
 * ChildVideoStats record for the given video. callPresenter saves the activity, video id and
 * preference store, then videoStats queues the Retrofit call with the stored token. There is no
 * connectivity check, loader or dialog here: a transport failure shows a Toast, and every other
 * failure is only logged or ignored.
 */
package com.rallelin.youhuu.presenter;

import android.app.Activity;
import android.widget.Toast;

import com.rallelin.youhuu.database.ChildVideoStats;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import app.category.WatchHistory;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoStatsPresenter {
    private Activity context;
    private PreferenceStore preferencesStorage;
    /**
     * Read by the callback only when the reply arrives. A second callPresenter on the same
     * instance before then changes which video the update targets.
     */
    private String video_id;

    public void callPresenter(Activity context,WatchHistory watchHistory,String video_id){
        this.context=context;
        this.video_id=video_id;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        videoStats(watchHistory);
    }

    private void videoStats(WatchHistory watchHistory) {
        ApiClient.get().videoStats(preferencesStorage.getStringData("token"),watchHistory).
                enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            if (response.code() == 200 || response.code() == 201) {
                                // A 2xx body must be a JSON object with a "ChildVideoStat" key;
                                // otherwise the JSONException is logged and nothing is updated.
                                JSONObject jsonObjectList = new JSONObject(response.body().string());

                                // The new object carries only the stat id. updateAll applies it
                                // under the condition video_id = ?, bound to the id given to
                                // callPresenter.
                                ChildVideoStats childVideoStats = new ChildVideoStats();
                                childVideoStats.setChild_video_stat_id(jsonObjectList.get("ChildVideoStat").toString());
                                childVideoStats.updateAll("video_id = ?",getVideoId());
                                publishData(getContext());
                            } else {
                                JSONObject jObjErrorMessage = new JSONObject(response.errorBody().string());

                                // the error body is parsed but not reported to the user
                                jObjErrorMessage.has("error");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Network failures show a Toast built on the application context, and no
                        // retry is made.
                        Toast.makeText(getContext().getApplicationContext(), AppConstants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();
                    }
                });
    }

    private Activity getContext() {
        return this.context;
    }

    /**
     * Has an empty body, so a successful update sends nothing back to the activity.
     */
    public void publishData(Activity mContext) {}

    private void showMessage(String message, boolean showCancel) {
        if (context instanceof Activity && !context.isFinishing())
            DialogHelper.showMessage(this.context, message, showCancel);
    }

    private void showMessageWithFinish(String message, boolean showCancel) {
        if (context instanceof Activity && !context.isFinishing())
            DialogHelper.showMessageWithFinish(this.context, message, showCancel);
    }

    private String getVideoId() {
        return this.video_id;
    }
}
