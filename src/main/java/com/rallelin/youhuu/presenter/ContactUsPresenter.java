/*
 * Sends a contact query to the server and tells the user the outcome through dialogs and analytics
 * events. callPresenter stores the activity, a preference store and the query, and then calls
 * contactUs. contactUs checks connectivity, shows a loading dialog and enqueues the request with
 * the saved "token" preference. On 200 or 201 it shows a success message, lets the activity
 * refresh itself through publishData and tracks a success event. Other codes track a failure event
 * and show the server's "error" text, while transport failures, non-JSON error bodies and a
 * missing connection open a full-screen retry dialog whose Retry button resends the stored query.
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

import com.rallelin.youhuu.R;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.ParentSection.ContactUsActivity;
import app.contact.ContactQuery;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsPresenter {
    /**
     * The activity every dialog is shown on; each message helper checks that it is not finishing
     * first.
     */
    private Activity context;
    /**
     * Created anew for each request, so a retry replaces the reference; both callbacks dismiss it
     * when they end.
     */
    private Dialog loadingDialog;
    private PreferenceStore preferencesStorage;
    private DialogHelper dialogs;
    /**
     * Kept so the Retry button can resend the same query without the caller supplying it again.
     */
    private ContactQuery contactUsRequestPojo;

    /**
     * Must run before any other method, because it sets the fields they read; the request is sent
     * straight away.
     */
    public void callPresenter(Activity context, ContactQuery contactQuery) {
        this.context = context;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        dialogs = new DialogHelper();
        this.contactUsRequestPojo=contactQuery;
        contactUs(contactQuery);
    }

    private void contactUs(ContactQuery contactUs) {
        // When this check fails no loading dialog is created, so dismissDialog has nothing to
        // close on that path.
        if (ConnectivityReceiver.manualCheck()) {
            loadingDialog = DialogHelper.showLoading(context, false);
            loadingDialog.setCanceledOnTouchOutside(false);
            // The token is read from preferences on every send, so a retry uses whatever token is
            // stored at that moment.
            ApiClient.get().contactUs(preferencesStorage.getStringData("token"), contactUs
            ).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Only 200 and 201 count as success; any other status, including other 2xx
                        // codes, takes the failure branch.
                        if (response.code() == 200 || response.code() == 201) {

                            // If the body is not valid JSON this throws before the success
                            // message, and the catch then shows nothing because the code is a
                            // success code.
                            JSONObject json = new JSONObject(response.body().string());

                            showSuccessMessage("Your message has been sent successfully. ", false);
                            // Control returns to the activity only when it is a ContactUsActivity
                            // (see publishData).
                            publishData(getContext());

                            HashMap<String, Object> eventProperties = new HashMap<String, Object>();
                            eventProperties.put(AppConstants.CLEVERTAP_SCREEN_NAME, "ContactUs Screen");
                            eventProperties.put("Name", "QuerySend");
                            eventProperties.put(AppConstants.CLEVERTAP_STATE, "Success");
                            CleverTapTracker.CleverTapEventTrack("Query Result", eventProperties, getContext());

                        } else {
                            HashMap<String, Object> eventProperties = new HashMap<String, Object>();
                            eventProperties.put(AppConstants.CLEVERTAP_SCREEN_NAME, "ContactUs Screen");
                            eventProperties.put("Name", "QuerySend");
                            eventProperties.put(AppConstants.CLEVERTAP_STATE, "Failed");
                            CleverTapTracker.CleverTapEventTrack("Query Result", eventProperties, getContext());

                            // A JSON error body without an "error" key shows nothing to the user
                            // beyond the tracked failure.
                            JSONObject json = new JSONObject(response.errorBody().string());
                            if (json.has("error")) {
                                showErrorMessage(json.get("error").toString(), false);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // This check separates the two sources of the exception: for a success
                        // code the unparseable body shows no dialog, while for a failure code an
                        // error body that is not JSON gets the retry dialog.
                        if (response.code() != 200 && response.code() != 201) {
                            showRetryMessage(AppConstants.SOMETHING_WRONG, true);
                        }
                    } catch (IOException e) {
                        // A body that cannot be read is only logged, with no dialog; the loading
                        // dialog is still dismissed below.
                        e.printStackTrace();
                    }
                    // Runs after the try and after either catch block, so the loading dialog
                    // closes on success, on failure codes and on parse or read errors.
                    dismissDialog();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // The request got no response at all; the retry dialog offers Cancel, which
                    // finishes the activity.
                    showRetryMessage(AppConstants.SOMETHING_WRONG, true);
                    dismissDialog();
                }
            });
        } else {
            // No connection: the same retry dialog, whose Retry button runs the connectivity check
            // again through resendContactUs.
            showMessageWithFinishWithRetry(AppConstants.CHECK_CONNECTION_FALSE, true);

        }
    }

    private void showErrorMessage(String message, boolean finish) {
        showMessage(message, finish);
    }

    /**
     * The finish argument is passed on as DialogHelper's showCancel flag.
     */
    private void showSuccessMessage(String message, boolean finish) {
        showMessageWithFinish(message, finish);
    }

    private void showRetryMessage(String message, boolean error) {
        showMessageWithFinishWithRetry(message, error);
    }


    /**
     * Goes back through contactUs, so the connectivity check, a new loading dialog and a new
     * request all repeat.
     */
    private void resendContactUs(ContactQuery contactUs) {
        contactUs(contactUs);
    }


    /**
     * Because the field is typed Activity, the instanceof test fails only when context is null;
     * isFinishing keeps dialogs off a closing activity.
     */
    private void showMessage(String message, boolean showCancel) {
        if (context instanceof Activity && !context.isFinishing())
            DialogHelper.showMessage(context, message, showCancel);
    }

    private void showMessageWithFinish(String message, boolean showCancel) {
        if (context instanceof Activity && !context.isFinishing())
            DialogHelper.showMessageWithFinish(context, message, showCancel);
    }

    private void showMessageWithFinishWithRetry(String message, boolean showCancel) {
        if (context instanceof Activity && !context.isFinishing())
            showMessageWithFinishWithRetry(context, message, showCancel);
    }

    private Activity getContext() {
        return context;
    }

    /**
     * Does nothing for null or for any activity that is not a ContactUsActivity.
     */
    public void publishData(Activity contactUsActivity) {
        if (contactUsActivity != null && contactUsActivity instanceof ContactUsActivity) {
            ((ContactUsActivity) contactUsActivity).dataFromServer();
        }
    }

    /**
     * Can be called when no dialog was ever created or it is already closed.
     */
    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }


    /**
     * The two constants compared here are the only messages that stop the current sound and play
     * the try-again sound first; other messages open the dialog silently.
     */
    private void showMessageWithFinishWithRetry(final Context context, String message, boolean withCancel) {

        if (message.equals(AppConstants.SOMETHING_WRONG) || message.equals(AppConstants.CHECK_CONNECTION_FALSE)) {
            SoundPlayer.stopMusic();
            SoundPlayer.playMusic(context, AppConstants.TRY_AGAIN);
        }

        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");
        PreferenceStore preferenceStore = new PreferenceStore(context);
        // Full-screen, no-title theme, so the dialog covers the whole activity.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.custom_dialog);

        TextView tv = (TextView) dialog.findViewById(R.id.dialog_message_tv);
        Button b1 = (Button) dialog.findViewById(R.id.dialog_ok_bv);
        Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel_bv);
        tv.setTypeface(typeface);
        b1.setTypeface(typeface);
        cancel.setTypeface(typeface);
        tv.setText(message);
        // The main button is always labeled Retry, whatever the message is.
        b1.setText(R.string.retry);
        // GONE removes Cancel from the layout entirely, so the dialog then offers only Retry.
        if (withCancel) {
            cancel.setVisibility(View.VISIBLE);
            cancel.setText(R.string.cancel);
        } else {
            cancel.setVisibility(View.GONE);
        }


        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(context, AppConstants.OK_BUTTON);
                dialog.dismiss();
                // Resends the stored field, not a value captured here, so it relies on
                // callPresenter having stored a query.
                resendContactUs(contactUsRequestPojo);

            }
        });

        // Consuming the back key means back never closes this dialog; returning false lets every
        // other key take its default handling.
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // back key only plays a sound; the dialog stays open
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SoundPlayer.playMusic(context, AppConstants.BACK_BUTTON);
                    return true;
                }
                return false;
            }
        });

        // Cancel finishes the activity by casting context; every caller here passes the Activity
        // field.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.playMusic(context, AppConstants.CANCEL_BUTTON);
                dialog.dismiss();
                ((Activity) context).finish();
            }
        });

        dialog.show();
    }


}
