/*
 * Sends timer settings to the server, and on success saves the returned ChildVideoStat value as
 * the timer id on the local ChildTimer rows of the current child. callPresenter must run first,
 * since it sets the activity and the preference store the callbacks use. A connectivity check
 * gates the request. A missing connection, a transport failure or a non-200/201 code each show a
 * toast. After the local save, publishData is called, and its TimerScreenActivity branch is empty.
 */
package com.rallelin.youhuu.presenter;

import android.app.Activity;
import android.widget.Toast;

import com.rallelin.youhuu.database.ChildTimer;
import com.rallelin.youhuu.modal.pojo.timer.TimerInfo;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.ParentSection.TimerScreenActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class TimerPresenter {

    private Activity context;
    private PreferenceStore preferencesStorage;

    /**
     * Enqueues the request only when the connectivity check passes; there is no loading dialog.
     */
    private void setTimer(TimerInfo timerInfo) {
        if(ConnectivityReceiver.manualCheck()) {

            Call<ResponseBody> responseCall = ApiClient.get().setTimer(
                    preferencesStorage.getStringData("token"),
                    timerInfo);

            responseCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {
                        if (response.code() == 200 || response.code() == 201) {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            // A new ChildTimer with only the timer id set is used as the change
                            // set for updateAll, whose where clause binds the stored child id to
                            // its placeholder.
                            ChildTimer childTimer = new ChildTimer();
                            // If the body has no ChildVideoStat key, get throws JSONException, so
                            // nothing is saved, publishData is skipped and only a stack trace is
                            // printed.
                            childTimer.setTimer_id(jsonObject.get("ChildVideoStat").toString());
                            childTimer.updateAll("child_id = ?", preferencesStorage.getStringData("childid"));

                            // Called only after the local update, so a receiving screen would see
                            // the saved timer id.
                            publishData(context);
                        } else {
                            // The toast comes before the error body is read, so it appears even if
                            // that body is not JSON.
                            Toast.makeText(context, AppConstants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();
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
                    Toast.makeText(context, AppConstants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();

                }
            });
        } else {
            // No connection: a toast is shown and no request is sent.
            Toast.makeText(context, "Not internet connection", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Stores the activity and builds the store from the application context before sending the
     * timer info.
     */
    public void callPresenter(Activity activity, TimerInfo timerInfo) {
        this.context = activity;
        this.preferencesStorage = new PreferenceStore(context.getApplicationContext());
        setTimer(timerInfo);
    }

    public void publishData(Activity context) {
        if (context != null) {
           if (context instanceof TimerScreenActivity) {

            }
        }
    }
}
