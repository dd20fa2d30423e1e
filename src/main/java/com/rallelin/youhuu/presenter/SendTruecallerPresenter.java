/*
 * Uploads a TruecallerData object for the logged-in user and passes the server's reply message
 * back to a subscription screen. callPresenter stores the activity and data, then
 * send_TruecallerData checks connectivity, shows a loading dialog and enqueues the call with the
 * stored token. A 200 or 201 reply puts the "message" value into the message field, and
 * publishData forwards it to SubscriptionActivity or UserDetailForSubscriptionActivity. Errors
 * open a full-screen retry dialog whose Retry button resends the same data, and offline only a
 * toast is shown.
 */
package com.rallelin.youhuu.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.rallelin.youhuu.R;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.BrightnessHelper;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.ParentSection.UserDetailForSubscriptionActivity;
import com.rallelin.youhuu.view.activity.Payment.SubscriptionActivity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import app.truecaller.TruecallerData;

public class SendTruecallerPresenter {
    private Activity context;
    private PreferenceStore preferencesStorage;
    private DialogHelper dialogs;
    private Dialog loadingDialog;
    /**
     * Written by onResponse just before publishData reads it; it stays null until a successful
     * reply arrives.
     */
    private String message;
    /**
     * Reused unchanged by every retry.
     */
    private TruecallerData data;

    public void callPresenter(Activity context,TruecallerData data) {
        this.context = context;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        dialogs = new DialogHelper();
        this.data=data;
        send_TruecallerData();
    }

    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // isFinishing is already true once finish() has been called, so no dismissal is
            // attempted from then on.
            if(!context.isFinishing()) {
                loadingDialog.dismiss();
            }
        }
    }


    private void send_TruecallerData() {

        if (ConnectivityReceiver.manualCheck()) {

        loadingDialog = DialogHelper.showLoading(context, false);
        loadingDialog.setCanceledOnTouchOutside(false);

        // The token saved under "token" in preferences is sent along with the stored data.
        retrofit2.Call<okhttp3.ResponseBody> call = ApiClient.get().send_userData(preferencesStorage.getStringData("token"), data);


        call.enqueue(new retrofit2.Callback<okhttp3.ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<okhttp3.ResponseBody> call, retrofit2.Response<okhttp3.ResponseBody> response) {
                try {
                    if (response.code() == 200 || response.code() == 201) {

                        JSONObject obj = new JSONObject(response.body().string());
                        // A reply without "message" throws JSONException and ends in the generic
                        // retry dialog, not in publishData.
                        message=obj.get("message").toString();
                        publishData(context);

                    } else {
                        JSONObject obj = new JSONObject(response.errorBody().string());
                        // Server error text takes priority; a 500 without it gets the generic
                        // text, and any other code without an "error" field only closes the
                        // spinner.
                        if (obj.has("error")) {
                            showMessageWithFinishWithRetry(obj.get("error").toString(), true);
                        } else if (response.code() == 500) {

                            showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // On success publishData has already dismissed the dialog, so this call finds
                    // it not showing and does nothing.
                    dismissDialog();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<okhttp3.ResponseBody> call, Throwable t) {

                dismissDialog();
                // A network failure here also offers Retry, which repeats the upload.
                showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);
            }

        });
        }else {
            // No retry is offered offline, so the upload has to be started again by the caller.
            Toast.makeText(context, R.string.internt_tryagain, Toast.LENGTH_LONG).show();
        }
    }






    private void showMessageWithFinishWithRetry(String message, boolean isShowNegativeMsg) {
        // Acts as a guard, so the three-argument overload is reached only while the activity is
        // not finishing.
        if (context instanceof Activity && !context.isFinishing()) {
            showMessageWithFinishWithRetry(context, message, isShowNegativeMsg);
        }
    }

    private void showMessageWithFinishWithRetry(final Context context, String message, boolean isShowNegativeMsg) {

        // The try-again sound plays only for the exact generic message.
        if (message.equals(AppConstants.SOMETHING_WRONG)) {
            SoundPlayer.playMusic(context, AppConstants.TRY_AGAIN);
        }

        //customdialog starts
        final Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");
        final PreferenceStore preferenceStore = new PreferenceStore(context);

        final Dialog simpledialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        simpledialog.setContentView(R.layout.custom_dialog);

        // A stored "brightness" of 0 counts as unset and leaves the default window brightness; any
        // other value makes the dialog window use BrightnessHelper's level.
        if (preferenceStore.getFloatData("brightness") != 0) {
            WindowManager.LayoutParams layoutpars = simpledialog.getWindow().getAttributes();
            layoutpars.screenBrightness = BrightnessHelper.screenBrightness(context);
            simpledialog.getWindow().setAttributes(layoutpars);
        }

        TextView dialog_title = (TextView) simpledialog.findViewById(R.id.dialog_message_tv);
        Button button_pos = (Button) simpledialog.findViewById(R.id.dialog_ok_bv);
        Button button_neg = (Button) simpledialog.findViewById(R.id.dialog_cancel_bv);

        dialog_title.setTypeface(typeface);
        button_pos.setTypeface(typeface);
        button_neg.setTypeface(typeface);

        dialog_title.setText(message);
        button_pos.setText(R.string.retry);

        if (isShowNegativeMsg) {
            button_neg.setVisibility(View.VISIBLE);
            button_neg.setText(R.string.cancel);
        } else {
            button_neg.setVisibility(View.GONE);
        }
        button_pos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                SoundPlayer.playMusic(context, AppConstants.OK_BUTTON);
                simpledialog.dismiss();
                // Retry resends the same stored data and runs the connectivity check again.
                send_TruecallerData();
            }
        });

        simpledialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(android.content.DialogInterface dialog, int keyCode, android.view.KeyEvent event) {

                // Back is consumed so the dialog stays open until a button is pressed.
                if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                    SoundPlayer.playMusic(context, AppConstants.BACK_BUTTON);
                    return true;

                } else {
                    return false; // pass on to be processed as normal
                }
            }
        });

        button_neg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                SoundPlayer.playMusic(context, AppConstants.CANCEL_BUTTON);
                // Cancel finishes the calling activity; the cast holds because the only caller
                // passes the stored Activity.
                simpledialog.dismiss();
                ((Activity) context).finish();
            }
        });

        // A dialog cannot be shown for a finishing activity, so in that case it is built but never
        // shown.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            simpledialog.show();
        }

        //customdialog ends
    }

    /**
     * Dispatches by activity type, and each branch closes the spinner before the screen's callback
     * runs; other activity types receive nothing.
     */
    public void publishData(Activity context) {

        if (context != null) {
            if (context instanceof SubscriptionActivity) {
                dismissDialog();
                ((SubscriptionActivity) context).sendTruecallerDataFromServer(message);
            } else if (context instanceof UserDetailForSubscriptionActivity) {
                dismissDialog();
                ((UserDetailForSubscriptionActivity) context).sendTruecallerDataFromServer(message);

            }

        }

    }
}
