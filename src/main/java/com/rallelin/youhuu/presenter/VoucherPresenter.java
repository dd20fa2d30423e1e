/*
 * Submits a voucher payment request and passes the server's promo response to the voucher screen.
 * callPresenter stores the activity, the preference store and the request object, then
 * voucherCheck checks connectivity, shows a loading dialog and posts the request with the stored
 * token. A 200 or 201 body is parsed into a PromoResponse and delivered by publishData. Error
 * replies, parse errors, network failures and a missing connection open a full-screen retry
 * dialog. Because the request is kept in a field, Retry resends the same PaymentRequest, while
 * Cancel finishes the activity.
 */
package com.rallelin.youhuu.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.modal.pojo.subscription.PaymentRequest;
import com.rallelin.youhuu.modal.pojo.subscription.PromoResponse;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.ParentSection.VoucherActivity;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class VoucherPresenter {

    private PreferenceStore preferencesStorage;
    private DialogHelper dialogs;
    private Activity context;
    private Dialog loadingDialog;
    private PromoResponse data;
    /**
     * Kept so the retry dialog can resend the request that was first passed to callPresenter.
     */
    private PaymentRequest voucherRequestPojo;

    public VoucherPresenter() {
    }

    public void callPresenter(Activity context,PaymentRequest voucherRequestPojo) {

        this.context = context;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        dialogs = new DialogHelper();
        this.voucherRequestPojo = voucherRequestPojo;

        voucherCheck(voucherRequestPojo);
    }

    private void showMessage(String msg,boolean cancel) {

        // The message helpers only act while the activity is not finishing, since a dialog needs a
        // live window.
        if (this.context instanceof Activity && !this.context.isFinishing()) {

            DialogHelper.showMessage(this.context, msg, cancel);
        }
    }

    private void showMessageWithFinish(String msg,boolean cancel) {

        if (this.context instanceof Activity && !this.context.isFinishing()) {

            DialogHelper.showMessageWithFinish(this.context, msg, cancel);
        }
    }

    private void showMessageWithFinishWithRetry(String msg,boolean cancel) {

        if (this.context instanceof Activity && !this.context.isFinishing()) {

            showMessageWithFinishWithRetry(this.context, msg, cancel);
        }
    }

    private void voucherCheck(PaymentRequest voucherRequest) {

        if (ConnectivityReceiver.manualCheck()) {

            loadingDialog = DialogHelper.showLoading(context, false);
            loadingDialog.setCanceledOnTouchOutside(false);

            // Only the token is read from preferences here; everything else comes from the
            // PaymentRequest passed in.
            Call<ResponseBody> request = ApiClient.get().getVoucher(preferencesStorage.getStringData("token"),voucherRequest);
            request.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {

                        // Only 200 and 201 count as success. A failure code whose error body has
                        // no "error" key shows the generic failure text.
                        if (response.code() != 200 && response.code() != 201) {

                            JSONObject object = new JSONObject(response.errorBody().string());

                            if (object.has("error")) {

                                showMessageWithFinishWithRetry(object.get("error").toString(),true);
                            } else {
                                showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG,true);
                            }

                        } else {
                            JSONObject object = new JSONObject(response.body().string());
                            // The text is checked as JSON first, so a body that is not JSON goes
                            // to the JSONException branch and opens the retry dialog.
                            data = new Gson().fromJson(object.toString(), PromoResponse.class);

                            publishData(context);

                        }
                    } catch (JSONException e) {
                        Log.e("JSONException", String.valueOf(e));
                        e.printStackTrace();
                        showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG,true);
                    } catch (IOException e) {
                        // A read failure is only logged and no dialog is shown, but the finally
                        // block still closes the loading dialog.
                        Log.e("IOException", ("IOException"));
                        e.printStackTrace();
                    }
                    finally {
                        // The finally block closes the loading dialog on every path through
                        // onResponse, including runtime exceptions thrown above.
                        dismissDialog();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.e("onFailure", ("onFailure"));
                    // When no reply arrives at all, the loading dialog is closed before the retry
                    // prompt opens.
                    dismissDialog();
                    showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG,true);
                }
            });
        }
        else{

            showMessageWithFinishWithRetry(AppConstants.CHECK_CONNECTION_FALSE,true);
        }
    }


    public void dismissDialog() {

        // No finishing check is made here, so dismissal is attempted whenever the dialog is
        // showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void publishData(Activity context){

        if (context!=null) {

            // Only VoucherActivity receives the PromoResponse; any other activity gets no call.
            if(context instanceof VoucherActivity){

                ((VoucherActivity)context).dataFromServer(data);
            }

        }
    }

    private void showMessageWithFinishWithRetry(final Context context,String msg,boolean showCancel) {

        // The try-again sound plays only for the generic failure text; server messages and the
        // offline text are shown silently unless they equal it.
        if(msg.equals(AppConstants.SOMETHING_WRONG)){

            SoundPlayer.playMusic(context,AppConstants.TRY_AGAIN);
        }

        Typeface mFont =Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");
        PreferenceStore store = new PreferenceStore(context);

        final Dialog simpledialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        simpledialog.setContentView(R.layout.custom_dialog);
        TextView text = (TextView) simpledialog.findViewById(R.id.dialog_message_tv);
        Button button = (Button) simpledialog.findViewById(R.id.dialog_ok_bv);
        Button button1 = (Button) simpledialog.findViewById(R.id.dialog_cancel_bv);
        text.setTypeface(mFont);
        button.setTypeface(mFont);
        button1.setTypeface(mFont);

        text.setText(msg);
        button.setText(R.string.retry);

        if(showCancel){

            button1.setVisibility(View.VISIBLE);
            button1.setText(R.string.cancel);
        }

        else  button1.setVisibility(View.GONE);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The OK sound plays, the dialog closes, and the stored request is sent again
                // after a new connectivity check.
                SoundPlayer.playMusic(context,AppConstants.OK_BUTTON );
                simpledialog.dismiss();

                voucherCheck(voucherRequestPojo);
            }
        });

        simpledialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // The back key is consumed after a sound, so the dialog stays until Retry or
                // Cancel is chosen; other keys fall through.
                if (keyCode==KeyEvent.KEYCODE_BACK) {

                    SoundPlayer.playMusic(context,AppConstants.BACK_BUTTON);
                    return true;
                }
                else
                    return false;
            }
        });

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SoundPlayer.playMusic(context, AppConstants.CANCEL_BUTTON );
                // Cancel closes the dialog and finishes the voucher screen; the cast holds because
                // only this.context, an Activity, reaches this method.
                simpledialog.dismiss();
                ((Activity)context).finish();
            }
        });
        simpledialog.show();
    }

}
