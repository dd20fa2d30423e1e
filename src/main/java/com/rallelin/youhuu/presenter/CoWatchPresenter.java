/*
 * Loads the co-watch video list and hands it back to a CoWatchActivity. callPresenter stores the
 * activity, builds the preference store and starts fetchCoWatchVideos. That method shows a loading
 * dialog, reads the stored "token" and "childid", and sends the request asynchronously. A 200 or
 * 201 body is parsed into the shared data field and pushed through publishData, while transport,
 * read and parse failures and a missing connection all open a full-screen dialog whose Retry runs
 * the fetch again and whose Cancel finishes the activity. callPresenter must run first, because
 * the fetch and the dialogs read the context and preferencesStorage fields it sets.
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
import com.rallelin.youhuu.view.activity.Unused.CoWatchActivity;

import app.cowatch.CoWatchVideoList;

import java.io.IOException;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Response;

public class CoWatchPresenter {

    /**
     * Holds the last parsed response; every successful fetch overwrites it and publishData reads
     * it right after.
     */
    private CoWatchVideoList data;
    /**
     * Replaced on each fetch, so dismissDialog only ever closes the dialog of the latest request.
     */
    private Dialog loadingDialog;
    private Activity context;
    private DialogHelper dialogs;
    private PreferenceStore preferencesStorage;




    /**
     * Handle of the most recent request; each Retry replaces it with a new call.
     */
    private Call call;

    /*
        1. This Method Calls Request Call for the API Call Fetch CoWatch Videos.
     */
    private void fetchCoWatchVideos() {
        // When this check fails, no request is made and no loading dialog appears; the retry
        // dialog opens directly with the no-connection message.
        if (ConnectivityReceiver.manualCheck()) {
            loadingDialog = DialogHelper.showLoading(context,false);
            loadingDialog.setCanceledOnTouchOutside(false);
            // Both stored values are read again on every attempt, so a token saved between
            // attempts is used by the next Retry.
            call = ApiClient.get().fetchCoWatchVideos(preferencesStorage.getStringData("token"),preferencesStorage.getStringData("childid"),"16.8");
            call.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try{
                        if(response.code() == 200 || response.code() == 201){
                            // The body is read once as a string and turned into a JSONObject
                            // before Gson maps it, so a body that is not a JSON object fails here
                            // with JSONException.
                            JSONObject rootObject = new JSONObject(response.body().string());
                            data = new Gson().fromJson(rootObject.toString(),CoWatchVideoList.class);
                            publishData(context);
                        }
                        else{
                            // Only an error body with an "error" key shows a message. Any other
                            // JSON error body just closes the loading dialog.
                            JSONObject rootObject = new JSONObject(response.errorBody().string());
                            if (rootObject.has("error")) {
                                showMessageWithFinishWithRetry(rootObject.get("error").toString(), true);
                            }
                        }
                    }catch(JSONException e){
                        e.printStackTrace();
                        // Read and parse failures share the generic message, which also makes the
                        // dialog builder play the try-again sound.
                        showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);
                    } catch (IOException e) {
                        e.printStackTrace();
                        showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);
                    }
                    // Runs after every branch above, so the loading dialog closes even when a
                    // retry dialog has already been opened.
                    dismissDialog();

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // On a transport failure the loading dialog is closed before the retry dialog
                    // is built.
                    dismissDialog();
                    showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);
                }
            });
        }
        else{
            showMessageWithFinishWithRetry(AppConstants.CHECK_CONNECTION_FALSE, true);
        }
    }

    /**
     * Shows a plain message only while the activity is not finishing; instanceof is false for a
     * null context, so nothing shows before callPresenter.
     */
    private void showMessage(String message, boolean showCancel) {
        if (context instanceof Activity) {
            if (!(context).isFinishing()) {
                DialogHelper.showMessage(context, message, showCancel);
            }

        }

    }

    /*
       This Method Will Show Error Message and Finishes the Activity on Exception or Error Scenario.
     */

    private void showMessageWithFinish(String message, boolean showCancel) {
        // Same guard as showMessage, then DialogHelper shows the message and handles finishing.
        if (context instanceof Activity) {
            if (!(context).isFinishing()) {
                DialogHelper.showMessageWithFinish(context, message, showCancel);
            }

        }

    }
    /*
      This Method Will Show Error Message and gives option to Retry and Cancel.
    */
    private void showMessageWithFinishWithRetry(String message, boolean showCancel) {
        // Every error path in this class goes through here: the dialog is skipped for a finishing
        // activity, and otherwise the Activity field is passed to the overload that builds it.
        if (context instanceof Activity) {
            if (!(context).isFinishing()) {
                showMessageWithFinishWithRetry(context, message, showCancel);
            }

        }
    }

    /**
     * Call once per activity before anything else; it sets the fields that the fetch and the
     * dialogs read, then starts the first request.
     */
    public void callPresenter(Activity activity) {

        this.context = activity;
        preferencesStorage = new PreferenceStore(activity.getApplicationContext());
        dialogs = new DialogHelper();
        fetchCoWatchVideos();
    }

    /**
     * Does nothing when no fetch has run yet or the dialog is already closed, so calling it more
     * than once has no further effect.
     */
    public void dismissDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }
    /**
     * Passes data on only when the activity is a CoWatchActivity; for any other activity the
     * parsed list stays in the field.
     */
    public void publishData(Activity context) {
        if (context instanceof CoWatchActivity) {
            if (context != null)
               ((CoWatchActivity) context).coWatchVideoListFromServer(data);
        }

    }


    /**
     * Builds the full-screen error dialog. Retry plays a sound, closes it and re-runs
     * fetchCoWatchVideos, which can open another one. Cancel finishes the activity, and because
     * the back key is consumed, only the buttons close it.
     */
    private void showMessageWithFinishWithRetry(final Context context, String message, boolean showCancel) {

        // Only the two generic messages play the try-again sound; error text supplied by the
        // server opens the dialog silently.
        if (message.equals(AppConstants.SOMETHING_WRONG)||message.equals(AppConstants.CHECK_CONNECTION_FALSE)){
            SoundPlayer.stopMusic();
            SoundPlayer.playMusic(context, AppConstants.TRY_AGAIN);
        }
        Typeface fontAmaranthRegular = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");

        PreferenceStore preferencesStorage = new PreferenceStore(context);
        final Dialog simpledialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        simpledialog.setContentView(R.layout.custom_dialog);
        TextView tv_message = (TextView) simpledialog.findViewById(R.id.dialog_message_tv);
        Button bt_ok = (Button) simpledialog.findViewById(R.id.dialog_ok_bv);
        Button bt_cancel = (Button) simpledialog.findViewById(R.id.dialog_cancel_bv);
        tv_message.setTypeface(fontAmaranthRegular);
        bt_ok.setTypeface(fontAmaranthRegular);
        bt_cancel.setTypeface(fontAmaranthRegular);
        tv_message.setText(message);
        // The positive button always reads Retry, whatever the message.
        bt_ok.setText(R.string.retry);
        // Cancel appears only when showCancel is true. Otherwise Retry is the only way out.
        if (showCancel) {
            bt_cancel.setVisibility(View.VISIBLE);
            bt_cancel.setText(R.string.cancel);
        } else {
            bt_cancel.setVisibility(View.GONE);
        }

        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(context,AppConstants.OK_BUTTON);
                simpledialog.dismiss();
                // Starts a fresh request with a new loading dialog; if it fails again, a new
                // instance of this dialog appears.
                fetchCoWatchVideos();
            }
        });
        simpledialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true marks the back key as handled, so the dialog stays open and only
                // plays a sound; other keys fall through to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SoundPlayer.playMusic(context, AppConstants.BACK_BUTTON);
                    return true;
                }
                return false;
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(context,AppConstants.CANCEL_BUTTON);
                // The dialog is dismissed before the activity finishes; the cast holds because the
                // only caller passes the Activity field.
                simpledialog.dismiss();
                ((Activity) context).finish();
            }
        });

        // Shown without a second state check; the calling overload has already checked
        // isFinishing.
        simpledialog.show();
    }
}
