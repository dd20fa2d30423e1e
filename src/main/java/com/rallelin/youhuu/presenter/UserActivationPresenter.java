/*
 * Sends an activation request for a phone number together with the stored token, keeps the
 * server's reply message and reports it to the screen that started the request. callPresenter
 * stores the activity and number, then parentRegister checks connectivity, shows a loading dialog
 * and enqueues the call. On 200 or 201, the "message" text goes into the data field and into the
 * "is_user_active" preference, and publishData then dispatches by activity type. Errors lead to an
 * error dialog or a full-screen retry dialog whose Retry button resends the stored number.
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

import com.rallelin.youhuu.R;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.Payment.SubscriptionActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.OtpScreenActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.RegistartionWithoutOtpActivity;
import com.rallelin.youhuu.view.activity.Voice.ChildVoiceCategoryActivity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserActivationPresenter {
    /**
     * Set by callPresenter; parentRegister and the dialog code dereference it, so callPresenter
     * must run first.
     */
    private Activity context;
    private PreferenceStore preferencesStorage;
    /**
     * Replaced by each parentRegister call, so a retry overwrites the reference to the previous
     * loading dialog.
     */
    private Dialog loadingDialog;
    private DialogHelper dialogs;
    /**
     * Kept so Retry can resend the same number.
     */
    private String phone_no;
    /**
     * Text of the "message" field from the last successful reply, null until then. Only the
     * subscription and voice-category screens receive it.
     */
    private String data;

    public void callPresenter(Activity con, String phone_no) {
        context = con;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        dialogs = new DialogHelper();
        this.phone_no = phone_no;
        parentRegister(phone_no);
    }

    private void parentRegister(String phone_no) {
        if (ConnectivityReceiver.manualCheck()) {
            // The loading dialog is shown only after the connectivity check passes; the offline
            // path never creates it.
            loadingDialog = DialogHelper.showLoading(context, false);
            loadingDialog.setCanceledOnTouchOutside(false);
            // Sends the saved token string and the phone number; enqueue makes the call
            // asynchronous, with callbacks arriving on the main thread.
            ApiClient.get().activeUser(preferencesStorage.getStringData("token"), phone_no).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {
                        // Only 200 and 201 are treated as success; other 2xx codes take the error
                        // branch.
                        if ((response.code() == 200) || (response.code() == 201)) {
                            JSONObject successObject = new JSONObject(response.body().string());

                            // If "message" is missing, get throws before either store happens, so
                            // both data and the preference stay unchanged and the retry dialog
                            // opens.
                            data = successObject.get("message").toString();
                            preferencesStorage.saveStringData("is_user_active", successObject.get("message").toString());
                            publishData(context);
                        } else {

                            JSONObject errorObject = new JSONObject(response.errorBody().string());

                            if (errorObject.has("error")) {
                                showMessage(errorObject.get("error").toString(), false);
                            }
                            // A 500 reply can show both the "error" dialog and the retry dialog;
                            // other codes without an "error" key show nothing.
                            if (response.code() == 500) {
                                showMessageWithFinishWithRetry(context, AppConstants.SOMETHING_WRONG, true);

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessageWithFinishWithRetry(context, AppConstants.SOMETHING_WRONG, true);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Here a failed body read also opens the retry dialog instead of being
                        // silently logged.
                        showMessageWithFinishWithRetry(context, AppConstants.SOMETHING_WRONG, true);
                    }
                    // Placed after both catch blocks rather than in a finally, so it runs on
                    // success, on error replies and on either caught exception.
                    dismissDialog();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // The loading dialog closes before the retry dialog opens, so they do not
                    // stack.
                    dismissDialog();
                    showMessageWithFinishWithRetry(context, AppConstants.SOMETHING_WRONG, true);
                }
            });
        } else {
            showMessageWithFinishWithRetry(context, AppConstants.CHECK_CONNECTION_FALSE, true);
        }
    }

    private void showMessage(String msg, boolean isCancel) {
        if (context instanceof Activity && !context.isFinishing()) {
            DialogHelper.showMessage(context, msg, isCancel);
        }
    }

    private void showMessageWithFinish(String msg, boolean isCancel) {
        if (context instanceof Activity && !context.isFinishing()) {
            DialogHelper.showMessageWithFinish(context, msg, isCancel);
        }
    }

    /**
     * Builds the full-screen retry dialog with the Amaranth font. The try-again sound plays only
     * for the SOMETHING_WRONG message.
     */
    private void showMessageWithFinishWithRetry(final Context context, String msg, boolean isCancel) {
        if (msg.equals(AppConstants.SOMETHING_WRONG)) {
            SoundPlayer.playMusic(context, AppConstants.TRY_AGAIN);
        }
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");
        PreferenceStore pref = new PreferenceStore(context);
        final Dialog simpledialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        simpledialog.setContentView(R.layout.custom_dialog);


        TextView text = (TextView) simpledialog.findViewById(R.id.dialog_message_tv);
        Button dialogButton = (Button) simpledialog.findViewById(R.id.dialog_ok_bv);
        Button cancelButton = (Button) simpledialog.findViewById(R.id.dialog_cancel_bv);

        text.setTypeface(typeface);
        dialogButton.setTypeface(typeface);
        cancelButton.setTypeface(typeface);

        text.setText(msg);
        dialogButton.setText(R.string.retry);
        // Every call in this class passes true, so Cancel is always visible.
        if (isCancel) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(R.string.cancel);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
        dialogButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoundPlayer.playMusic(context, AppConstants.OK_BUTTON);
                // The dismiss is skipped while the activity is finishing, but the request is
                // resent regardless.
                if (context instanceof Activity && !((Activity) context).isFinishing()) {
                    simpledialog.dismiss();
                }
                    // Calls parentRegister again, which checks connectivity and opens a fresh
                    // loading dialog.
                    parentRegister(phone_no);

            }
        });
        simpledialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {


                // The back key is consumed and only plays a sound, so only Retry or Cancel leave
                // the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SoundPlayer.playMusic(context, AppConstants.BACK_BUTTON);
                    return true;

                }
                return false;
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoundPlayer.playMusic(context, AppConstants.CANCEL_BUTTON);
                // Cancel closes the dialog and finishes the activity, but only while the activity
                // is not already finishing.
                if (context instanceof Activity && !((Activity) context).isFinishing()) {
                    simpledialog.dismiss();
                    ((Activity) context).finish();
                }

            }
        });
        // Nothing is shown once the activity is finishing.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            simpledialog.show();
        }
    }

    public void dismissDialog() {
        // No finishing check is made here; the dialog is closed whenever it exists and is showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The first matching activity type wins. The OTP and registration screens are only notified,
     * the subscription and voice-category screens receive the message text, and any other activity
     * gets nothing.
     */
    public void publishData(Activity context) {
        if (context != null) {
            if (context instanceof OtpScreenActivity) {
                ((OtpScreenActivity) context).dataFromServer();

            } else if (context instanceof RegistartionWithoutOtpActivity) {
                ((RegistartionWithoutOtpActivity) context).dataFromServer();
            } else if (context instanceof SubscriptionActivity) {

                ((SubscriptionActivity) context).activateUserDataFromServer(data);

            } else if (context instanceof ChildVoiceCategoryActivity) {
                ((ChildVoiceCategoryActivity) context).activateUserDataFromServer(data);

            }
        }

    }
}
