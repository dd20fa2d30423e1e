/*
 * Fetches in-app notification content from the server and hands the parsed card to a
 * CategorySelectionActivity. callPresenter stores the activity and a preference store, then
 * getInAppNotifications checks connectivity and enqueues an asynchronous request carrying the
 * stored "token". A 200 or 201 body is parsed with Gson into the data field and delivered through
 * publishData. Server errors and network failures open a full-screen dialog: Retry reissues the
 * same request and Cancel finishes the activity. callPresenter must run first, because the
 * request, the callbacks and the dialog all read the context and preferencesStorage fields it
 * sets.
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

import app.notification.NotificationCard;

import com.google.gson.Gson;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.Video.CategorySelectionActivity;

import java.io.IOException;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InAppNotificationPresenter {
    private PreferenceStore preferencesStorage;
    /**
     * Activity reused by the callbacks and the dialog after the request returns; it is also the
     * only target of publishData.
     */
    private Activity context;
    /**
     * Starts as an empty card and is replaced on each successful response, so a publishData call
     * before any response passes that empty instance.
     */
    private NotificationCard data = new NotificationCard();

    public void callPresenter(Activity activity) {
        context = activity;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        getInAppNotifications();
    }

    private void getInAppNotifications() {
        // When offline, the user gets only a Toast and no Retry dialog.
        Boolean isConnected = ConnectivityReceiver.manualCheck();
        if (isConnected) {
            // The token is read on every call, so a retry sends whatever token is stored at that
            // moment.
            ApiClient.get().getInAppNotifications(preferencesStorage.getStringData("token"), "16.8").enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        JSONObject jsonObject;
                        if (response.code() == 200 || response.code() == 201) {
                            // The body is parsed into a JSONObject and then re-serialised for
                            // Gson, so a body that is not a JSON object throws JSONException
                            // before Gson runs.
                            jsonObject = new JSONObject(response.body().string());
                            data = new Gson().fromJson(jsonObject.toString(), NotificationCard.class);
                            publishData(context);
                        } else {
                            // If the error body has no "error" key and the code is not 500 (for
                            // example a 404 with an empty JSON object), nothing is shown and no
                            // data is published.
                            jsonObject = new JSONObject(response.errorBody().string());
                            if (jsonObject.has("error")) {
                                showRetryMessage(jsonObject.get("error").toString(), true);
                            }
                            // A 500 without error text offers Retry with the generic message,
                            // which also plays the try-again sound.
                            else if (response.code() == 500) {
                                showRetryMessage(AppConstants.SOMETHING_WRONG, true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A 500 whose error body is not JSON still gets the Retry dialog; any
                        // other code with an unreadable body is only logged.
                        if (response.code() == 500) {
                            showRetryMessage(AppConstants.SOMETHING_WRONG, true);
                        }
                    } catch (IOException e) {
                        // A failure to read the body is only logged and leaves the user with no
                        // dialog.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Every transport failure offers Retry with the generic message.
                    showRetryMessage(AppConstants.SOMETHING_WRONG, true);
                }
            });
        } else {
            Toast.makeText(context, R.string.internt_tryagain, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Only a CategorySelectionActivity receives the card; any other activity, or null, is ignored.
     */
    public void publishData(Activity activity) {
        if (activity != null) {
            if (activity instanceof CategorySelectionActivity) {
                ((CategorySelectionActivity) activity).inAppNotificationFromServer(data);
            }
        }
    }

    /**
     * The dialog is skipped when the activity is gone or finishing. The isRetry flag becomes the
     * Cancel button's visibility.
     */
    private void showRetryMessage(String message, boolean isRetry) {
        if (context != null && !context.isFinishing()) {
            showMessageWithFinishWithRetry(context, message, isRetry);
        }
    }

    private void showMessageWithFinishWithRetry(Context activity, String message, boolean showCancel) {
        // The try-again sound plays only when the text equals the generic constant exactly, so
        // server-supplied error text stays silent.
        if (message.equals(AppConstants.SOMETHING_WRONG)) {
            SoundPlayer.playMusic(activity, AppConstants.TRY_AGAIN);

        }
        Typeface custom_font = Typeface.createFromAsset(activity.getAssets(), "fonts/AmaranthRegular.ttf");
        PreferenceStore preferenceStore;
        preferenceStore = new PreferenceStore(activity);
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.custom_dialog);
        final TextView dialog_message_tv = dialog.findViewById(R.id.dialog_message_tv);
        final Button dialog_ok_bv = dialog.findViewById(R.id.dialog_ok_bv);
        final Button dialog_cancel_bv = dialog.findViewById(R.id.dialog_cancel_bv);
        dialog_message_tv.setTypeface(custom_font);
        dialog_ok_bv.setTypeface(custom_font);
        dialog_cancel_bv.setTypeface(custom_font);
        dialog_message_tv.setText(message);
        // The positive button always reads Retry, whatever the message.
        dialog_ok_bv.setText(R.string.retry);
        if (showCancel) {
            dialog_cancel_bv.setVisibility(View.VISIBLE);
            dialog_cancel_bv.setText(R.string.cancel);
        } else {
            dialog_cancel_bv.setVisibility(View.GONE);
        }
        dialog_ok_bv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playMusic(activity, AppConstants.OK_BUTTON);
                dialog.dismiss();
                // Retry goes back through the connectivity check, so retrying while offline ends
                // in the Toast rather than another dialog.
                getInAppNotifications();
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SoundPlayer.playMusic(activity, AppConstants.BACK_BUTTON);
                    // the back key is swallowed while this dialog is shown
                    return true;

                } else return false;
            }
        });
        dialog_cancel_bv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playMusic(activity, AppConstants.CANCEL_BUTTON);
                dialog.dismiss();
                ((Activity) activity).finish();
            }
        });
        // The dialog is built in every case but shown only while the activity is still alive.
        if (activity instanceof Activity && !((Activity) activity).isFinishing()) {
            dialog.show();
        }
    }

}
