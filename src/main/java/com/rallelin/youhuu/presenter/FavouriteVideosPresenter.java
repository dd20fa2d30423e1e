/*
 * Loads a child's favourite video playlist from the server and hands it to
 * ElephVideoFavouriteActivity, showing a loading dialog while the request runs. callPresenter
 * records the activity, builds the preference store and picks an optional category, then starts
 * fetchFavouriteVideos. The Retrofit callback parses the body with Gson into the data field and
 * passes it on through publishData. Failures, unparseable bodies and a missing connection open a
 * full-screen dialog: its Retry button calls fetchFavouriteVideos again and its Cancel button
 * finishes the activity. The loader, the activity and the playlist are fields, so each call on one
 * instance replaces them.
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
import com.rallelin.youhuu.view.activity.Video.ElephVideoFavouriteActivity;
import app.category.VideoPlaylist;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class FavouriteVideosPresenter {

    private Dialog loadingDialog;
    private Activity context;
    private PreferenceStore preferencesStorage;
    private DialogHelper dialogs;
    /**
     * Starts as an empty VideoPlaylist rather than null, and each successful parse replaces it;
     * publishData sends whatever this holds at that moment.
     */
    private VideoPlaylist data = new VideoPlaylist();
    /**
     * Sent as the category argument of the request. A non-empty AppConstants.SUB_CATEGORY replaces
     * it in callPresenter; an empty one leaves the previous value, which is null on a new
     * instance.
     */
    private String category=null;

    /**
     * Must run before anything else here, because it sets context and preferencesStorage, which
     * the request, dismissDialog and the dialogs all dereference.
     */
    public void callPresenter(Activity context){
        this.context=context;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        dialogs = new DialogHelper();

        if (!AppConstants.SUB_CATEGORY.equalsIgnoreCase(""))
            category = AppConstants.SUB_CATEGORY;

        fetchFavouriteVideos();
    }

   /**
    * Runs from callPresenter and again from the Retry button. With no connection it opens the
    * retry dialog at once and sends nothing, so each press of Retry re-checks connectivity.
    */
   private void fetchFavouriteVideos() {

        if (ConnectivityReceiver.manualCheck()) {
            // Each attempt creates a new loader and stores it in loadingDialog, which
            // dismissDialog in the callback closes.
            loadingDialog = DialogHelper.showLoading(context, false);
            loadingDialog.setCanceledOnTouchOutside(false);


            // Token and child id come from the stored preferences; the category may be null.
            ApiClient.get().fetchFavouriteVideos(preferencesStorage.getStringData("token"),preferencesStorage.getStringData("childid"),category,"16.8").
                    enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                                // The loader is closed before the retry dialog opens. That dialog
                                // plays the try-again sound because the text is SOMETHING_WRONG.
                                dismissDialog();
                                showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG,true);
                        }

                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                if (response.code() == 200 || response.code() == 201) {
                                    // The body must be a JSON object. Anything else throws
                                    // JSONException, so nothing is published and the retry
                                    // dialog is shown.
                                    JSONObject jsonObjectList = new JSONObject(response.body().string());
                                    data = new Gson().fromJson(jsonObjectList.toString(), VideoPlaylist.class);
                                    publishData(getContext());
                                } else {
                                    // Non-2xx replies are read from errorBody. A server "error"
                                    // text is shown as it is, and a 500 without one gets the
                                    // generic text. Any other code without "error", for example a
                                    // 404 with an empty JSON object, shows no dialog and only
                                    // closes the loader.
                                    JSONObject jObjErrorMessage = new JSONObject(response.errorBody().string());

                                    if (jObjErrorMessage.has("error")){
                                        showMessageWithFinishWithRetry(jObjErrorMessage.get("error").toString(),true);
                                    } else if (response.code() == 500){
                                        showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG,true);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG,true);
                            } catch (IOException e) {
                                e.printStackTrace();
                                showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG,true);
                            }
                            // Reached after every branch above, so the loader closes after success
                            // and after caught errors. On error paths this runs after the retry
                            // dialog has already been opened.
                            dismissDialog();
                        }
                    });
        } else {
            showMessageWithFinishWithRetry(AppConstants.CHECK_CONNECTION_FALSE,true);
        }
    }

    /**
     * Dismisses only a loader that exists, is showing and belongs to an activity that is not
     * destroyed. Otherwise it does nothing, so repeat calls are harmless.
     */
    public void dismissDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                if(!context.isDestroyed()) {
                    if (loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                    }
                }
            }
        }
    }

    private Activity getContext() {
        return this.context;
    }

    private void showMessage(String message, boolean showCancel) {
        if (context instanceof Activity && !context.isFinishing())
            DialogHelper.showMessage(this.context, message, showCancel);
    }

    private void showMessageWithFinish(String message, boolean showCancel) {
        if (context instanceof Activity && !context.isFinishing())
            DialogHelper.showMessageWithFinish(this.context, message, showCancel);
    }

    /**
     * Skips the dialog entirely while the activity is finishing, so a reply that arrives after the
     * user has left shows nothing.
     */
    private void showMessageWithFinishWithRetry(String message, boolean showCancel) {
        if (context instanceof Activity && !context.isFinishing())
            showMessageWithFinishWithRetry(this.context, message, showCancel);
    }

    /**
     * Delivers the current playlist only when the stored activity is an
     * ElephVideoFavouriteActivity; null or any other activity receives nothing.
     */
    public void publishData(Activity mContext) {
        if (mContext != null) {
            if (mContext instanceof ElephVideoFavouriteActivity) {
                ((ElephVideoFavouriteActivity) mContext).videoListFromServer(data);
            }
        }
    }

    private void showMessageWithFinishWithRetry(Context context, String Message, boolean showCancel) {

        // Only the SOMETHING_WRONG text stops the current sound and plays the try-again clip; the
        // no-connection text and server messages stay silent.
        if(Message.equals(AppConstants.SOMETHING_WRONG)){
            SoundPlayer.stopMusic();
            SoundPlayer.playMusic(context,AppConstants.TRY_AGAIN);
        }

        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");
        final PreferenceStore prefs = new PreferenceStore(context);

        // Full-screen dialog built from custom_dialog, with the OK button relabelled Retry.
        final Dialog simpledialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        simpledialog.setContentView(R.layout.custom_dialog);
        TextView message = simpledialog.findViewById(R.id.dialog_message_tv);
        Button okButton = simpledialog.findViewById(R.id.dialog_ok_bv);
        Button cancelButton =  simpledialog.findViewById(R.id.dialog_cancel_bv);
        message.setTypeface(tf);
        okButton.setTypeface(tf);
        cancelButton.setTypeface(tf);
        message.setText(Message);
        okButton.setText(R.string.retry);
        // Every caller in this class passes true, so Cancel is always shown here.
        if (showCancel) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(R.string.cancel);
        }
        else
            cancelButton.setVisibility(View.GONE);
        // Retry closes this dialog and starts a whole new request through fetchFavouriteVideos,
        // with a new loader.
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoundPlayer.playMusic(context,AppConstants.OK_BUTTON);
                simpledialog.dismiss();
                fetchFavouriteVideos();
            }
        });


        simpledialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes Back, which only plays a sound, so the dialog can be
                // left only through Retry or Cancel.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SoundPlayer.playMusic(context, AppConstants.BACK_BUTTON);
                    return true;
                }
                return false;
            }
        });

        // Cancel ends the hosting activity. The cast holds because every caller passes the stored
        // Activity.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoundPlayer.playMusic(context,AppConstants.CANCEL_BUTTON);
                simpledialog.dismiss();
                ((Activity)context).finish();
            }
        });

        simpledialog.show();
    }

}
