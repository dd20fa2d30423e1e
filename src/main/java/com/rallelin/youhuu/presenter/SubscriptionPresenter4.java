/*
 * Fetches the user's subscription details from the server and hands them to whichever known
 * activity started the request. callPresenter stores the activity, builds the preference store and
 * dialog helper, then calls mySubscription, so it must run before anything else here.
 * mySubscription sends the request when a connection is available; otherwise it shows a
 * full-screen retry dialog. A 200 or 201 response is parsed into the data field and passed on by
 * publishData. A 401 status triggers a token refresh, and mySubscription runs again after it
 * succeeds.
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

import com.rallelin.youhuu.R;
import com.rallelin.youhuu.modal.pojo.subscription.SubscriptionDetails;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.ParentSection.SettingScreenActivity;
import com.rallelin.youhuu.view.activity.ParentSection.VoucherActivity;
import com.rallelin.youhuu.view.activity.Payment.SubscriptionActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.OtpScreenActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.RegistartionWithoutOtpActivity;

import com.rallelin.youhuu.interfaces.ActionCallback;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionPresenter4 {

    private Activity context;
    private PreferenceStore preferencesStorage;
    private DialogHelper dialogs;
    /**
     * Holds the last parsed response. It stays null until a 200 or 201 response arrives, so an
     * earlier call to publishData passes null to the activity.
     */
    private SubscriptionDetails data;

    /**
     * Each call replaces the stored activity and helpers and starts a new request.
     */
    public void callPresenter(final Activity context){
        this.context = context;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        dialogs = new DialogHelper();
        mySubscription();
    }

    private void mySubscription() {
        if(ConnectivityReceiver.manualCheck()){
            // The token is read from preferences under the key "token", and the second argument is
            // a fixed string passed as is.
            Call<ResponseBody> call = ApiClient.get().mySubscription(preferencesStorage.getStringData("token"), "16.8");
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
					try {
						// Only 200 and 201 count as success. The body goes through JSONObject
						// before Gson, so a body that is not JSON ends in the JSONException catch,
						// which shows the generic message, and nothing is published.
						if (response.code() == 200 || response.code() == 201) {
							JSONObject jsonObject = new JSONObject(response.body().string());
							data = new com.google.gson.Gson().fromJson(jsonObject.toString(), SubscriptionDetails.class);
							publishData(context);
						}
						else {
							// A non-JSON error body also ends in the JSONException catch.
							JSONObject error = new JSONObject(response.errorBody().string());
							// The status value is turned into a string before the comparison, so
							// both a numeric 401 and the text "401" match.
							if(error.has("status") && error.get("status").toString().equalsIgnoreCase("401")){
								// On a successful refresh the whole request is sent again. A
								// failed refresh is ignored and no message is shown.
								new TokenRefreshPresenter().callPresenter(context, new ActionCallback() {
									@Override
									public void onActionSuccess(String message) {
										mySubscription();
									}

									@Override
									public void onActionFailure(Throwable t) {

									}
								});
							}else if(error.has("error")){
								showMessage(error.get("error").toString(), false);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showMessage(AppConstants.SOMETHING_WRONG, false);
					} catch (IOException e) {
						e.printStackTrace();
					}
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A transport failure shows a toast through the application context rather
                    // than a dialog.
                    Toast.makeText(context.getApplicationContext(), AppConstants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();

                }
            });
        }else {
            // The only offline path; it passes true, so the dialog offers Cancel as well as Retry.
            showMessageWithFinishWithRetry(context, AppConstants.CHECK_CONNECTION_FALSE, true);
        }

    }

    private void showMessage(String message, boolean showCancel){

        // The dialog is skipped once the activity is finishing, since it could not be shown on a
        // closing window.
        if (context instanceof Activity && !context.isFinishing()){
            DialogHelper.showMessage(context, message, showCancel);
        }
    }

    private void showMessageWithFinish(String message, boolean showCancel){

        if (context instanceof Activity && !context.isFinishing()){
            DialogHelper.showMessageWithFinish(context, message, showCancel);
        }
    }

    private void showMessageWithFinishWithRetry(final Context context, String message, boolean cancel){

        // The retry sound plays only when the message is exactly SOMETHING_WRONG.
        if(message.equals(AppConstants.SOMETHING_WRONG)){
            SoundPlayer.playMusic(context, AppConstants.TRY_AGAIN);
        }
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");
        final PreferenceStore preferencesStorage = new PreferenceStore(context);
        final Dialog simpledialog;
        simpledialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        simpledialog.setContentView(R.layout.custom_dialog);
        TextView cancel_tv = simpledialog.findViewById(R.id.dialog_message_tv);
        final Button ok = simpledialog.findViewById(R.id.dialog_ok_bv);
        final Button cancel_bv = simpledialog.findViewById(R.id.dialog_cancel_bv);
        cancel_tv.setTypeface(tf);
        ok.setTypeface(tf);
        cancel_bv.setTypeface(tf);
        cancel_tv.setText(message);
        ok.setText(R.string.retry);
        if(cancel){
            cancel_bv.setVisibility(View.VISIBLE);
            cancel_bv.setText(R.string.cancel);
        }else{
            cancel_bv.setVisibility(View.GONE);
        }

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playMusic(context, AppConstants.OK_BUTTON);
                simpledialog.dismiss();
                // Retry reruns the connectivity check too, so if the device is still offline a
                // fresh dialog replaces this one.
                mySubscription();
            }
        });

        simpledialog.setOnKeyListener(new Dialog.OnKeyListener(){
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // The back key is consumed and only plays a sound, so the dialog can be left only
                // through its buttons.
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    SoundPlayer.playMusic(context, AppConstants.BACK_BUTTON);
                    return true;
                }
                return false;
            }
        });

        cancel_bv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playMusic(context, AppConstants.CANCEL_BUTTON);
                // Cancel closes the screen. This cast requires the context to be an Activity.
                simpledialog.dismiss();
                ((Activity) context).finish();
            }
        });
        if (!((Activity) context).isFinishing())
        {
            simpledialog.show();
        }
    }
    /**
     * Dispatch is by runtime type, and the first matching branch wins. A null activity, or a type
     * not listed, receives nothing. Two of the receivers also get an empty string as their second
     * argument.
     */
    public void publishData(final Activity activity) {
        if (activity != null) {
            if (activity instanceof SettingScreenActivity) {
                ((SettingScreenActivity) activity).dataFromServer(data);
            } else if (activity instanceof OtpScreenActivity) {
                ((OtpScreenActivity) activity).dataFromServer2(data, "");
            } else if (activity instanceof VoucherActivity) {
                ((VoucherActivity) activity).dataFromServer3(data);
            } else if (activity instanceof RegistartionWithoutOtpActivity) {
                ((RegistartionWithoutOtpActivity) activity).dataFromServer2(data, "");
            } else if (activity instanceof SubscriptionActivity) {
                ((SubscriptionActivity) activity).dataFromServer2(data);
            }
        }
    }

}
