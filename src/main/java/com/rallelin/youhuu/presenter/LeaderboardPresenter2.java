/*
 * Fetches the child's leaderboard ranks in the background and hands the parsed result to a
 * listener supplied by the caller. callPresenter stores the activity, builds the preference store
 * from its application context and starts the request. setApiSuccessListener should therefore be
 * called before the reply arrives; otherwise the result is only recorded for analytics. On a 200
 * or 201 reply the body becomes a LeaderboardResponse, its three ranks are pushed to a CleverTap
 * profile, the listener runs, and the ranks that are not null become Firebase user properties.
 * Other status codes, read errors and network failures produce no callback and no message.
 */
package com.rallelin.youhuu.presenter;

import android.app.Activity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import app.leaderboard.LeaderboardResponse;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.PreferenceStore;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaderboardPresenter2 {

    private PreferenceStore preferencesStorage;
    private Activity context;
    private LeaderboardResponse data;
    FirebaseAnalytics mFirebaseAnalytics=null;
    /**
     * Optional; when null, a successful reply is still parsed and tracked but not passed on.
     */
    private Consumer<LeaderboardResponse> onSuccessListener;

    private void get_Leaderboard() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Call<ResponseBody> request = ApiClient.get().get_Leaderboard(preferencesStorage.getStringData("token"), preferencesStorage.getStringData("childid"), "16.8");
            request.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.code() == 200 || response.code() == 201) {
                            // The body is read as text once, checked as JSON, then serialised
                            // again for Gson; malformed text throws JSONException before any
                            // tracking happens.
                            JSONObject object = new JSONObject(response.body().string());
                            data = new Gson().fromJson(object.toString(), LeaderboardResponse.class);
                            HashMap<String, Object> cleverTapMap = new HashMap<String, Object>();
                            // All three ranks go into the CleverTap map even when null, unlike the
                            // Firebase properties below, which skip null values.
                            cleverTapMap.put("City Rank", data.getChildData().getCityRank());
                            cleverTapMap.put("State Rank", data.getChildData().getRegionRank());
                            cleverTapMap.put("Country Rank", data.getChildData().getCountryRank());
                            CleverTapTracker.CleverTapProfilePush(cleverTapMap,context);
                            if (onSuccessListener != null) {
                                onSuccessListener.accept(data);
                            }

                            // Firebase user properties take strings, so each rank is converted
                            // with String.valueOf; for example, a city rank of 12 becomes "12".
                            if(data.getChildData().getCityRank()!=null)
                                mFirebaseAnalytics.setUserProperty("CityRank",String.valueOf(data.getChildData().getCityRank()));
                            if(data.getChildData().getRegionRank()!=null)
                                mFirebaseAnalytics.setUserProperty("StateRank",String.valueOf(data.getChildData().getRegionRank()));
                            if(data.getChildData().getCountryRank()!=null)
                                mFirebaseAnalytics.setUserProperty("CountryRank",String.valueOf(data.getChildData().getCountryRank()));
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

    public void callPresenter(Activity context) {
        this.context = context;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        get_Leaderboard();
    }

    public void setApiSuccessListener(Consumer<LeaderboardResponse> listener) {
        this.onSuccessListener = listener;
    }

}
