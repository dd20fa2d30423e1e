/*
 * Loads the details of one video by sprout id and passes the parsed Video to
 * SproutVideoPlayerActivity. callPresenter stores the activity and id, then parentRegister checks
 * connectivity, shows a loader and enqueues the request with the id and "16.8" only, with no token
 * or child id. Error bodies that carry an "error" field show DialogHelper's message, and a 500
 * code or a transport failure opens a retry dialog whose Retry reruns parentRegister. There is no
 * token refresh path here.
 */
package com.rallelin.youhuu.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.Video.SproutVideoPlayerActivity;
import app.category.Video;

import java.io.IOException;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoDetailPresenter {
    private PreferenceStore preferencesStorage;
    private DialogHelper dialogs;
    private Activity context;
    private Dialog progressDialog;
    /**
     * Last parsed video, assigned just before publishData reads it.
     */
    private Video data;
    /**
     * Sent again by parentRegister on every retry.
     */
    private String sprout_id;

    /**
     * Starts loading the video details for the given sprout id.
     *
     * @param context activity that receives the result
     * @param sprout_id id of the video to load
     */
    public void callPresenter(Activity context, String sprout_id) {
        this.context = context;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        dialogs = new DialogHelper();
        this.sprout_id = sprout_id;
        parentRegister();
    }

    /**
     * stop loader
     */
    public void dismissDialog() {
        // Checks only that the loader exists and is showing, not the activity's state.
        if (progressDialog != null)
            if (progressDialog.isShowing())
                progressDialog.dismiss();
    }

    private void parentRegister() {
        if (ConnectivityReceiver.manualCheck()) {
            progressDialog = DialogHelper.showLoading(context,false);
            progressDialog.setCanceledOnTouchOutside(false);

            // The request carries only the sprout id and the fixed version string; the stored
            // token is not sent.
            Call call = ApiClient.get().getVideoDetail(sprout_id,"16.8");
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Only 200 and 201 count as success; other codes are read from the error
                        // body.
                        if (response.code() == 200 || response.code() == 201) {
                            JSONObject jsonResponse = new JSONObject(response.body().string());
                            data = new Gson().fromJson(jsonResponse.toString(), Video.class);
                            publishData(context);
                        } else {
                            JSONObject jsonResponse = new JSONObject(response.errorBody().string());
                            // The two checks are independent: a 500 whose body has an "error"
                            // field shows both the message and the retry dialog.
                            if (jsonResponse.has("error")) {
                                showMessage(jsonResponse.get("error").toString(), false);
                            }
                            // Other non-success codes without an "error" field leave the screen
                            // with no message.
                            if(response.code() == 500){
                                showMessageWithFinishWithRetry(context, AppConstants.SOMETHING_WRONG, true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse failure offers Retry only for code 500; for example a 200 with a
                        // body that is not a JSON object is just logged and no data is published.
                        if (response.code() == 500) {
                            showMessageWithFinishWithRetry(context, AppConstants.SOMETHING_WRONG, true);
                        }
                    } catch (IOException e) {
                        // A failed body read is only logged.
                        e.printStackTrace();
                    }

                    // Reached after the try or either catch, so the loader closes on every path
                    // those handle.
                    dismissDialog();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // The loader closes before the retry dialog is built.
                    dismissDialog();
                    showMessageWithFinishWithRetry(context, AppConstants.SOMETHING_WRONG, true);
                }
            });
        } else {
            // Offline: no loader, only the retry dialog with the connection message.
            showMessageWithFinishWithRetry(context, AppConstants.CHECK_CONNECTION_FALSE, true);
        }
    }
    /**
     * Publish Data to Main Activity
     * @param mContext - Main Activity
     */
    public void publishData(Activity mContext){
        // Only SproutVideoPlayerActivity receives the video; any other activity gets nothing.
        if(mContext != null && mContext instanceof SproutVideoPlayerActivity){
            ((SproutVideoPlayerActivity) mContext).dataFromServerForNotification(data);
        }
    }


    private void showMessage(String message, boolean isToCancelShow) {
        if (context instanceof Activity && !context.isFinishing()) {
            DialogHelper.showMessage(context, message, isToCancelShow);
        }
    }

    private void showMessageWithFinish(String message, boolean isToCancelShow) {
        if (context instanceof Activity && !context.isFinishing()) {
            DialogHelper.showMessageWithFinish(context, message, isToCancelShow);
        }
    }


    /**
     * Builds a full-screen dialog from custom_dialog with the message, a Retry button that reruns
     * parentRegister and an optional Cancel that finishes the activity. Each dismiss, finish and
     * show is guarded by a check that the context is an Activity that is not finishing.
     */
    private void showMessageWithFinishWithRetry(final Context context, String message, boolean isToCancelShow) {

        // Only the exact generic error text triggers the try-again sound.
        if(message.equals(AppConstants.SOMETHING_WRONG)){
            SoundPlayer.playMusic(context, AppConstants.TRY_AGAIN);
        }

        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");
        new PreferenceStore(context);
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.custom_dialog);
// set the custom dialog components - text and buttons
        TextView text = (TextView) dialog.findViewById(R.id.dialog_message_tv);
        Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialog_ok_bv);
        Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialog_cancel_bv);
        text.setTypeface(typeface);
        dialogButtonOK.setTypeface(typeface);
        dialogButtonCancel.setTypeface(typeface);
        text.setText(message);
        dialogButtonOK.setText(R.string.retry);
        // Without Cancel the dialog can only be left through Retry, because Back is consumed
        // below.
        if (isToCancelShow) {
            dialogButtonCancel.setVisibility(View.VISIBLE);
            dialogButtonCancel.setText(R.string.cancel);
        } else {
            dialogButtonCancel.setVisibility(View.GONE);
        }

        dialogButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playMusic(context, AppConstants.OK_BUTTON);
                // The dismiss is guarded but parentRegister runs either way, so a retry can start
                // while the activity is finishing.
                if (context instanceof Activity && !((Activity) context).isFinishing()) {
                    dialog.dismiss();
                }
                parentRegister();

            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes Back and keeps the dialog open; it only plays a sound.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SoundPlayer.playMusic(context, AppConstants.BACK_BUTTON);
                    return true;
                }
                return false;
            }
        });
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playMusic(context, AppConstants.CANCEL_BUTTON);
                // If the activity is already finishing, Cancel only plays its sound.
                if (context instanceof Activity && !((Activity) context).isFinishing()) {
                    dialog.dismiss();
                    ((Activity) context).finish();
                }
            }
        });

        // Final guard so no dialog is shown on a finishing activity.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }
}
