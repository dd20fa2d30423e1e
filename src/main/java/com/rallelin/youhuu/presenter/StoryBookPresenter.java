/*
 * Loads story data for a given story id and the stored child, parses it into a StoriesResponse and
 * passes it to StoryBookActivity. callPresenter stores the activity, builds the preference store
 * and starts the request. There is no retry: a missing connection shows a message dialog, a
 * network failure a toast, an error body with "error" a message dialog, and other failures
 * nothing.
 */
package com.rallelin.youhuu.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.StoryTime.StoryBookActivity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import app.story.StoriesResponse;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoryBookPresenter {
    private PreferenceStore preferencesStorage;
    private DialogHelper dialogs;
    private Activity context;
    /**
     * Overwritten by each successful response before publishData hands it to the screen.
     */
    private StoriesResponse data;
    /**
     * Loading dialog shown while a request runs; dismissDialog closes it.
     */
    private Dialog dialog;


    /**
     * The story id is not stored, so each request needs it passed in again.
     */
    private void getStorybookDetails(String storyId){
        if (ConnectivityReceiver.manualCheck()) {
            dialog = DialogHelper.showLoading(context,false);
            dialog.setCanceledOnTouchOutside(false);

            // Sends the token and child id from preferences, the story id and a fixed string.
            Call<ResponseBody> call = ApiClient.get().getStoriesData(preferencesStorage.getStringData("token"), preferencesStorage.getStringData("childid"),storyId, "16.8");
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.code() == 200 || response.code() == 201) {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            Gson gson = new  Gson();
                            data = gson.fromJson(jsonObject.toString(), StoriesResponse.class);
                            publishData(context);

                        } else {
                            // An error body without an "error" key shows no message; only the
                            // loading dialog closes.
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            if (jsonObject.has("error")){
                                DialogHelper.showMessage(context,jsonObject.get("error").toString(),false);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Reached after success, the error branch and both catch blocks, since neither
                    // catch rethrows.
                    dismissDialog();
                }
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Uses the application context so the toast does not depend on the activity's
                    // window.
                    Toast.makeText(context.getApplicationContext(),AppConstants.SOMETHING_WRONG,Toast.LENGTH_LONG).show();
                    dismissDialog();
                }

            });

        }else{

            // Without connectivity no request is sent and no loading dialog is created.
            showMessage(AppConstants.CHECK_CONNECTION_FALSE,false);
        }
    }

    public void callPresenter(Activity context, String storyId){
        this.context=context;
        preferencesStorage =new PreferenceStore(this.context.getApplicationContext());
        dialogs =new DialogHelper();
        getStorybookDetails(storyId);
    }



    public void dismissDialog(){
        if (dialog != null && dialog.isShowing() && !context.isFinishing() && dialog.isShowing()) dialog.dismiss();
    }

    /**
     * Any activity other than StoryBookActivity, or null, gets no data.
     */
    private void publishData(Activity activity){
        if (activity != null && activity instanceof StoryBookActivity){
            ((StoryBookActivity) activity).storiesData(data);
        }
    }


    private void showMessage(String msg , boolean showCancel){
        // The current sound is stopped before the no-internet sound plays.
        SoundPlayer.stopMusic();
        SoundPlayer.playMusic(context,AppConstants.NO_INTERNET);
        // The sound plays even when the activity is finishing; only the dialog is skipped.
        if (!(context instanceof Activity)|| context.isFinishing())
            return;
        DialogHelper.showMessage(context,msg,showCancel);
    }



}
