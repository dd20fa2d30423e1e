/*
 * Sends a parent registration request, saves the session values from a successful response into
 * preferences, then notifies the registration or OTP screen. callPresenter stores the activity and
 * request and starts parentRegister, which checks connectivity first. The stored request lets the
 * retry dialog resend the same registration. A non-success status and a JSON error are logged to
 * Firebase Crashlytics. Server errors, JSON errors and transport failures can each bring up a
 * full-screen Retry/Cancel dialog.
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

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.UserOnBoarding.OtpScreenActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.ParentRegistrationActivity;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParentRegistrationPresenter2 {

    private Activity context;
    private PreferenceStore preferencesStorage;
    private DialogHelper dialogHelper;
    private Dialog loadingDialog;
    /**
     * Kept so that Retry can resend the same request object.
     */
    private app.login.LoginRequest registrationRequestPojo;

    /**
     * Must run first, because parentRegister and the dialog helpers depend on the fields set here.
     */
    public void callPresenter(Activity context, app.login.LoginRequest registrationRequestPojo) {

        this.context = context;
        this.preferencesStorage = new PreferenceStore(context.getApplicationContext());
        this.dialogHelper = new DialogHelper();
        this.registrationRequestPojo = registrationRequestPojo;
        parentRegister(this.registrationRequestPojo);
    }

    /**
     * Registers the parent when a connection is available and stores the returned session data.
     */
    private void parentRegister(app.login.LoginRequest registrationRequestPojo) {
        // When offline, no request is sent and no loading dialog opens. The retry dialog shows the
        // connection message, and Retry repeats this check.
        if (ConnectivityReceiver.manualCheck()) {
            loadingDialog = DialogHelper.showLoading(context, false);
            loadingDialog.setCanceledOnTouchOutside(false);
            Call<ResponseBody> call;
            // No token is sent with this call, because the token is read from its response. A
            // fixed string goes as the second argument.
            call = ApiClient.get().registerUser(registrationRequestPojo, "16.8");
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if ((response.code() == 200) || (response.code() == 201)) {


                            JSONObject jsonRESULTS = new JSONObject(response.body().string());
                            // The OTP is optional. When it is present, a short toast is shown and
                            // the value is saved under "otp".
                            if (jsonRESULTS.has("otp")) {
                                Toast.makeText(context, "OTP Sent", Toast.LENGTH_SHORT).show();
                                preferencesStorage.saveStringData("otp", (jsonRESULTS.get("otp")).toString());
                            }
                            // Each get throws JSONException if its key is absent, so every key
                            // read here must be in the response, and values saved before a missing
                            // key stay saved. The token gets a "Token " prefix: a token "abc" is
                            // stored as "Token abc", the form AddChildPresenter sends unchanged.
                            preferencesStorage.saveStringData("token", "Token " + (jsonRESULTS.get("token")).toString());
                            preferencesStorage.saveStringData("status", (jsonRESULTS.get("status")).toString());
                            preferencesStorage.saveStringData("parentid", (jsonRESULTS.get("id")).toString());
                            preferencesStorage.saveStringData(AppConstants.IS_WELCOME_OFFER, (jsonRESULTS.get("is_welcome_offer")).toString());
                            // The server field name contains a space, "welcome_offer message", and
                            // must match exactly.
                            preferencesStorage.saveStringData(AppConstants.WELCOME_OFFER_MESSAGE, (jsonRESULTS.get("welcome_offer message")).toString());
                            // This is a static flag on AppConstants. When the key is absent, it
                            // keeps whatever value it had before.
                            if (jsonRESULTS.has("referrer_gift_available"))
                                AppConstants.referrer_gift_available = jsonRESULTS.getBoolean("referrer_gift_available");

                            // Runs only after every value above is saved, so they are already in
                            // preferences when the screen is notified.
                            publishData(context);

                        } else {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());

                            // A 500 that also carries "error" shows both the plain message and the
                            // retry dialog.
                            if (jsonObject.has("error")) {

                                showMessage(jsonObject.get("error").toString(), false);

                            }
                            if (response.code() == 500) {
                                showMessageWithFinishWithRetry(context, AppConstants.SOMETHING_WRONG, true);
                            }
                            // Every non-success status is logged with its code appended, for
                            // example "Registration APIelsecode404" for a 404.
                            FirebaseCrashlytics.getInstance().log("Registration APIelsecode" + response.code());
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log("Registration APIJSONException");
                        showMessageWithFinishWithRetry(context, AppConstants.SOMETHING_WRONG, true);
                    } catch (IOException e) {
                        // A failure reading the body is only printed and shows no dialog. The
                        // loading dialog is still closed on the next line.
                        e.printStackTrace();
                    }
                    dismissDialog();
                }

                // Closes the loading dialog first, then offers Retry for any transport-level
                // failure.
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                    dismissDialog();
                    showMessageWithFinishWithRetry(context, AppConstants.SOMETHING_WRONG, true);

                }

            });


        } else {

            showMessageWithFinishWithRetry(context, AppConstants.CHECK_CONNECTION_FALSE, true);
        }
    }


    private void showMessage(String message, boolean showCancel) {

        if (context instanceof Activity && !context.isFinishing()) {
            DialogHelper.showMessage(context, message, showCancel);
        }
    }

    private void showMessageWithFinish(String message, boolean showCancel) {

        if (context instanceof Activity && !context.isFinishing()) {
            DialogHelper.showMessageWithFinish(context, message, showCancel);
        }
    }

    /**
     * Full-screen dialog from the custom_dialog layout with the Amaranth font. The try-again sound
     * plays only for the generic error, so the offline message is silent. Back is consumed with a
     * sound, so only Retry or Cancel closes the dialog.
     */
    private void showMessageWithFinishWithRetry(final Context context, String message, boolean isCancelShown) {

        if (message.equals(AppConstants.SOMETHING_WRONG)) {
            SoundPlayer.playMusic(context, AppConstants.TRY_AGAIN);

        }

        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");
        PreferenceStore preferencesStorage = new PreferenceStore(context);
        final Dialog simpledialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        simpledialog.setContentView(R.layout.custom_dialog);
        TextView dialogMesgTextView = (TextView) simpledialog
                .findViewById(R.id.dialog_message_tv);
        Button dialogOkBtn = (Button) simpledialog
                .findViewById(R.id.dialog_ok_bv);
        Button dialogCancelBtn = (Button) simpledialog
                .findViewById(R.id.dialog_cancel_bv);
        dialogMesgTextView.setTypeface(myTypeface);
        dialogOkBtn.setTypeface(myTypeface);
        dialogCancelBtn.setTypeface(myTypeface);
        dialogMesgTextView.setText(message);
        dialogOkBtn.setText(R.string.retry);
        if (isCancelShown) {
            dialogCancelBtn.setVisibility(View.VISIBLE);
            dialogCancelBtn.setText(R.string.cancel);
        } else {
            dialogCancelBtn.setVisibility(View.GONE);
        }
        dialogOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops any sound still playing, such as the try-again clip, before the button
                // sound.
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(context, AppConstants.OK_BUTTON);
                simpledialog.dismiss();
                // Retry re-enters parentRegister, so it checks connectivity again and opens a
                // fresh loading dialog.
                parentRegister(registrationRequestPojo);

            }
        });
        simpledialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SoundPlayer.playMusic(context, AppConstants.BACK_BUTTON);
                    return true;
                } else {
                    return false; // pass on to be processed as normal
                }
            }
        });
        dialogCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(context, AppConstants.CANCEL_BUTTON);
                simpledialog.dismiss();
                ((Activity) context).finish();
            }
        });
        // The callbacks call this method directly rather than through a guarded wrapper, so it
        // checks here that the activity is not finishing before showing the dialog.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            simpledialog.show();
        }

    }

    public void dismissDialog() {
        // Closes the loading dialog only if it exists and is showing, so a repeat call does
        // nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The two checks are separate ifs, not an else-if chain. From an activity of any other class,
     * nothing is called.
     */
    public void publishData(Activity context) {
        if (context != null) {
            if (context instanceof ParentRegistrationActivity) {
                ((ParentRegistrationActivity) context).dataFromServer2();
            }
            if (context instanceof OtpScreenActivity) {
                ((OtpScreenActivity) context).newOtpFromServer();
            }
        }

    }
}
