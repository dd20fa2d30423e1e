/*
 * Fetches the offers list for the stored child from the server, parses it into an OffersResponse
 * and hands it to whichever of the two offers screens asked for it. callPresenter must run first,
 * since it stores the activity and offer price and builds the preference store that
 * getOffersDetails reads the token and child id from. A loading dialog covers the request and is
 * closed on success, error response, parse failure and network failure. Parse failures, a 500 code
 * and network failures open a full-screen dialog whose Retry button repeats the same request with
 * the same stored price and whose Cancel button finishes the activity.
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

import com.google.gson.Gson;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.Payment.OffersActivity;

import java.io.IOException;

import app.offers.OffersResponse;
import org.json.JSONException;
import org.json.JSONObject;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OffersPresenter {
    /**
     * Built in callPresenter from the application context; it supplies the "token" and "childid"
     * strings sent with each request.
     */
    private PreferenceStore preferencesStorage;
    private DialogHelper dialogs;
    /**
     * The screen that started the request; it hosts the dialogs, is finished by Cancel and
     * receives the data in publishData.
     */
    private Activity context;
    /**
     * Holds the last parsed response; each successful request overwrites it before publishData
     * passes it on.
     */
    private OffersResponse data;
    /**
     * Loading dialog of the current request; Retry replaces it with a new one, so dismissDialog
     * closes only the latest.
     */
    private Dialog dialog;
    private Call call;
    /**
     * Set in callPresenter and reused unchanged when Retry repeats the request.
     */
    String offerprice="";


    /**
     * Needs context and preferencesStorage from callPresenter. Without connectivity it only shows
     * a toast and sends nothing, so no loading dialog is left open.
     */
    private void getOffersDetails(){
        if (ConnectivityReceiver.manualCheck()) {
            dialog = DialogHelper.showLoading(context,false);
            dialog.setCanceledOnTouchOutside(false);

            // Sends the token and child id from preferences, the stored offer price and a fixed
            // string.
            call = ApiClient.get().getOffersDetailsData(preferencesStorage.getStringData("token"),preferencesStorage.getStringData("childid"),offerprice,"16.8");
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {
                        // Only 200 and 201 count as success; any other code goes to the error
                        // branch.
                        if (response.code() == 200 || response.code() == 201) {
                            // A body that is not a JSON object throws JSONException here and ends
                            // in the retry dialog instead of reaching the screen.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            Gson gson = new Gson();
                            data = gson.fromJson(jsonObject.toString(), OffersResponse.class);
                            publishData(context);
                        } else {
                            // An error body with no "error" key and a code other than 500 shows
                            // nothing; finally still closes the loading dialog.
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            if (jsonObject.has("error")){
                                dismissDialog();
                                DialogHelper.showMessage(context,jsonObject.get("error").toString(),false);

                            }
                            // For a 500 whose body also has "error", the plain message and the
                            // retry dialog are both shown.
                            if (response.code() == 500) {
                                showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);
                            }

                        }
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                        showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);
                    }finally {
                        dismissDialog();
                    }
                }
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                    dismissDialog();
                    // Reached when no HTTP response arrives; the user can retry or leave.
                    showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);
                }

            });

        }else{
            Toast.makeText(context, R.string.internt_tryagain,Toast.LENGTH_LONG).show();

        }
    }


    /**
     * Each call replaces the stored activity and price, so a later Retry uses the values of the
     * last call.
     */
    public void callPresenter(Activity context,String offerprice){
        this.context=context;
        this.offerprice=offerprice;
        preferencesStorage =new PreferenceStore(this.context.getApplicationContext());
        dialogs =new DialogHelper();
        getOffersDetails();
    }



    public void dismissDialog(){
        // Does nothing when no dialog was created, it is already closed, or the activity is
        // finishing.
        if (dialog != null && dialog.isShowing() && !context.isFinishing() && dialog.isShowing()) dialog.dismiss();
    }

    /**
     * Only the two OffersActivity screens receive the data. A null or any other activity is ignored.
     */
    public void publishData(Activity activity){
        // Two classes share the simple name OffersActivity; the second branch names its class in
        // full.
        if (activity != null && activity instanceof OffersActivity){
            ((OffersActivity) activity).offersListFromServer(data);
        } else if (activity instanceof com.rallelin.youhuu.view.activity.Liveclass.OffersActivity) {
            ((com.rallelin.youhuu.view.activity.Liveclass.OffersActivity) activity).offersListFromServer(data);
        }
    }

    /**
     * Shows the message through DialogHelper with no retry option, and skips it for a finishing
     * activity.
     */
    private void showMessageWithFinish(final String message, boolean isCancel) {
        if (!(context instanceof Activity) || context.isFinishing()) return;
        DialogHelper.showMessageWithFinish(context, message,isCancel);
    }

    /**
     * Skips the dialog when the activity is finishing, so nothing is shown on a screen that is
     * closing.
     */
    private void showMessageWithFinishWithRetry(final String message, boolean isCancel) {
        if (!(context instanceof Activity) || context.isFinishing()) return;
        showMessageWithFinishWithRetry(context, message,isCancel);
    }

    private void showMessageWithFinishWithRetry(final Context context, final String message,boolean isCancel) {

        // Only the generic message plays the try-again sound.
        if (message.equals(AppConstants.SOMETHING_WRONG)) {
            SoundPlayer.playMusic(context, AppConstants.TRY_AGAIN);
        }
        // The font is loaded from assets each time a dialog is built.
        final Typeface tf= Typeface.createFromAsset(context.getAssets(),"fonts/AmaranthRegular.ttf");
        final PreferenceStore preferences = new PreferenceStore(context);
        final Dialog simpledialog = new Dialog(context,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        simpledialog.setContentView(R.layout.custom_dialog);
        TextView textView = (TextView) simpledialog.findViewById(R.id.dialog_message_tv);
        Button button=(Button)simpledialog.findViewById(R.id.dialog_ok_bv);
        Button button1=(Button)simpledialog.findViewById(R.id.dialog_cancel_bv);
        textView.setTypeface(tf);
        button.setTypeface(tf);
        button1.setTypeface(tf);
        textView.setText(message);
        button.setText(R.string.retry);
        // Every caller in this class passes true, so Cancel is always shown here.
        if (isCancel){
            button1.setVisibility(View.VISIBLE);
            button1.setText(R.string.cancel);
        }else
            button1.setVisibility(View.GONE);

        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoundPlayer.playMusic(context,AppConstants.OK_BUTTON);
                simpledialog.dismiss();
                // Starts a fresh request with the stored price and a new loading dialog.
                getOffersDetails();
            }
        });
        simpledialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Back only plays a sound and is consumed, so the dialog stays until Retry or
                // Cancel is pressed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SoundPlayer.playMusic(context,AppConstants.BACK_BUTTON);
                    return true; // Consumed
                } else {
                    return false; // Not consumed
                }
            }
        });
        button1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoundPlayer.playMusic(context,AppConstants.CANCEL_BUTTON);
                // Cancel closes the dialog and then finishes the activity that hosted it.
                simpledialog.dismiss();
                ((Activity)context).finish();
            }
        });

        // Checked again just before showing, since the activity may have begun finishing while the
        // dialog was built.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing())
            return;
        simpledialog.show();
    }


}
