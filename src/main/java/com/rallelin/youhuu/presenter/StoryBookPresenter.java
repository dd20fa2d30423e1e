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
import stories.StoriesResponse;
import ul.e0_2;
import zm.b_2;
import zm.d_2;
import zm.x_2;

/**
 * Loads one story by id and passes it to StoryBookActivity. callPresenter must run first, because
 * it sets the context and preference store.
 */
public class StoryBookPresenter {
    private PreferenceStore preferencesStorage;
    private DialogHelper dialogs;
    private Activity context;
    private StoriesResponse data;
    private Dialog dialog;


    /**
     * Without connectivity, a no-internet message with its sound is shown instead of sending the
     * request.
     */
    private void getStorybookDetails(String storyIdis){
        if (ConnectivityReceiver.manualCheck()) {
            dialog = DialogHelper.showLoading(context,false);
            dialog.setCanceledOnTouchOutside(false);

            b_2<e0_2> call = ApiClient.get().getStoriesData(preferencesStorage.getStringData("token"), preferencesStorage.getStringData("childid"),storyIdis, "16.8");
            call.C(new d_2<e0_2>() {
                @Override
                public void onResponse(b_2<e0_2> call, x_2<e0_2> response) {
                    try {
                        // Both 200 and 201 count as success.
                        if (response.b() == 200 || response.b() == 201) {
                            JSONObject jsonObject = new JSONObject(response.a().h());
                            Gson gson = new  Gson();
                            data = gson.fromJson(jsonObject.toString(), StoriesResponse.class);
                            publishData(context);

                        } else {
                            JSONObject jsonObject = new JSONObject(response.d().h());
                            // A failure body without an "error" field shows nothing to the user.
                            if (jsonObject.has("error")){
                                DialogHelper.showMessage(context,jsonObject.get("error").toString(),false);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Reached after success, error or a caught JSON or IO failure.
                    dismissDialog();
                }
                @Override
                public void onFailure(b_2<e0_2> call, Throwable t) {
                    Toast.makeText(context.getApplicationContext(),AppConstants.SOMETHING_WRONG,Toast.LENGTH_LONG).show();
                }

            });

        }else{

            showMessage(AppConstants.CHECK_CONNECTION_FALSE,false);
        }
    }

    public void callPresenter(Activity context, String storyIdis){
        this.context=context;
        preferencesStorage =new PreferenceStore(this.context.getApplicationContext());
        dialogs =new DialogHelper();
        // The story id is passed straight through and is not kept in a field.
        getStorybookDetails(storyIdis);
    }



    public void dismissDialog(){
        if (dialog != null && dialog.isShowing() && !context.isFinishing() && dialog.isShowing()) dialog.dismiss();
    }

    /**
     * Only a StoryBookActivity receives the data. A null or any other activity is ignored.
     */
    private void publishData(Activity activity){
        if (activity != null && activity instanceof StoryBookActivity){
            ((StoryBookActivity) activity).storiesData(data);
        }
    }


    private void showMessage(String msg , boolean isRetry){
        // Any playing sound is stopped first so the no-internet sound does not overlap it.
        SoundPlayer.stopMusic();
        SoundPlayer.playMusic(context,AppConstants.NO_INTERNET);
        // The sound still plays when the activity is finishing, and only the dialog is skipped.
        if (!(context instanceof Activity)|| context.isFinishing())
            return;
        DialogHelper.showMessage(context,msg,isRetry);
    }



}
