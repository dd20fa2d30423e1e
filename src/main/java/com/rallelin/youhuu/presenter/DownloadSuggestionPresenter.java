/*
 * Fetches a suggested-download video playlist for the stored child and hands it to
 * DownloadSuggestionActivity. callPresenter saves the activity and builds a PreferenceStore; this
 * must happen before suggestDownloadVideolist, which reads the token and child id from that store.
 * While the request runs, a non-cancelable loading dialog is kept in the dialog field and
 * dismissed once a reply or failure arrives. A 200 or 201 reply is parsed into data and pushed
 * through publishData. Being offline, a read or parse error, or a network failure opens a
 * full-screen dialog; its Retry button sends the request again and its Cancel button finishes the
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.BrightnessHelper;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.ParentSection.DownloadSuggestionActivity;

import java.io.IOException;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.category.VideoPlaylist;

public class DownloadSuggestionPresenter {

    private Activity context;

    private PreferenceStore preferencesStorage;

    private DialogHelper dialogs;

    private Dialog dialog;

    /**
     * Starts as an empty playlist and is replaced on each successful reply; publishData passes
     * whatever it holds at that moment.
     */
    private VideoPlaylist data = new VideoPlaylist();

    public void callPresenter(Activity context) {
        this.context = context;
        this.preferencesStorage = new PreferenceStore(context.getApplicationContext());
        this.dialogs = new DialogHelper();
        suggestDownloadVideolist();
    }

    private void suggestDownloadVideolist() {
        // When offline, no request is made and no loading dialog is created; the retry dialog is
        // shown directly.
        if (ConnectivityReceiver.manualCheck()) {
            dialog = DialogHelper.showLoading(context, false);
            dialog.setCanceledOnTouchOutside(false);
            // The token and child id come from preferences, and the third argument is a fixed
            // string passed as-is.
            ApiClient.get().suggestedDownloadVideos(
                    preferencesStorage.getStringData("token"),
                    preferencesStorage.getStringData("childid"),
                    "16.8").enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if ((response.code() == 200) || (response.code() == 201)) {
                            JSONObject jsonObject = new JSONObject(response.body().string().toString());
                            // The body string is parsed once to check it is a JSON object, then
                            // re-serialised and mapped by Gson into VideoPlaylist.
                            data = new Gson().fromJson(jsonObject.toString(), VideoPlaylist.class);
                            publishData(context);

                        } else {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string().toString());
                            // A JSON error body without "error" shows nothing.
                            if (jsonObject.has("error")) {
                                showMessage(jsonObject.get("error").toString(), false);
                            }
                        }

                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                        // Only read or parse errors reach this point. A non-success reply with a
                        // parseable error body gets a plain message with no retry instead.
                        showMessageWithFinishWithRetry(context, AppConstants.SOMETHING_WRONG, true);
                    }
                    // Runs after the success branch, the error branch and the catch alike, so the
                    // loading dialog closes whichever path was taken.
                    dismissDialog();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // The loading dialog is closed first, then the full-screen retry dialog opens
                    // over the activity.
                    dismissDialog();
                    showMessageWithFinishWithRetry(context, AppConstants.SOMETHING_WRONG, true);
                }
            });
        } else {
            showMessageWithFinishWithRetry(context, AppConstants.CHECK_CONNECTION_FALSE, true);
        }
    }

    private void showMessage(String message, boolean showCancel) {
        if ((context instanceof Activity) && !context.isFinishing())
            DialogHelper.showMessage(context, message, showCancel);
    }

    private void showMessageWithFinish(String message, boolean showCancel) {
        if ((context instanceof Activity) && !context.isFinishing())
            DialogHelper.showMessageWithFinish(context, message, showCancel);
    }


    //This is for failure finish and retry option
    private void showMessageWithFinishWithRetry(final Context context, String message, boolean showCancel) {
        // Only the generic error text also plays the try-again sound; any other message opens the
        // dialog silently.
        if (message.equals(AppConstants.SOMETHING_WRONG))
            SoundPlayer.playMusic(context, AppConstants.TRY_AGAIN);
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");
        final PreferenceStore sPref = new PreferenceStore(context);
        final Dialog simpledialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        simpledialog.setContentView(R.layout.custom_dialog);

        //Brightness code
        if (!(sPref.getFloatData("brightness") == 0)) {
            WindowManager.LayoutParams lp = simpledialog.getWindow().getAttributes();
            lp.screenBrightness = BrightnessHelper.screenBrightness(context);
            simpledialog.getWindow().setAttributes(lp);
        }

        TextView txt = simpledialog.findViewById(R.id.dialog_message_tv);
        final Button ok = simpledialog.findViewById(R.id.dialog_ok_bv);
        Button cancel = simpledialog.findViewById(R.id.dialog_cancel_bv);
        txt.setTypeface(tf);
        ok.setTypeface(tf);
        cancel.setTypeface(tf);

        txt.setText(message);
        ok.setText(R.string.retry);

        if (showCancel) {
            cancel.setVisibility(View.VISIBLE);
            cancel.setText(R.string.cancel);
        } else {
            cancel.setVisibility(View.GONE);
        }


        // Retry stops any playing sound, then reruns the whole request, including the connectivity
        // check and a new loading dialog. A repeated failure therefore opens a fresh retry dialog
        // each time.
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(context, AppConstants.OK_BUTTON);
                simpledialog.dismiss();
                suggestDownloadVideolist();
            }

        });
        // Back is consumed so the dialog can only be left through Retry or Cancel; all other keys
        // pass through unhandled.
        simpledialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SoundPlayer.playMusic(context, AppConstants.BACK_BUTTON);
                    return true; // Consume the back key
                }
                return false;
            }
        });
        // Cancel closes the dialog and finishes the activity; the cast holds because every caller
        // in this class passes the stored Activity.
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(context, AppConstants.CANCEL_BUTTON);
                simpledialog.dismiss();
                ((Activity) context).finish();
            }

        });
        // Skips showing the dialog when the reply arrives after the activity has started
        // finishing.
        if (!((Activity) context).isFinishing())
            simpledialog.show();
    }


    /**
     * Does nothing when no loading dialog was created or it is already hidden, so calling it twice
     * has no further effect.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The type check means the playlist reaches only DownloadSuggestionActivity; any other
     * activity receives nothing.
     */
    public void publishData(Activity context) {
        if (context != null)
            if (context instanceof DownloadSuggestionActivity) {
                ((DownloadSuggestionActivity) context).suggestedListFromServer(data);
            }

    }
}
