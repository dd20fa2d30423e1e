/*
 * Fetches the child's gift and score data for the gift tray and passes it to a GiftTrayActivity.
 * callPresenter saves the activity and preference store, then getGiftsList sends the request with
 * the stored "token" and "childid" while a loading dialog is up. A successful response is parsed
 * into the data field and passed on through publishData. An error body with an "error" key, a read
 * or parse failure, or a transport failure opens a Retry dialog that re-runs getGiftsList, while
 * an error body without that key shows a plain message through DialogHelper. With no connection
 * only a toast appears and no retry is offered.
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
import android.widget.Toast;

import com.google.gson.Gson;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.Home.GiftTrayActivity;

import app.gifts.ChildScoreResponse;

import java.io.IOException;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GiftsPresenter {
    /**
     * Package-visible, unlike the other fields; each successful response overwrites it.
     */
    ChildScoreResponse data;
    private Dialog loadingDialog;
    private Activity context;
    private DialogHelper dialogs;
    private PreferenceStore preferencesStorage;

    private void getGiftsList() {
        if (ConnectivityReceiver.manualCheck()) {
            // Stored so that dismissDialog can close it from the network callbacks.
            loadingDialog = DialogHelper.showLoading(context, false);
            loadingDialog.setCanceledOnTouchOutside(false);
            // The stored values are read at send time, so each Retry uses whatever token is stored
            // then.
            ApiClient.get().get_child_gifts(preferencesStorage.getStringData("token"), preferencesStorage.getStringData("childid"), true).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {
                        // Only 200 and 201 count as success; every other code, including other 2xx
                        // codes, takes the error-body path.
                        if (response.code() == 200 || response.code() == 201) {

                            JSONObject rootObject = new JSONObject(response.body().string());
                            data = new Gson().fromJson(rootObject.toString(), ChildScoreResponse.class);
                            publishData(context);


                        } else {
                            JSONObject rootObject = new JSONObject(response.errorBody().string());
                            if (rootObject.has("error")) {
                                // The server's text is shown as it is, and Retry stays available.
                                showMessageWithFinishWithRetry(context, rootObject.get("error").toString(), true);
                            } else {
                                // An error body without "error" gets the generic text and no Retry
                                // dialog.
                                showMessageWithFinish(AppConstants.SOMETHING_WRONG, false);
                            }
                        }
                    } catch (JSONException | IOException e1) {
                        // Read and parse failures are logged and offer Retry. The finally block
                        // still closes the loading dialog.
                        e1.printStackTrace();
                        showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);
                    } finally {
                        // Runs on every exit, including after a retry dialog was opened above.
                        dismissDialog();
                    }
                }


                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // The loading dialog is closed before the retry dialog opens.
                    dismissDialog();
                    showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);
                }
            });
        } else {
            // Offline requests end here with a toast: no dialog, no retry, and the activity stays
            // open.
            Toast.makeText(context, R.string.internt_tryagain, Toast.LENGTH_LONG).show();
        }
    }

    private void showMessageWithFinish(String message, boolean showCancel) {
        if (context instanceof Activity) {
            if (!(context).isFinishing()) {
                DialogHelper.showMessageWithFinish(context, message, showCancel);
            }

        }

    }

    /**
     * Guards against a null or finishing activity, then builds the retry dialog on the Activity
     * field.
     */
    private void showMessageWithFinishWithRetry(String message, boolean showCancel) {
        if (context instanceof Activity) {
            if (!(context).isFinishing()) {
                showMessageWithFinishWithRetry(context, message, showCancel);
            }

        }
    }

    /**
     * Must run first; getGiftsList and both dialog paths read the fields set here.
     */
    public void callPresenter(Activity activity) {


        this.context = activity;
        preferencesStorage = new PreferenceStore(activity.getApplicationContext());
        dialogs = new DialogHelper();

        getGiftsList();
    }

    /**
     * Does nothing before the first request, once the dialog is closed, or while the activity is
     * finishing.
     */
    public void dismissDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                if (!context.isFinishing())
                    if (loadingDialog.isShowing())
                        loadingDialog.dismiss();
            }
        }
    }

    /**
     * Hands the parsed data only to a GiftTrayActivity; any other activity receives nothing.
     */
    public void publishData(Activity context) {
        if (context instanceof GiftTrayActivity) {
            if (context != null)
                ((GiftTrayActivity) context).getGiftsTrayFromServer(data);
        }

    }

    /**
     * Builds a full-screen dialog. Retry re-sends the request, and when showCancel is true, Cancel
     * finishes the hosting activity.
     */
    private void showMessageWithFinishWithRetry(final Context context, String message, boolean showCancel) {


        // Only the generic message plays the try-again sound; server error text opens the dialog
        // silently.
        if (message.equals(AppConstants.SOMETHING_WRONG)) {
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
        // Retry is always the positive button, so every error that reaches this dialog can be
        // retried.
        bt_ok.setText(R.string.retry);
        if (showCancel) {
            bt_cancel.setVisibility(View.VISIBLE);
            bt_cancel.setText(R.string.cancel);
        } else {
            bt_cancel.setVisibility(View.GONE);
        }

        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playMusic(context, AppConstants.OK_BUTTON);
                simpledialog.dismiss();
                // Runs a full new request; if the device is offline by then, it ends as a toast
                // instead of another dialog.
                getGiftsList();
            }
        });
        simpledialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is consumed with a sound, so the dialog can only be left through its
                // buttons.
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
                SoundPlayer.playMusic(context, AppConstants.CANCEL_BUTTON);
                // Cancel is the only exit that does not start a new request; the cast holds
                // because the caller passes the Activity field.
                simpledialog.dismiss();
                ((Activity) context).finish();
            }
        });
        // Skips the show if the activity began finishing while the dialog was being built.
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                simpledialog.show();
            }
        }


    }


}
