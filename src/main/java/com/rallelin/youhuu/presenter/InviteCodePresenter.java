/*
 * Checks an invite code with the server and passes the parsed reply to the subscription details
 * screen. callPresenter saves the activity and request, then inviteCodeCheck shows a loader and
 * enqueues the request with the stored token. A success reply and any error reply other than 500
 * are both parsed into the same response type and published, so the screen gets either outcome in
 * one object. A 500 reply, a JSON parse error, a network failure or no connection opens a
 * full-screen retry dialog whose retry button resends the saved request.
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

import com.rallelin.youhuu.R;
import com.rallelin.youhuu.modal.pojo.inviteAndReferral.InviteCodeRequest;
import com.rallelin.youhuu.modal.pojo.inviteAndReferral.InviteReferralResponse;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.BrightnessHelper;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.ParentSection.UserDetailForSubscriptionActivity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InviteCodePresenter {
    private Dialog progressDialog;
    private Activity context;
    private PreferenceStore preferencesStorage;
    private DialogHelper dialogs;
    /**
     * Last reply, success or error, read by publishData.
     */
    private InviteReferralResponse data;
    /**
     * Saved by callPresenter so the retry button can resend it.
     */
    private InviteCodeRequest inviteReferralRequest;


    private void inviteCodeCheck(InviteCodeRequest inviteReferralRequest) {

        // With no connection the retry dialog opens with the connection message, and retry repeats
        // this check.
        if (ConnectivityReceiver.manualCheck()) {
            progressDialog = DialogHelper.showLoading(context, false);

            progressDialog.setCanceledOnTouchOutside(false);
            ApiClient.get().getInviteCode(preferencesStorage.getStringData("token"), inviteReferralRequest).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.code() == 200 || response.code() == 201) {
                            JSONObject respObj = new JSONObject(response.body().string());
                            data = new com.google.gson.Gson().fromJson(respObj.toString(), InviteReferralResponse.class);
                            publishData(context);
                            return;
                        } else if (response.code() == 500) {
                            showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);
                        } else {
                            // Other error codes have their error body parsed into
                            // InviteReferralResponse and published the same way as a success.
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            data = new com.google.gson.Gson().fromJson(jsonObject.toString(), InviteReferralResponse.class);
                            publishData(context);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Closes the loader on every path, including the return after publishing.
                        dismissDialog();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dismissDialog();
                    showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);
                }
            });
        } else {
            showMessageWithFinishWithRetry(AppConstants.CHECK_CONNECTION_FALSE, true);
        }

    }

    private void showMessage(String errorString, boolean showCancel) {
        if (context instanceof Activity && !context.isFinishing()) {
            DialogHelper.showMessage(context, errorString, showCancel);
        }

    }

    private void showMessageWithFinish(String errorString, boolean showCancel) {
        if (context instanceof Activity && !context.isFinishing()) {
            DialogHelper.showMessageWithFinish(context, errorString, showCancel);
        }

    }

    /**
     * Shows the dialog only when the activity is not finishing, since the callback can arrive
     * after the user has left.
     */
    private void showMessageWithFinishWithRetry(String messageBody, boolean isCancel) {
        if (context instanceof Activity && !context.isFinishing()) {
            showMessageWithFinishWithRetry(context, messageBody, isCancel);
        }

    }

    public void callPresenter(Activity context, InviteCodeRequest inviteReferralRequest) {
        this.context = context;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        dialogs = new DialogHelper();
        this.inviteReferralRequest = inviteReferralRequest;
        inviteCodeCheck(inviteReferralRequest);

    }

    public void dismissDialog() {
        // A retry creates a new loader and overwrites progressDialog, so only the newest loader is
        // closed here.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    /**
     * Only UserDetailForSubscriptionActivity receives the reply; with any other activity the reply
     * stays in data and is not delivered.
     */
    public void publishData(Activity context) {
        if (context != null) {
            if (context instanceof UserDetailForSubscriptionActivity) {

                ((UserDetailForSubscriptionActivity) context).inviteRefralData(data);
            }
        }
    }

    /**
     * Builds a full-screen dialog with a retry button that resends inviteReferralRequest and, when
     * isCancel is true, a cancel button that finishes the activity. The try-again sound plays only
     * when the text is the generic error message.
     */
    private void showMessageWithFinishWithRetry(final Context context, String messageBody, boolean isCancel) {
        if (messageBody.equals(AppConstants.SOMETHING_WRONG)) {
            SoundPlayer.playMusic(context, AppConstants.TRY_AGAIN);
        }

        Typeface fontRegular = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");
        final PreferenceStore preferencesStorage = new PreferenceStore(context);

        final Dialog simpledialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        simpledialog.setContentView(R.layout.custom_dialog);
        // Apply the stored brightness setting to the dialog window
        if (preferencesStorage.getFloatData("brightness") != 0) {
            // Reached only when the stored value is nonzero; a stored zero leaves the window's
            // brightness untouched.
            WindowManager.LayoutParams lp = simpledialog.getWindow().getAttributes();
            lp.screenBrightness = BrightnessHelper.screenBrightness(context);
            simpledialog.getWindow().setAttributes(lp);
        }
        TextView messageTV = (TextView) simpledialog.findViewById(R.id.dialog_message_tv);
        Button retry = (Button) simpledialog.findViewById(R.id.dialog_ok_bv);
        Button cancel = (Button) simpledialog.findViewById(R.id.dialog_cancel_bv);

        messageTV.setTypeface(fontRegular);
        retry.setTypeface(fontRegular);
        cancel.setTypeface(fontRegular);
        messageTV.setText(messageBody);
        retry.setText(R.string.retry);

        if (isCancel) {
            cancel.setVisibility(View.VISIBLE);
            cancel.setText(R.string.cancel);
        } else {
            cancel.setVisibility(View.GONE);
        }

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playMusic(context, AppConstants.OK_BUTTON);
                simpledialog.dismiss();
                // Resends the saved request, and that call opens a new loader before the request
                // is enqueued.
                inviteCodeCheck(inviteReferralRequest);
            }
        });
        simpledialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key is consumed and only plays a sound, so the dialog must be closed
                // with one of its buttons.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SoundPlayer.playMusic(context, AppConstants.BACK_BUTTON);
                    return true;
                } else {
                    return false;
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog and then finishes the activity the context was cast
                // from.
                SoundPlayer.playMusic(context, AppConstants.CANCEL_BUTTON);
                simpledialog.dismiss();
                ((Activity) context).finish();
            }
        });
        // Shown without its own finishing check, because the two-argument overload, its only
        // caller, has already checked.
        simpledialog.show();
    }
}
