/*
 * Loads the child's watched-video history and delivers it to whichever of two history screens
 * started the request. callPresenter stores the activity and the preference store, then
 * fetchHistoryVideos checks connectivity, shows a loading dialog and sends the request with the
 * stored token and child id. A 200 or 201 body becomes a VideoPlaylist that publishData hands
 * over. Being offline, a network failure, a parse error or an error reply opens a full-screen
 * retry dialog. Its Retry button calls fetchHistoryVideos again and its Cancel button finishes the
 * activity.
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
import com.rallelin.youhuu.view.activity.ParentSection.ChildVideoHistoryActivity;
import com.rallelin.youhuu.view.activity.Video.ElephVideoHistoryActivity;
import app.category.VideoPlaylist;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoHistoryPresenter {

    private PreferenceStore preferencesStorage;
    private DialogHelper dialogs;
    private Activity context;
    private Dialog loadingDialog;
    /**
     * Starts as an empty playlist, so a publishData call before any success passes an empty object
     * rather than null.
     */
    private VideoPlaylist data = new VideoPlaylist();

    public VideoHistoryPresenter() {
    }

    public void callPresenter(Activity context) {

        this.context = context;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        dialogs = new DialogHelper();

        fetchHistoryVideos();
    }

     private void fetchHistoryVideos() {

        // When offline, the retry dialog appears at once; pressing Retry runs this check again, so
        // the user can repeat until a connection is present.
        if (ConnectivityReceiver.manualCheck()) {

            loadingDialog = DialogHelper.showLoading(context, false);
            loadingDialog.setCanceledOnTouchOutside(false);

            Call<ResponseBody> request = ApiClient.get().fetchHistoryVideos(preferencesStorage.getStringData("token"),preferencesStorage.getStringData("childid"),"16.8");
            request.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {
                        // Only 200 and 201 count as success. A failure code whose JSON error body
                        // has no "error" key and isn't 500 shows nothing and only closes the
                        // loading dialog.
                        if (response.code() != 200 && response.code() != 201) {
                            JSONObject object = new JSONObject(response.errorBody().string());

                            if (object.has("error")) {

                                // The server's own error text is shown in the retry dialog; the
                                // try-again sound plays only if that text equals SOMETHING_WRONG.
                                showMessageWithFinishWithRetry(object.get("error").toString(),true);
                            } else if (response.code() == 500) {

                                showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG,true);
                            }

                        } else {
                            // A body that isn't JSON throws JSONException here, so publishData is
                            // skipped and the retry dialog is shown.
                            JSONObject object = new JSONObject(response.body().string());
                            data = new Gson().fromJson(object.toString(), VideoPlaylist.class);

                            publishData(context);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG,true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Runs after any retry dialog has opened, so the loading dialog closes behind
                    // it; an IOException reaches this point with no message shown.
                    dismissDialog();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                    // When no reply arrives at all, the loading dialog is closed before the retry
                    // prompt opens.
                    dismissDialog();
                    showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG,true);
                }
            });
        }
        else {
            showMessageWithFinishWithRetry(AppConstants.CHECK_CONNECTION_FALSE,true);
        }
    }

    private void showMessage(String msg,boolean cancel) {

        // Both plain message helpers only show a dialog while the activity is not finishing.
        if (this.context instanceof Activity && !this.context.isFinishing()) {

            DialogHelper.showMessage(this.context, msg, cancel);
        }
    }

    private void showMessageWithFinish(String msg,boolean cancel) {

        if (this.context instanceof Activity && !this.context.isFinishing()) {

            DialogHelper.showMessageWithFinish(this.context, msg, cancel);
        }
    }

    private void showMessageWithFinishWithRetry(String msg,boolean cancel) {

        // The guard keeps the retry dialog from being built on a finishing activity, whose window
        // can no longer host a dialog.
        if (this.context instanceof Activity && !this.context.isFinishing()) {

            showMessageWithFinishWithRetry(this.context, msg, cancel);
        }
    }


    public void dismissDialog() {

        if (loadingDialog != null && loadingDialog.isShowing()) {
            // Dismissal is skipped while the activity is finishing.
            if (!context.isFinishing()) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

            }
        }
    }

    public void publishData(Activity context){

        if (context!=null) {

            // Each history screen receives the playlist through its own videoListFromServer; any
            // other activity gets no call.
            if(context instanceof ElephVideoHistoryActivity){

                ((ElephVideoHistoryActivity)context).videoListFromServer(data);
            }
            else if(context instanceof ChildVideoHistoryActivity){

                ((ChildVideoHistoryActivity)context).videoListFromServer(data);
            }

        }
    }

    private void showMessageWithFinishWithRetry(final Context context,String msg,boolean showCancel) {

        // The try-again sound is tied to the generic failure text, so the offline text and
        // server-supplied messages appear silently unless they equal it.
        if(msg.equals(AppConstants.SOMETHING_WRONG)){

            SoundPlayer.playMusic(context,AppConstants.TRY_AGAIN);
        }

        // The font is loaded from assets each time the dialog is built.
        Typeface mFont =Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");
        PreferenceStore store = new PreferenceStore(context);

        final Dialog simpledialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        simpledialog.setContentView(R.layout.custom_dialog);
        TextView text = (TextView) simpledialog.findViewById(R.id.dialog_message_tv);
        Button button = (Button) simpledialog.findViewById(R.id.dialog_ok_bv);
        Button button1 = (Button) simpledialog.findViewById(R.id.dialog_cancel_bv);
        text.setTypeface(mFont);
        button.setTypeface(mFont);
        button1.setTypeface(mFont);

        text.setText(msg);
        button.setText(R.string.retry);

        // Every call in this class passes true, so the Cancel button is always visible here.
        if(showCancel){

            button1.setVisibility(View.VISIBLE);
            button1.setText(R.string.cancel);
        }

        else  button1.setVisibility(View.GONE);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Any playing clip is stopped before the confirm sound; the retry then starts over
                // with a fresh connectivity check and loading dialog.
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(context,AppConstants.OK_BUTTON );

                simpledialog.dismiss();

                fetchHistoryVideos();
            }
        });

        simpledialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Consuming the back key keeps the dialog up, so it can only be left through Retry
                // or Cancel; other keys fall through to default handling.
                if (keyCode==KeyEvent.KEYCODE_BACK) {

                    SoundPlayer.playMusic(context,AppConstants.BACK_BUTTON);
                    return true;
                }
                else
                    return false;
            }
        });

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SoundPlayer.playMusic(context,AppConstants.CANCEL_BUTTON );
                // Cancel closes the dialog and finishes the history screen; the cast holds because
                // only this.context, an Activity, reaches this method.
                simpledialog.dismiss();
                ((Activity)context).finish();
            }
        });
        simpledialog.show();
    }


}
