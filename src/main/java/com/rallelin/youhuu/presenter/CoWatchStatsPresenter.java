/*
 * Sends a co-watch statistics request with the stored token and reports success through
 * publishData, whose body is empty here. callPresenter must run first, since it sets the activity
 * and the preference store the request and callbacks use. Error responses show the user nothing,
 * read or parse errors print a stack trace, and a transport failure shows a toast.
 */
package com.rallelin.youhuu.presenter;

import android.app.Activity;
import android.widget.Toast;

import app.cowatch.CoWatchStatsRequest;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class CoWatchStatsPresenter {

    private Activity context;
    private PreferenceStore preferencesStorage;

    /**
     * Enqueues the request directly, with no connectivity check and no loading dialog.
     */
    private void cowatchstats(CoWatchStatsRequest request) {
        Call<ResponseBody> responseCall = ApiClient.get().cowatchstats(preferencesStorage.getStringData("token"), request);
        responseCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200 || response.code() == 201) {
                        // publishData runs before the body is read, so success is reported even if
                        // the body then fails to parse.
                        publishData(context);
                        JSONObject jsonObject = new JSONObject(response.body().string());
                    } else {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        jsonObject.has("error");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Uses the application context for the toast with the generic error text.
                Toast.makeText(context.getApplicationContext(), AppConstants.SOMETHING_WRONG,
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Unlike the other presenters, it calls DialogHelper's methods statically here, guarded by the
     * activity not finishing.
     */
    private void showMessage(String message, boolean cancelable) {
        if (context instanceof Activity) {
            if (!context.isFinishing()) {
                DialogHelper.showMessage(context, message, cancelable);
            }
        }
    }

    private void showMessageWithFinish(String message, boolean cancelable) {
        if (context instanceof Activity) {
            if (!context.isFinishing()) {
                DialogHelper.showMessageWithFinish(context, message, cancelable);
            }
        }
    }

    /**
     * Stores the activity, builds the store from the application context, then sends the request.
     */
    public void callPresenter(Activity activity, CoWatchStatsRequest coWatchStatsRequest) {
        this.context = activity;
        this.preferencesStorage = new PreferenceStore(context.getApplicationContext());
        cowatchstats(coWatchStatsRequest);
    }

    public void publishData(Activity context) {
    }
}
