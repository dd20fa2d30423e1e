/*
 * Loads the phonics questions for one sid for the stored child and hands the parsed ProgressReport
 * to PhonicsQuestionActivity. callPresenter stores the activity, the preferences and sid before
 * getAssignemnt reads them, and a loading dialog kept in dialog covers each request. When the
 * error body carries status 401, TokenRefreshPresenter runs and, once it succeeds, the same
 * request is sent again. Other error bodies and parse errors show a message through
 * showMessageWithFinish. A network failure shows a toast and finishes the activity, while being
 * offline opens a full-screen dialog with Retry and Cancel.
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
import com.rallelin.youhuu.view.activity.Voice.Phonics.PhonicsQuestionActivity;

import java.io.IOException;

import com.rallelin.youhuu.interfaces.ActionCallback;
import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import app.catalog.ProgressReport;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhonicsAssignmentPresenter {

    private Activity context;

    private PreferenceStore preferencesStorage;

    private DialogHelper dialogs;

    private Dialog dialog;
    /**
     * Sent as-is with every request, including the rerun after a token refresh and any Retry from
     * the offline dialog.
     */
    private String sid;



    private ProgressReport data;

    public void callPresenter(Activity context,String sid) {
        this.context = context;
        this.preferencesStorage = new PreferenceStore(context.getApplicationContext());
        this.dialogs = new DialogHelper();
        this.sid=sid;
        getAssignemnt();
    }

    private void getAssignemnt() {
        if (ConnectivityReceiver.manualCheck()) {

            dialog = DialogHelper.showLoading(context, false);
            dialog.setCanceledOnTouchOutside(false);
            // The token and child id are read from preferences on each call, so a rerun picks up
            // any value stored since the previous attempt.
            ApiClient.get().getPhonicsquestions(preferencesStorage.getStringData("token"),
                    preferencesStorage.getStringData("childid"), sid, "16.8").enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if ((response.code() == 200) || (response.code() == 201)) {
                            JSONObject jsonObject = new JSONObject(response.body().string().toString());
                            // The body is parsed once as a JSON object, then re-serialised and
                            // mapped by Gson into ProgressReport.
                            data = new Gson().fromJson(jsonObject.toString(), ProgressReport.class);
                            publishData(context);

                        } else {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string().toString());
                            // The status field of the error body is compared as text, so both a
                            // numeric 401 and the string "401" match. The HTTP code itself is not
                            // tested for this case.
                            if (jsonObject.has("status") && jsonObject.get("status").toString().equalsIgnoreCase("401")) {
                                // The refresh runs asynchronously, so the finally block below has
                                // already dismissed the loading dialog by the time onActionSuccess
                                // calls getAssignemnt, which opens a new one.
                                new TokenRefreshPresenter().callPresenter(context, new ActionCallback() {
                                    @Override
                                    public void onActionSuccess(String json) {
                                        getAssignemnt();
                                    }

                                    // On refresh failure nothing is shown and the activity stays
                                    // open with no loading dialog.
                                    @Override
                                    public void onActionFailure(Throwable t) {
                                    }
                                });
                            } else {
                                // Falls back to the generic text when the body has no "error" key,
                                // so every non-401 error body produces a message.
                                if (jsonObject.has("error")) {
                                    showMessageWithFinish(jsonObject.get("error").toString(), false);
                                } else
                                    showMessageWithFinish(AppConstants.SOMETHING_WRONG, false);
                            }
                        }

                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                        showMessageWithFinish(AppConstants.SOMETHING_WRONG, false);
                    } finally {
                        // Closes the loading dialog after every outcome of onResponse, including
                        // the 401 path, before the refresh reply arrives.
                        dismissDialog();
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dismissDialog();
                    Toast.makeText(context.getApplicationContext(), AppConstants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();
                    // The toast uses the application context, so it stays visible after the
                    // activity is finished here.
                    context.finish();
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
        // Only the generic error text plays the try-again sound; the offline message passed here
        // plays it only if its value is the same text.
        if (message.equals(AppConstants.SOMETHING_WRONG))
            SoundPlayer.playMusic(context, AppConstants.TRY_AGAIN);
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");
        final PreferenceStore sPref = new PreferenceStore(context);
        final Dialog simpledialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        simpledialog.setContentView(R.layout.custom_dialog);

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


        // Retry reruns getAssignemnt with the stored sid, repeating the connectivity check and
        // opening a new loading dialog.
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundPlayer.playMusic(context, AppConstants.OK_BUTTON);
                simpledialog.dismiss();
                getAssignemnt();
            }

        });
        // Back is consumed so the dialog can only be closed with Retry or Cancel; other keys are
        // not handled.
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


    public void dismissDialog() {
        // Also skips dismissal once the activity is destroyed, so a reply that arrives after the
        // screen is gone does not touch its window.
        if (dialog != null && dialog.isShowing() && !context.isDestroyed()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Only a PhonicsQuestionActivity receives the report; any other activity gets nothing.
     */
    public void publishData(Activity context){
        if(context!=null)
            if(context instanceof PhonicsQuestionActivity){
                ((PhonicsQuestionActivity)context).assignmentDetailFromServer(data);
            }
    }
}
