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

        loadingDialog = DialogHelper.showLoading(context, false);
        loadingDialog.setCanceledOnTouchOutside(false);

        zm.b_2<ul.e0_2> call = ApiClient.get().resendOtp(preferencesStorage.getStringData("token"), "16.8");

        call.C(new zm.d_2<ul.e0_2>() {

            @Override
            public void onResponse(zm.b_2<ul.e0_2> call, zm.x_2<ul.e0_2> response) {
                try {
                    if (response.b() == 200 || response.b() == 201) {

                        JSONObject obj = new JSONObject(response.a().h());
                        preferencesStorage.saveStringData("otp", obj.get("otp").toString());
                        publishData(context);

                    } else {
                        JSONObject obj = new JSONObject(response.d().h());
                        if (obj.has("error")) {
                            showMessage(obj.get("error").toString(), false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                } catch (IOException e) {
                    e.printStackTrace();
                }

                dismissDialog();
            }

            @Override
            public void onFailure(zm.b_2<ul.e0_2> call, Throwable t) {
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
        if (context instanceof Activity && !context.isFinishing()) {
            DialogHelper.showMessage(context, message, isShowNegativeMsg);
        }
    }

    public void publishData(Activity context) {
        if (context != null) {
            if (context instanceof OtpScreenActivity) {
                ((OtpScreenActivity) context).newOtpFromServer();
            }

        }

    }
}
