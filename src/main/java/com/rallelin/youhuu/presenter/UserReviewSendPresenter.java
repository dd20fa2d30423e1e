/*
 * Sends a user review to the server with the stored token and, on a 200 or 201 reply, tells the
 * parent dashboard to save reviews from the server. callPresenter stores the activity and the
 * review, then send_UserReviews enqueues the call at once; the reply body is parsed but its
 * contents are not passed on.
 */
package com.rallelin.youhuu.presenter;

import android.app.Activity;
import android.widget.Toast;

import com.rallelin.youhuu.R;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.ParentSection.ParentSectionDashboard;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import app.review.ReviewRequest;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserReviewSendPresenter {
    private Activity context;
    private PreferenceStore preferencesStorage;
    private ReviewRequest data;

    private void send_UserReviews() {
        if (ConnectivityReceiver.manualCheck()) {
            ApiClient.get().send_userReview(preferencesStorage.getStringData("token"),
                    data).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Only a success reaches publishData; error bodies are parsed and dropped,
                        // so the screen is told nothing on failure.
                        if (response.code() == 200 || response.code() == 201) {
                            // A success body that is not a JSON object throws here, and
                            // publishData is skipped.
                            JSONObject respObj = new JSONObject(response.body().string());
                            publishData(context);
                        } else {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A network failure shows the same try-again toast as having no connection.
                    t.printStackTrace();
                    Toast.makeText(context, R.string.internt_tryagain, Toast.LENGTH_LONG).show();
                }
            });
        } else {
            Toast.makeText(context, R.string.internt_tryagain, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Stores the review before sending, because send_UserReviews reads it from the field.
     */
    public void callPresenter(Activity context, ReviewRequest data) {
        this.context = context;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        this.data = data;
        send_UserReviews();
    }


    /**
     * Only ParentSectionDashboard is notified, and the call carries no data; any other activity
     * gets nothing.
     */
    public void publishData(Activity context) {
        if (context != null) {
            if (context instanceof ParentSectionDashboard) {
                ((ParentSectionDashboard) context).saveReviewsFromServer();
            }
        }
    }
}
