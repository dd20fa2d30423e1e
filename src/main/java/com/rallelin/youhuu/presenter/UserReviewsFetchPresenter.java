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

import review.ReviewResponse;
import ul.e0_2;
import zm.b_2;
import zm.d_2;
import zm.x_2;

/**
 * Fetches the user's reviews and passes the parsed ReviewResponse to ParentSectionDashboard.
 */
public class UserReviewsFetchPresenter {
    private Activity context;
    private PreferenceStore preferencesStorage;
    private ReviewResponse data;

    private void get_userReviews() {
        if (ConnectivityReceiver.manualCheck()) {
            // The second argument is a fixed string sent with every request.
            ApiClient.get().get_userReview(preferencesStorage.getStringData("token"),"16.8").C(new d_2<e0_2>() {
                @Override
                public void onResponse(b_2<e0_2> call, x_2<e0_2> response) {
                    try {
                        // Only 200 and 201 are parsed. For other replies the dashboard is not
                        // called.
                        if (response.b() == 200 || response.b() == 201) {
                            JSONObject respObj = new JSONObject(response.a().h());
                            ReviewResponse response1 = new com.google.gson.Gson().fromJson(respObj.toString(), ReviewResponse.class);
                            // data must be set before publishData, which reads the field rather
                            // than taking a parameter.
                            data = response1;
                            publishData(context);
                        } else {
                            JSONObject jsonObject = new JSONObject(response.d().h());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(b_2<e0_2> call, Throwable t) {
                }
            });
        } else {
            // Offline, no request is sent and a long toast is shown.
            Toast.makeText(context, R.string.internt_tryagain, Toast.LENGTH_LONG).show();
        }

    }

    public void callPresenter(Activity context) {
        this.context = context;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        get_userReviews();
    }


    /**
     * Only a ParentSectionDashboard receives the data. Null or any other activity is ignored.
     */
    public void publishData(Activity context) {
        if (context != null) {
            if (context instanceof ParentSectionDashboard) {
                ((ParentSectionDashboard) context).getReviewsFromServer(data);
            }
        }
    }
}
