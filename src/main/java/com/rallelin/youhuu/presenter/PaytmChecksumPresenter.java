/*
 * Requests a Paytm checksum for a given transaction request and returns the parsed
 * ChecksumResponse to VoucherActivity. callPresenter stores the activity, the preferences and the
 * request, then paytmChecksum sends them with the stored token while a loading dialog held in
 * dialog is on screen. A 200 or 201 reply is mapped by Gson and delivered through publishData. An
 * error body with an "error" key, or a parse failure, shows a plain message dialog, and a network
 * failure shows a toast. Only the offline case opens the full-screen dialog whose Retry button
 * sends the same request again.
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
import android.widget.Toast;

import com.google.gson.Gson;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.modal.pojo.subscription.ChecksumResponse;
import com.rallelin.youhuu.modal.pojo.subscription.PaytmTransactionRequest;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.BrightnessHelper;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.ParentSection.VoucherActivity;

import java.io.IOException;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaytmChecksumPresenter {

    private Activity context;

    private PreferenceStore preferencesStorage;

    private DialogHelper dialogs;

    private Dialog dialog;

    /**
     * Kept so that Retry resends exactly the request given to callPresenter.
     */
    private PaytmTransactionRequest paytmChecksumPojo;

    /**
     * Null until the first successful reply; publishData passes it on as it stands.
     */
    private ChecksumResponse data;

    public void callPresenter(Activity context, PaytmTransactionRequest paytmChecksumPojo) {
        this.context = context;
        this.preferencesStorage = new PreferenceStore(context.getApplicationContext());
        this.dialogs = new DialogHelper();
        this.paytmChecksumPojo = paytmChecksumPojo;
        paytmChecksum();
    }

    private void paytmChecksum() {
        if (ConnectivityReceiver.manualCheck()) {

            dialog = DialogHelper.showLoading(context, false);
            dialog.setCanceledOnTouchOutside(false);
            // Only the token from preferences is sent with the request body; no child id is
            // included.
            ApiClient.get().getPaytmChecksum(
                    preferencesStorage.getStringData("token"),
                    paytmChecksumPojo).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if ((response.code() == 200) || (response.code() == 201)) {
                            JSONObject jsonObject = new JSONObject(response.body().string().toString());
                            data = new Gson().fromJson(jsonObject.toString(), ChecksumResponse.class);
                            publishData(context);
                        } else {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string().toString());
                            if (jsonObject.has("error")) {
                                // An error body without an "error" key shows nothing; the loading
                                // dialog still closes in the finally block.
                                showMessage(jsonObject.get("error").toString(), false);
                            }
                        }

                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                        showMessage(AppConstants.SOMETHING_WRONG, false);
                    } finally {
                        // The finally block closes the loading dialog on success, on an error body
                        // and on a parse failure; on success it runs after publishData has already
                        // delivered the data.
                        dismissDialog();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dismissDialog();
                    // A network failure gives only a toast, with no retry and no finish, so the
                    // current activity stays open.
                    Toast.makeText(context.getApplicationContext(), AppConstants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();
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

    //This is for no internet finish and retry option
    private void showMessageWithFinishWithRetry(final Context context, String message, boolean showCancel) {
        // The try-again sound plays only when the message equals the generic error text.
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


        // Retry reruns paytmChecksum with the saved request, so the connectivity check and the
        // loading dialog are repeated.
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundPlayer.playMusic(context, AppConstants.OK_BUTTON);
                simpledialog.dismiss();
                paytmChecksum();
            }

        });
        // Back is consumed so that only Retry or Cancel closes the dialog; other keys are left
        // unhandled.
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
        // Cancel dismisses the dialog and finishes the activity; the cast holds because the only
        // caller passes the stored Activity.
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundPlayer.playMusic(context, AppConstants.CANCEL_BUTTON);
                simpledialog.dismiss();

                ((Activity) context).finish();


            }

        });

        simpledialog.show();
    }


    /**
     * Returns without action when no loading dialog exists or it is already hidden.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Only a VoucherActivity receives the checksum; for any other activity the reply is dropped.
     */
    public void publishData(Activity context) {
        if (context != null)
            if (context instanceof VoucherActivity) {
                ((VoucherActivity) context).getChecksumFromServer(data);
            }
    }
}
