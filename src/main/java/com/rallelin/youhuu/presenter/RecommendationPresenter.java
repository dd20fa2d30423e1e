/*
 * Sends a RecommendationRequest to the server and passes the server's "message" string to the
 * ParentRecommendation screen. callPresenter stores the activity, a preference store and the
 * request, then getRecommendationsTags shows a loading dialog and enqueues the call with the
 * stored "token". A 200 or 201 body with a "message" field feeds publishData. Any error status, a
 * JSON parse failure or a call failure opens a full-screen retry dialog whose Retry button sends
 * the same request again and whose Cancel button finishes the activity; that dialog also applies a
 * stored screen brightness when one is set.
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

import com.rallelin.youhuu.R;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.BrightnessHelper;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.ParentSection.ParentRecommendation;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import app.recommendation.RecommendationRequest;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecommendationPresenter {

    private PreferenceStore preferencesStorage;
    private Activity context;
    private DialogHelper dialogHelper;
    /**
     * Request body kept from callPresenter so that Retry resends the same object.
     */
    private RecommendationRequest recommendationPojo;
    /**
     * Reassigned by each call that passes the connectivity check; dismissDialog closes the current
     * one.
     */
    private Dialog loadingDialog;
    /**
     * Text taken from the success body and read by publishData; it holds the last received value,
     * or null before any success.
     */
    private String message;

    private void getRecommendationsTags() {

        // Offline, nothing is sent and only a long toast is shown; no retry dialog appears.
        if (ConnectivityReceiver.manualCheck()) {

            // Shown before enqueue so it covers the whole wait; closed in the finally block or in
            // onFailure.
            loadingDialog = DialogHelper.showLoading(context, false);
            loadingDialog.setCanceledOnTouchOutside(false);

            // The stored "token" preference goes with the request, which runs asynchronously.
            ApiClient.get().sendRecommendationList(preferencesStorage.getStringData("token"), recommendationPojo).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {

                        switch (response.code()) {
                            case 200:
                            case 201:
                                // Reading body().string() consumes the stream, so the text is
                                // parsed once into this object.
                                JSONObject jsonRootObject = new JSONObject(response.body().string());
                                // getString throws JSONException when "message" is absent. In that
                                // case publishData is skipped and the retry dialog is shown.
                                message = jsonRootObject.getString("message");
                                // Runs only after message is set, so the activity receives this
                                // response's text; for a body {"message":"Saved"} the screen gets
                                // sendRecommendationTagsToServer("Saved").
                                publishData(context);
                                break;
                            default:
                                // Error bodies are read from response.errorBody(), not from response.body()
                                // as on success.
                                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                if (jsonObject.has("error")) {
                                    // The server's error text becomes the dialog message; since it
                                    // is not SOMETHING_WRONG, no try-again sound plays.
                                    showMessageWithFinishWithRetry(jsonObject.get("error").toString(), true);
                                } else {
                                    // Without an "error" field the generic message is shown, so
                                    // exactly one retry dialog opens for any error status.
                                    showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);
                                }
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Covers a non-JSON success body, a missing "message" on success and a
                        // non-JSON error body alike.
                        showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);
                    } catch (IOException e) {
                        // A failure reading either body is only logged; the finally block still
                        // closes the loading dialog.
                        e.printStackTrace();
                    } finally {
                        // Runs after every onResponse path, so a retry dialog opened above is
                        // already shown when the loading dialog goes away.
                        dismissDialog();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                    // On a call failure the loading dialog closes first, then the generic retry
                    // dialog opens.
                    dismissDialog();
                    showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);

                }
            });

        } else {
            Toast.makeText(context, R.string.internt_tryagain, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Skips the dialog when the activity is finishing; otherwise calls the builder below.
     */
    private void showMessageWithFinishWithRetry(String message, boolean showCancel) {
        if (context != null && context instanceof Activity) {
            if (!context.isFinishing()) {
                showMessageWithFinishWithRetry(context, message, showCancel);
            }
        }
    }

    /**
     * Must be called first: it sets context, preferencesStorage and recommendationPojo, all read
     * by the request and dialog code, and each call sends one request.
     */
    public void callPresenter(Activity context, RecommendationRequest recommendationRequest) {
        this.context = context;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        this.recommendationPojo = recommendationRequest;

        dialogHelper = new DialogHelper();
        getRecommendationsTags();
    }

    /**
     * Does nothing when no loading dialog exists or it is already hidden; the activity's finishing
     * state is not checked here.
     */
    public void dismissDialog() {

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    // hands the server message to the recommendation screen
    public void publishData(Activity activity) {
        // Only a ParentRecommendation activity receives the message; other activities get nothing.
        if (activity != null) {

            if (activity instanceof ParentRecommendation) {
                ((ParentRecommendation) activity).sendRecommendationTagsToServer(message);
            }

        }


    }

    /**
     * Builds the full-screen custom_dialog in the Amaranth font; Retry is always shown and Cancel
     * only when isShowNo is true.
     */
    private void showMessageWithFinishWithRetry(final Context context, String message, boolean isShowNo) {

        // The try-again sound plays only for the generic message, not for server error text.
        if (message.equals(AppConstants.SOMETHING_WRONG)) {
            SoundPlayer.playMusic(context, AppConstants.TRY_AGAIN);
        }
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");

        final PreferenceStore preferences = new PreferenceStore(context);
        final Dialog simpledialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        simpledialog.setContentView(R.layout.custom_dialog);


        // When the stored "brightness" is exactly 0f the window attributes are left alone; any
        // other value sets the dialog window's screenBrightness from BrightnessHelper.
        if(preferences.getFloatData("brightness") != 0f){

            // The change to lp takes effect only once setAttributes is called on the window.
            WindowManager.LayoutParams lp = simpledialog.getWindow().getAttributes();
            lp.screenBrightness = BrightnessHelper.screenBrightness(context);
            simpledialog.getWindow().setAttributes(lp);
        }

        final TextView tvDialogMessage = (TextView) simpledialog.findViewById(R.id.dialog_message_tv);
        final Button bt_ok = (Button) simpledialog.findViewById(R.id.dialog_ok_bv);
        final Button bt_cancel = (Button) simpledialog.findViewById(R.id.dialog_cancel_bv);


        tvDialogMessage.setTypeface(typeface);
        bt_ok.setTypeface(typeface);
        bt_cancel.setTypeface(typeface);

        tvDialogMessage.setText(message);
        bt_ok.setText(R.string.retry);
        if (isShowNo) {
            bt_cancel.setVisibility(View.VISIBLE);
            bt_cancel.setText(R.string.cancel);

        } else {
            bt_cancel.setVisibility(View.GONE);
        }


        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.playMusic(context, AppConstants.OK_BUTTON);

                simpledialog.dismiss();
                // Retry resends recommendationPojo, repeating the connectivity check and showing a
                // new loading dialog.
                getRecommendationsTags();
            }
        });

        simpledialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:

                        SoundPlayer.playMusic(context, AppConstants.BACK_BUTTON);

                        // Back is consumed and only plays a sound, so it does not close the
                        // dialog.
                        return true;
                }
                return false;
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.playMusic(context, AppConstants.CANCEL_BUTTON);

                // Cancel closes the dialog and finishes the activity given to callPresenter.
                simpledialog.dismiss();
                ((Activity) context).finish();
            }
        });

        // The dialog is shown only while the activity is not finishing.
        if (context != null && context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                simpledialog.show();
            }
        }
    }
}
