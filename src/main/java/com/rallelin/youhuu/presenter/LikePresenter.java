/*
 * Sends a like for one post to the server and confirms it with a short toast. callPresenter stores
 * the activity, the PostRequest and a preference store, then sendLikeServer enqueues the request
 * with the stored "token". On a 200 or 201 whose body parses as JSON, publishData shows "Post
 * Liked". Other statuses, parse errors, read errors, call failures and a failed connectivity check
 * end without any message.
 */
package com.rallelin.youhuu.presenter;

import android.app.Activity;
import android.widget.Toast;

import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.PreferenceStore;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import community.PostRequest;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LikePresenter {

    private Activity context;
    /**
     * Request payload set by callPresenter and sent by sendLikeServer.
     */
    PostRequest post;
    private PreferenceStore preferencesStorage;

    private void sendLikeServer() {

        // Without connectivity the method returns with no toast or dialog.
        if (ConnectivityReceiver.manualCheck()) {

            ApiClient.get().sendLike(preferencesStorage.getStringData("token"), post,
                    "16.8").enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {

                        switch (response.code()) {
                            case 200:
                            case 201:
                                // parsed only to make sure the body is valid JSON
                                JSONObject jsonRootObject = new JSONObject(response.body().string());
                                publishData(context);
                                break;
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

    /**
     * Each call overwrites context and post and sends one request, so call it again for another
     * post.
     */
    public void callPresenter(Activity context, PostRequest post) {
        this.context = context;
        this.post = post;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());

        sendLikeServer();
    }

    // shows a short confirmation that the post was liked
    public void publishData(Activity activity) {
        if (activity != null) {

            Toast.makeText(activity, "Post Liked", Toast.LENGTH_SHORT).show();
        }


    }
}
