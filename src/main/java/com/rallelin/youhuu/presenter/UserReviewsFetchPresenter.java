/*
 * Fetches the user's reviews from the server and hands the parsed ReviewResponse to the parent
 * dashboard. callPresenter stores the activity and builds the preference store, then
 * get_userReviews enqueues the request with the stored token and a fixed string argument. A
 * success reply goes through JSONObject into Gson and is published. Error replies are parsed and
 * ignored, and network failures show a toast.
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

import app.review.ReviewResponse;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserReviewsFetchPresenter {
    private Activity context;
    private PreferenceStore preferencesStorage;
    private ReviewResponse data;

    private void get_userReviews() {
        if (ConnectivityReceiver.manualCheck()) {
            // The token is read from the preference store, so callPresenter must build it first;
            // the second argument is a fixed literal passed as is.
            ApiClient.get().get_userReview(preferencesStorage.getStringData("token"),"16.8").enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.code() == 200 || response.code() == 201) {
                            JSONObject respObj = new JSONObject(response.body().string());
                            // Gson maps the whole reply object onto ReviewResponse, and fields
                            // missing from the reply keep their default values.
                            ReviewResponse response1 = new com.google.gson.Gson().fromJson(respObj.toString(), ReviewResponse.class);
                            data = response1;
                            // data is set first because publishData reads the field rather than an
                            // argument.
                            publishData(context);
                        } else {
                            // Error bodies are parsed but not used, and a body that is not a JSON
                            // object is only logged through the JSONException branch.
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
                    // A network failure shows the same try-again toast as having no connection,
                    // and no retry follows.
                    Toast.makeText(context, R.string.internt_tryagain, Toast.LENGTH_LONG).show();
                }
            });
        } else {
            Toast.makeText(context, R.string.internt_tryagain, Toast.LENGTH_LONG).show();
        }

    }

    public void callPresenter(Activity context) {
        this.context = context;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        get_userReviews();
    }


    /**
     * Only ParentSectionDashboard receives the reviews; any other activity gets nothing.
     */
    public void publishData(Activity context) {
        if (context != null) {
            if (context instanceof ParentSectionDashboard) {
                ((ParentSectionDashboard) context).getReviewsFromServer(data);
            }
        }
    }
}
