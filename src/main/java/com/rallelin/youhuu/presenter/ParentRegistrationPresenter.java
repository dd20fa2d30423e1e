/*
 * Asks the server to activate a user by phone number, stores the server's reply message in
 * preferences and then notifies the registration screen. callPresenter stores the activity and
 * number and starts parentRegister, which checks connectivity and sends the request without a
 * loading dialog. On 200 or 201, the "message" field is saved under "is_user_active" and
 * publishData calls RegistartionWithoutOtpActivity. Other outcomes show an error dialog or a
 * full-screen retry dialog whose Retry button resends the stored number.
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
import com.rallelin.youhuu.view.activity.UserOnBoarding.RegistartionWithoutOtpActivity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParentRegistrationPresenter {
    private Activity context;
    private PreferenceStore preferencesStorage;
    private DialogHelper dialogs;
    /**
     * Kept so the Retry button can resend the same number without the caller supplying it again.
     */
    private String phone_no;

    public void callPresenter(Activity con, String phone_no) {
        context = con;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        dialogs = new DialogHelper();
        this.phone_no = phone_no;
        parentRegister(phone_no);
    }

    private void parentRegister(String phone_no) {
        // Without a connection, the retry dialog shows the connection message and no request is
        // sent.
        if (ConnectivityReceiver.manualCheck()) {
            // Only the phone number is sent; unlike the other requests in this package, no stored
            // token goes with it.
            ApiClient.get().activeUserById(phone_no).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {
                        // Only 200 and 201 are treated as success.
                        if ((response.code() == 200) || (response.code() == 201)) {
                            JSONObject successObject = new JSONObject(response.body().string());

                            // A missing "message" key throws JSONException before anything is
                            // saved. The save happens before publishData, so the preference
                            // already holds the new value when the activity is notified.
                            preferencesStorage.saveStringData("is_user_active", successObject.get("message").toString());
                            publishData(context);
                        } else {

                            // The error body is parsed as JSON; if it is not JSON, the catch below
                            // opens the retry dialog.
                            JSONObject errorObject = new JSONObject(response.errorBody().string());

                            if (errorObject.has("error")) {
                                showMessage(errorObject.get("error").toString(), false);
                            }
                            // On a 500 reply, an "error" dialog and the retry dialog can both
                            // open, stacked. Other codes without an "error" key show nothing.
                            if (response.code() == 500) {
                                showMessageWithFinishWithRetry(context, AppConstants.SOMETHING_WRONG, true);

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // An unparsable success or error body ends in the retry dialog with
                        // Cancel.
                        showMessageWithFinishWithRetry(context, AppConstants.SOMETHING_WRONG, true);
                    } catch (IOException e) {
                        // A failed body read is only logged, leaving the user with no message.
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A transport failure also goes to the retry dialog, which plays the try-again
                    // sound.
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
     * Builds the full-screen retry dialog. Showing and dismissing it are skipped while the
     * activity is finishing, so no window is attached to a dying activity.
     */
    private void showMessageWithFinishWithRetry(final Context context, String msg, boolean isCancel) {
        if (msg.equals(AppConstants.SOMETHING_WRONG)) {
            SoundPlayer.playMusic(context, AppConstants.TRY_AGAIN);
        }
        // The font is loaded from assets on every call.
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
        if (isCancel) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(R.string.cancel);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
        dialogButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoundPlayer.playMusic(context, AppConstants.OK_BUTTON);
                // The dismiss is guarded, but the request below is resent either way.
                if (context instanceof Activity && !((Activity) context).isFinishing()) {
                    simpledialog.dismiss();
                }
                    // Resends using the stored field, not a value captured when the dialog was
                    // built.
                    parentRegister(phone_no);

            }
        });
        simpledialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {


                // The back key is swallowed after its sound, so only Retry or Cancel leave the
                // dialog.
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
                // If the activity is already finishing, Cancel neither dismisses nor finishes
                // anything.
                if (context instanceof Activity && !((Activity) context).isFinishing()) {
                    simpledialog.dismiss();
                    ((Activity) context).finish();
                }

            }
        });
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            simpledialog.show();
        }
    }

    /**
     * This presenter shows no loading dialog, so there is nothing to close.
     */
    public void dismissDialog() {

    }

    /**
     * Only a RegistartionWithoutOtpActivity is notified, and it receives no data; it has to read
     * the "is_user_active" preference itself.
     */
    public void publishData(Activity context) {
        if (context != null && context instanceof RegistartionWithoutOtpActivity) {
            ((RegistartionWithoutOtpActivity) context).dataFromServer();
        }

    }
}
