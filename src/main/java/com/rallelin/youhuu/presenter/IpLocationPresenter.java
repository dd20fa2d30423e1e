/*
 * Asks the server for location details derived from the public IP and, on a 200 or 201 reply,
 * stores the city, region and country in preferences, sets them as Firebase Analytics user
 * properties and pushes them to CleverTap. callPresenter saves the activity and builds the
 * preference store, then starts the request. Errors are only logged and onFailure does nothing, so
 * the user sees nothing unless the device is offline, in which case a toast is shown.
 */
package com.rallelin.youhuu.presenter;

import android.app.Activity;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.Home.ChildDashboardActivity;

import app.geo.IpResponse;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;

public class IpLocationPresenter {

    /**
     * Holds the last parsed reply, replaced on each successful response.
     */
    IpResponse data;
    FirebaseAnalytics mFirebaseAnalytics;
    private PreferenceStore preferencesStorage;
    private Activity context;

    private void get_PublicIPAddress() {
        // Fetched before the connection check, so it is ready for the callback.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        if (ConnectivityReceiver.manualCheck()) {
            ApiClient.get().get_UserIP_Address(preferencesStorage.getStringData("token"), "16.8")
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(final Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                            try {
                                if (response.code() == 200 || response.code() == 201) {
                                    JSONObject jsonObjectResult = new JSONObject(response.body().string());
                                    data = new Gson().fromJson(jsonObjectResult.toString(), IpResponse.class);
                                    // Left empty when geo details are missing, and still pushed as
                                    // an empty map.
                                    HashMap<String, Object> ipLocationProp = new HashMap<String, Object>();
                                    // Needs a non-null geo object whose toString is not empty;
                                    // only then are the three values copied into the map,
                                    // preferences and analytics.
                                    if (data.getGeoDetails() != null && !data.getGeoDetails().toString().isEmpty()) {
                                        ipLocationProp.put("City", data.getGeoDetails().getCity());
                                        ipLocationProp.put("Region Name", data.getGeoDetails().getRegionName());
                                        ipLocationProp.put("Country", data.getGeoDetails().getCountryName());
                                        preferencesStorage.saveStringData(AppConstants.CityName, data.getGeoDetails().getCity());
                                        preferencesStorage.saveStringData(AppConstants.RegionName, data.getGeoDetails().getRegionName());
                                        preferencesStorage.saveStringData(AppConstants.Country, data.getGeoDetails().getCountryName());
                                        mFirebaseAnalytics.setUserProperty("CityName", data.getGeoDetails().getCity());
                                        mFirebaseAnalytics.setUserProperty("RegionName", data.getGeoDetails().getRegionName());
                                        mFirebaseAnalytics.setUserProperty("CountryName", data.getGeoDetails().getCountryName());
                                    }
                                    // Runs on every 200/201 reply, so the profile push happens
                                    // even with an empty map.
                                    CleverTapTracker.CleverTapProfilePush(ipLocationProp, context);
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            } finally {
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {

                        }
                    });
        } else {
            // Offline, the request is skipped and only a toast tells the user.
            Toast.makeText(context, R.string.internt_tryagain, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Must run first, since get_PublicIPAddress reads the context and preference store it sets.
     */
    public void callPresenter(Activity context) {
        this.context = context;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        get_PublicIPAddress();
    }

    /**
     * Does nothing for any activity, including ChildDashboardActivity.
     */
    public void publishData(Activity context) {
        if (context != null ) {
            if (context instanceof ChildDashboardActivity) {
            }
        }
    }
}
