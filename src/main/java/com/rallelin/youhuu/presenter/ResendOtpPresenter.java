/*
 * Asks the server for a new one-time password for the stored token and hands it to the OTP screen.
 * callPresenter stores the activity and starts resendOtp at once. resendOtp shows a loading dialog
 * and enqueues the call, and on a 200 or 201 reply it saves the returned "otp" value in
 * preferences before calling OtpScreenActivity.newOtpFromServer. Errors appear as a message dialog
 * or a toast, and the loading dialog is closed after the response or failure is handled.
 */
package com.rallelin.youhuu.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Toast;

import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.UserOnBoarding.OtpScreenActivity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ResendOtpPresenter {
    private Activity context;
    private PreferenceStore preferencesStorage;
    private DialogHelper dialogs;
    private Dialog loadingDialog;

    public void callPresenter(Activity context) {
        this.context = context;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        dialogs = new DialogHelper();
        resendOtp();
    }

    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

    }


    private void resendOtp() {

        // No connectivity check is made here; an offline device ends up in onFailure, which shows
        // a toast.
        loadingDialog = DialogHelper.showLoading(context, false);
        loadingDialog.setCanceledOnTouchOutside(false);

        retrofit2.Call<okhttp3.ResponseBody> call = ApiClient.get().resendOtp(preferencesStorage.getStringData("token"), "16.8");

        call.enqueue(new retrofit2.Callback<okhttp3.ResponseBody>() {

            @Override
            public void onResponse(retrofit2.Call<okhttp3.ResponseBody> call, retrofit2.Response<okhttp3.ResponseBody> response) {
                try {
                    if (response.code() == 200 || response.code() == 201) {

                        JSONObject obj = new JSONObject(response.body().string());
                        // JSONObject.get throws JSONException when "otp" is missing, which leads
                        // to the generic message instead of publishing; the value is saved before
                        // the screen is notified.
                        preferencesStorage.saveStringData("otp", obj.get("otp").toString());
                        publishData(context);

                    } else {
                        JSONObject obj = new JSONObject(response.errorBody().string());
                        // An error reply without an "error" field shows nothing, and only the
                        // spinner is closed.
                        if (obj.has("error")) {
                            showMessage(obj.get("error").toString(), false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showMessage(AppConstants.SOMETHING_WRONG, false);

                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Placed after the try block rather than in a finally block; each handled path,
                // including both catch blocks, still reaches it.
                dismissDialog();
            }

            @Override
            public void onFailure(retrofit2.Call<okhttp3.ResponseBody> call, Throwable t) {
                Toast.makeText(context.getApplicationContext(), AppConstants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();
                dismissDialog();
            }

        });
    }


    private void showMessageWithFinish(String message, boolean isShowNegativeMsg) {
        if (context instanceof Activity && !context.isFinishing()) {
            DialogHelper.showMessageWithFinish(context, message, isShowNegativeMsg);
        }
    }

    private void showMessage(String message, boolean isShowNegativeMsg) {
        // Messages are dropped while the activity is finishing, since a dialog cannot be attached
        // to it.
        if (context instanceof Activity && !context.isFinishing()) {
            DialogHelper.showMessage(context, message, isShowNegativeMsg);
        }
    }

    public void publishData(Activity context) {
        if (context != null) {
            // Only OtpScreenActivity gets the callback; for other callers the saved "otp"
            // preference is the only effect.
            if (context instanceof OtpScreenActivity) {
                ((OtpScreenActivity) context).newOtpFromServer();
            }

        }

    }
}
