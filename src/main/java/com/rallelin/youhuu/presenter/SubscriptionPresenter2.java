/*
 * Runs two separate server calls for the subscription screens. The first loads the list of plans
 * for SubscriptionActivity, and the second sends an upgrade request whose result goes to
 * VoucherActivity. Each flow has its own entry point, loading dialog field, result field, publish
 * method and retry dialog, and the two share only the activity and the PreferenceStore that
 * supplies the token. The list flow keeps its offer value and extra discount in fields, and the
 * upgrade flow keeps its request body, so a retry sends the same values again. A 200 or 201 reply
 * is parsed with Gson and handed to the activity, and every other outcome is handled by a dialog
 * or a log line.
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

import com.google.gson.Gson;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.modal.pojo.subscription.SubscriptionExtendResponse;
import com.rallelin.youhuu.modal.pojo.subscription.SubscriptionConfig;
import com.rallelin.youhuu.modal.pojo.subscription.SubscriptionRequest;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.ParentSection.VoucherActivity;
import com.rallelin.youhuu.view.activity.Payment.SubscriptionActivity;

import java.io.IOException;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscriptionPresenter2 {

    private Activity context;
    /**
     * The parsed plan list, set only by a successful subscriptionList reply.
     */
    private SubscriptionConfig data;
    /**
     * The parsed upgrade result, set only by a successful extendSubscription reply.
     */
    private SubscriptionExtendResponse data2;
    private PreferenceStore preferencesStorage;
    private DialogHelper dialogs;
    /**
     * Each flow has its own loading dialog, so each one dismisses only its own. loadingDialog
     * belongs to the list flow and voucherLoadingDialog to the upgrade flow.
     */
    private Dialog loadingDialog,voucherLoadingDialog;
    /**
     * Values sent with the list request. Both are null when the one-argument callPresenter was
     * used.
     */
    private String additional_discount,offerValue;
    private SubscriptionRequest pojo;
    /**
     * Loads the plan list with an offer value and an additional discount, and keeps both for
     * retries.
     */
    public void callPresenter(Activity context, String offerValue, String additional_discount) {
        this.offerValue = offerValue;
        this.additional_discount = additional_discount;
        this.context = context;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        dialogs = new DialogHelper();
        subscriptionList();
    }
    /**
     * Loads the plan list without an offer. Clearing both fields matters, because a reused
     * presenter would otherwise resend the values from an earlier call.
     */
    public void callPresenter(Activity context) {
        this.context = context;
        offerValue = null;
        additional_discount = null;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        dialogs = new DialogHelper();
        subscriptionList();
    }

    /**
     * Starts an upgrade. The pojo is stored because the retry button calls extendSubscription with
     * the field, not with this argument.
     */
    public void callPresenter2(Activity context, SubscriptionRequest pojo) {
        this.context = context;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        dialogs = new DialogHelper();
        this.pojo = pojo;
        extendSubscription(pojo);
    }
    private void showMessage(String message, boolean cancelVisible) {
        if (context instanceof Activity && !context.isFinishing()) {
            DialogHelper.showMessage(context, message, cancelVisible);
        }
    }

    private void showMessageWithFinish(String message, boolean cancelVisible) {
        if (context instanceof Activity && !context.isFinishing()) {
            DialogHelper.showMessageWithFinish(context, message, cancelVisible);
        }
    }

    /**
     * Shows nothing when the context is not an Activity or the activity is finishing. Otherwise it
     * delegates to the trailing-underscore method, which builds the list-flow dialog.
     */
    private void showMessageWithFinishWithRetry(Context context,String message, boolean cancelVisible) {
        if (context instanceof Activity && !((Activity)context).isFinishing()) {
            showMessageWithFinishWithRetry_(context, message, cancelVisible);
        }
    }

    /**
     * Applies the same guard for the upgrade flow, whose dialog retries extendSubscription instead
     * of the list.
     */
    private void showMessageWithFinishWithRetry2(Context context,String message, boolean cancelVisible) {
        if (context instanceof Activity && !((Activity)context).isFinishing()) {
            showMessageWithFinishWithRetry2_(context, message, cancelVisible);
        }
    }

    /**
     * Only a SubscriptionActivity receives the plan list. Any other activity or null is ignored.
     */
    public void publishData(Activity currInstance) {
        if(currInstance!=null ) {
            if (currInstance instanceof SubscriptionActivity) {
                SubscriptionActivity activity = (SubscriptionActivity) currInstance;
                activity.dataFromServer(data);
            }
        }
    }
    /**
     * Only a VoucherActivity receives the upgrade result, although callPresenter2 accepts any
     * activity.
     */
    public void publishData2(Activity currInstance) {
        if(currInstance!=null ) {
            if (currInstance instanceof VoucherActivity) {
                VoucherActivity activity = (VoucherActivity) currInstance;
                activity.dataFromServer2(data2);
            }
        }
    }
    /**
     * Shows loadingDialog and requests the plan list with the token, offerValue,
     * additional_discount and a fixed fourth argument. The loading dialog is dismissed only after
     * the response is handled, so a retry dialog opened on error appears before it closes.
     */
    private void subscriptionList() {
        boolean isConnected = ConnectivityReceiver.manualCheck();
        if (isConnected) {
            loadingDialog = DialogHelper.showLoading(context, false);
            loadingDialog.setCanceledOnTouchOutside(false);
            Call<ResponseBody> call= ApiClient.get().subscriptionList(preferencesStorage.getStringData("token"),offerValue,additional_discount,"16.8");
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Only 200 and 201 count as success. Any other 2xx code goes to the error
                        // branch.
                        if (response.code() == 200 || response.code() == 201) {
                            JSONObject json = new JSONObject(response.body().string());
                            Gson gson = new Gson();
                            data = gson.fromJson(json.toString(), SubscriptionConfig.class);
                            publishData(context);
                        }
                        else {
                            // An "error" key takes priority over the status code, and its value
                            // becomes the dialog text. Only a 410 without that key shows the
                            // generic message. For example, a 410 with body {"error":"x"} shows x,
                            // a 410 with {} shows the generic text, and a 500 with {} shows
                            // nothing.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            if (jObjError.has("error")) {
                                showMessageWithFinishWithRetry(context,jObjError.get("error").toString(),true);
                            } else if(response.code() == 410){
                                showMessageWithFinishWithRetry(context,AppConstants.SOMETHING_WRONG,true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessageWithFinishWithRetry(context,AppConstants.SOMETHING_WRONG,true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Runs after either branch and after either catch, so every handled response
                    // closes the list loading dialog.
                    dismissDialog1();
                }
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Covers transport failures, where no HTTP response arrived at all.
                    dismissDialog1();
                    showMessageWithFinishWithRetry(context,AppConstants.SOMETHING_WRONG,true);
                }
            });
        } else {
            // When offline, no loading dialog was opened, so there is nothing to dismiss.
            showMessageWithFinishWithRetry(context,AppConstants.CHECK_CONNECTION_FALSE,true);
        }
    }
    /**
     * Sends the upgrade body with the stored token while voucherLoadingDialog is shown. Unlike the
     * list flow, server and parse errors go to DialogHelper.showMessage with cancelVisible false.
     * Only a network failure or a missing connection opens the retry dialog.
     */
    private void extendSubscription(SubscriptionRequest SubscriptionRequest) {
        boolean isConnected = ConnectivityReceiver.manualCheck();
        if (isConnected) {
            voucherLoadingDialog = DialogHelper.showLoading(context, false);
            voucherLoadingDialog.setCanceledOnTouchOutside(false);
            Call<ResponseBody> call= ApiClient.get().upgradeSubscription(preferencesStorage.getStringData("token"),SubscriptionRequest);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.code() == 200 || response.code() == 201) {
                            JSONObject json = new JSONObject(response.body().string());
                            Gson gson = new Gson();
                            data2 = gson.fromJson(json.toString(), SubscriptionExtendResponse.class);
                            publishData2(context);
                        } else {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            if (jObjError.has("error")) {
                                showMessage(jObjError.get("error").toString(), false);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessage(AppConstants.SOMETHING_WRONG, false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        dismissDialog2();
                    }
                }
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dismissDialog2();
                    showMessageWithFinishWithRetry2(context,AppConstants.SOMETHING_WRONG,true);
                }
            });
        } else {
            showMessageWithFinishWithRetry2(context,AppConstants.CHECK_CONNECTION_FALSE,true);
        }
    }
    /**
     * Retry dialog of the upgrade flow. Retry resends the stored pojo field, and cancel finishes
     * the activity.
     */
    private void showMessageWithFinishWithRetry2_(Context context, String message, boolean cancelVisible) {
        // Both call sites pass one of these two generic messages, so the try-again sound plays
        // every time this dialog opens.
        if(message.equals(AppConstants.SOMETHING_WRONG) || message.equals(AppConstants.CHECK_CONNECTION_FALSE)){
            SoundPlayer.stopMusic();
            SoundPlayer.playMusic(context,AppConstants.TRY_AGAIN);
        }
        Typeface font_style = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");
        PreferenceStore preferencesStorage2 = new PreferenceStore(context);
        final Dialog simpledialog = new Dialog(context,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        simpledialog.setContentView(R.layout.custom_dialog);
        TextView message_tv = (TextView) simpledialog.findViewById(R.id.dialog_message_tv);
        Button ok_bv = (Button) simpledialog.findViewById(R.id.dialog_ok_bv);
        Button cancel_bv = (Button) simpledialog.findViewById(R.id.dialog_cancel_bv);
        message_tv.setTypeface(font_style);
        ok_bv.setTypeface(font_style);
        cancel_bv.setTypeface(font_style);
        message_tv.setText(message);
        ok_bv.setText(R.string.retry);
        if (cancelVisible) {
            cancel_bv.setVisibility(View.VISIBLE);
            cancel_bv.setText(R.string.cancel);
        } else {
            cancel_bv.setVisibility(View.GONE);
        }
        ok_bv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(context,AppConstants.OK_BUTTON);
                simpledialog.dismiss();
                // Uses the field, so the body from the latest callPresenter2 call is resent.
                extendSubscription(pojo);
            }
        });

        simpledialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Back is consumed and only plays a sound, so the dialog stays open until a button
                // is pressed.
                if (i == KeyEvent.KEYCODE_BACK) {
                    SoundPlayer.playMusic(context,AppConstants.BACK_BUTTON);
                    return true;
                }
                return false;
            }
        });
        cancel_bv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(context,AppConstants.CANCEL_BUTTON);
                simpledialog.dismiss();

                ((Activity)context).finish();
            }
        });
        simpledialog.show();
    }
    /**
     * Retry dialog of the list flow. Its text may be a server-supplied "error" value, in which
     * case no try-again sound plays.
     */
    private void showMessageWithFinishWithRetry_(Context context, String message, boolean cancelVisible) {
        if(message.equals(AppConstants.SOMETHING_WRONG) || message.equals(AppConstants.CHECK_CONNECTION_FALSE)){
            SoundPlayer.stopMusic();
            SoundPlayer.playMusic(context,AppConstants.TRY_AGAIN);
        }
        Typeface font_style = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");
        PreferenceStore preferencesStorage = new PreferenceStore(context);
        final Dialog simpledialog = new Dialog(context,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        simpledialog.setContentView(R.layout.custom_dialog);
        TextView message_tv = (TextView) simpledialog.findViewById(R.id.dialog_message_tv);
        Button ok_bv = (Button) simpledialog.findViewById(R.id.dialog_ok_bv);
        Button cancel_bv = (Button) simpledialog.findViewById(R.id.dialog_cancel_bv);
        message_tv.setTypeface(font_style);
        ok_bv.setTypeface(font_style);
        cancel_bv.setTypeface(font_style);
        message_tv.setText(message);
        ok_bv.setText(R.string.retry);
        if (cancelVisible) {
            cancel_bv.setVisibility(View.VISIBLE);
            cancel_bv.setText(R.string.cancel);
        } else {
            cancel_bv.setVisibility(View.GONE);
        }
        ok_bv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the upgrade dialog, these button sounds are played without calling
                // stopMusic first.
                SoundPlayer.playMusic(context,AppConstants.OK_BUTTON);
                simpledialog.dismiss();
                // Reuses offerValue and additional_discount from the fields, so the retried
                // request matches the original.
                subscriptionList();
            }
        });

        simpledialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK) {
                    SoundPlayer.playMusic(context,AppConstants.BACK_BUTTON);
                    return true;
                }
                return false;
            }
        });
        cancel_bv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playMusic(context,AppConstants.CANCEL_BUTTON);
                simpledialog.dismiss();
                ((Activity)context).finish();
            }
        });
        simpledialog.show();
    }
    /**
     * Public, so the activity can close the list loading dialog itself. It does nothing when no
     * dialog exists or the dialog is already hidden.
     */
    public void dismissDialog1() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    /**
     * Closes only the upgrade loading dialog. It has no finishing-activity check, unlike the
     * message guards above.
     */
    public void dismissDialog2() {
        if (voucherLoadingDialog != null && voucherLoadingDialog.isShowing()) {
            voucherLoadingDialog.dismiss();
        }
    }
}
