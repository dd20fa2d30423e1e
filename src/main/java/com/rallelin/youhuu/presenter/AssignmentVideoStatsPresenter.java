/*
 * Sends one assignment watch record to the school API and reacts to the reply. callPresenter
 * stores the activity and then starts the asynchronous call. A 200 or 201 reply has its body
 * parsed as JSON and then calls publishData, which has an empty body. Any other status only parses
 * the error body. A transport failure shows a long toast built from the stored activity.
 */
package com.rallelin.youhuu.presenter;

import android.app.Activity;
import android.widget.Toast;

import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;

import java.io.IOException;

import app.schoolvideo.AssignmentWatchRecord;
import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AssignmentVideoStatsPresenter {

    private Activity context;

    /**
     * The activity must be stored before the call starts, because the failure callback reads it
     * later to show the toast.
     */
    public void callPresenter(Activity context, AssignmentWatchRecord stats) {
        this.context = context;
        AssginmentvideoStats(stats);
    }

    private void AssginmentvideoStats(AssignmentWatchRecord stats) {
        ApiClient.getSchool().assignmentVideoStats(stats).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {

                    if ((response.code() == 200) || (response.code() == 201)) {
                        // If the body is not valid JSON, the JSONException is caught below and
                        // only printed, so publishData is not reached.
                        JSONObject jsonObject = new JSONObject(response.body().string().toString());
                        publishData(context);
                    } else {
                        new JSONObject(response.errorBody().string().toString()).has("error");
                    }

                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                Toast.makeText(context.getApplicationContext(), AppConstants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void publishData(Activity context) {

    }
}
