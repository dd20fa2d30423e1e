/*
 * Posts story-time statistics in the background. When the server returns an in-app notification,
 * it is stored in the static AppConstants.InAppDataAction for other code to read. callPresenter
 * keeps the activity and request, then sendStatsServer sends them with the stored "token", but
 * only when connected. Nothing is shown to the user: non-success codes, parse errors and network
 * failures are logged or ignored.
 */
package com.rallelin.youhuu.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.rallelin.youhuu.modal.pojo.misc.NotificationEntry;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.PreferenceStore;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.story.StatsRequest;

public class StatsPresenter {
    private PreferenceStore preferencesStorage;
    private Activity context;
    /**
     * Set by a successful parse; publishData needs it to be non-null.
     */
    private NotificationEntry data;
    private StatsRequest stats;

    private void sendStatsServer() {
        if (ConnectivityReceiver.manualCheck()) {
            Call<ResponseBody> call = ApiClient.get().sendStoryTimeStats(preferencesStorage.getStringData("token"), stats, "16.8");

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    JSONObject myJsonObject = null;
                    try {
                        // Other status codes are ignored without reading the error body.
                        if (response.code() == 200 || response.code() == 201) {
                            myJsonObject = new JSONObject(response.body().string());
                            data = new Gson().fromJson(myJsonObject.toString(), NotificationEntry.class);
                            publishData(getContext());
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
        }
    }

    public void callPresenter(Activity context, StatsRequest stats) {
        this.context = context;
        this.stats = stats;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        sendStatsServer();
    }

    /**
     * The result goes to the static field rather than to the activity. A null in-app notification
     * leaves the value stored earlier in place.
     */
    public void publishData(Activity context) {
        if (data.getInappNotification() != null) {
            AppConstants.InAppDataAction = data.getInappNotification();
        }
    }

    private Activity getContext() {
        return context;
    }
}
