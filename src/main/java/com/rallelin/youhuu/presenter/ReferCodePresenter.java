/*
 * Fetches the user's invite code from the server and hands it to the invite screen, or shows a
 * full-screen retry dialog when anything goes wrong. callPresenter must run first: it stores the
 * activity and builds the preference store that getReferCode reads the token from. getReferCode
 * shows a loading dialog and queues the request. The callback turns a 200 or 201 body into an
 * InviteCode held in the data field before publishData passes it on. Each error path ends in the
 * retry dialog, whose Retry button calls getReferCode again and whose Cancel button finishes the
 * activity.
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
import com.rallelin.youhuu.modal.pojo.inviteAndReferral.InviteCode;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.ParentSection.InviteAndEarnActivity;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class ReferCodePresenter {

    /**
     * Last parsed reply; publishData reads this field, so it must be set before that call.
     */
    private InviteCode data;
    private DialogHelper dialogs;
    private PreferenceStore preferencesStorage;
    private Activity context;
    /**
     * Reassigned on each getReferCode call, so a retry replaces the reference with a new dialog.
     */
    private Dialog loadingDialog;

    private void getReferCode() {
        if (ConnectivityReceiver.manualCheck()) {

            // The loading dialog goes up before the request and is closed in the callback's
            // finally block or in onFailure, so every reply path takes it down.
            loadingDialog = DialogHelper.showLoading(context, false);
            loadingDialog.setCanceledOnTouchOutside(false);
            // The token comes from the preferences opened in callPresenter, so callPresenter has
            // to run before this method.
            ApiClient.get().getinvitecode(preferencesStorage.getStringData("token")
                    , "16.8").enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                    try {

                        // parsing json response
                        if (response.code() == 200 || response.code() == 201) {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            data = new Gson().fromJson(jsonObject.toString(), InviteCode.class);
                            publishData(context);

                        } else {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            // An error reply without an "error" key shows nothing, and only the
                            // loading dialog is closed.
                            if (jsonObject.has("error")) {
                                String loginError = jsonObject.get("error").toString();
                                showMessageWithFinishWithRetry(loginError, true);
                            }
                        }

                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                        showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);
                    } finally {
                        dismissDialog();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);
                    dismissDialog();
                }
            });
        } else {
            showMessageWithFinishWithRetry(AppConstants.CHECK_CONNECTION_FALSE, true);
        }
    }

    private void showMessage(String message, boolean isShowCancel) {
        // instanceof is false for null, so a missing context skips the dialog, and a finishing
        // activity is skipped so no dialog is shown over a closing screen.
        if (context instanceof Activity && !context.isFinishing()) {
            DialogHelper.showMessage(context, message, isShowCancel);

        }
    }

    private void showMessageWithFinish(String message, boolean isShowCancel) {
        if (context instanceof Activity && !context.isFinishing()) {
            DialogHelper.showMessageWithFinish(context, message, isShowCancel);

        }
    }

    private void showMessageWithFinishWithRetry(String message, boolean isShowCancel) {
        if (context instanceof Activity && !context.isFinishing()) {
            // Calls the Context overload below with the stored activity; Java picks that overload
            // by its extra first parameter.
            showMessageWithFinishWithRetry(context, message, isShowCancel);

        }
    }

    public void callPresenter(Activity context) {
        this.context = context;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        dialogs = new DialogHelper();
        getReferCode();
    }

    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    public void publishData(Activity context) {
        if (context != null) {
            // Only the invite screen receives the data; any other activity type gets nothing.
            if (context instanceof InviteAndEarnActivity) {
                InviteAndEarnActivity act = (InviteAndEarnActivity) context;
                act.dataFromServer(data);
            }
        }
    }

    private void showMessageWithFinishWithRetry(final Context context, String message, boolean isShowCancel) {

        // Both generic failure texts stop any current sound and play the try-again clip, while a
        // server-supplied error text plays nothing here.
        if (message.equals(AppConstants.SOMETHING_WRONG) || message.equals(AppConstants.CHECK_CONNECTION_FALSE)) {
            SoundPlayer.stopMusic();
            SoundPlayer.playMusic(context, AppConstants.TRY_AGAIN);
        }
        final Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");
        final PreferenceStore pst = new PreferenceStore(context);

        final Dialog simpledialog = new Dialog(context,
                android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Built from the shared custom_dialog layout, which must contain the message view and both
        // buttons looked up below.
        simpledialog.setContentView(R.layout.custom_dialog);


        TextView mTextView = (TextView) simpledialog.findViewById(R.id.dialog_message_tv);
        Button mButton = (Button) simpledialog.findViewById(R.id.dialog_ok_bv);
        Button cancelButton = (Button) simpledialog.findViewById(R.id.dialog_cancel_bv);

        mTextView.setTypeface(typeface);
        mButton.setTypeface(typeface);
        cancelButton.setTypeface(typeface);

        mTextView.setText(message);
        mButton.setText(R.string.retry);

        // With isShowCancel false the cancel button is removed from the layout, leaving Retry as
        // the only way out; every caller here passes true.
        if (isShowCancel) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(R.string.cancel);
        } else {
            cancelButton.setVisibility(View.GONE);
        }

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(context, AppConstants.OK_BUTTON);
                simpledialog.dismiss();
                // Retry closes this dialog before re-running the whole request, which shows a
                // fresh loading dialog.
                getReferCode();
            }
        });

        simpledialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    //handle the back key :)
                    SoundPlayer.playMusic(context, AppConstants.BACK_BUTTON);
                    // Returning true consumes Back, so the dialog stays open and only a sound
                    // plays.
                    return true;
                }
                return false;
            }
        });


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog and then finishes the host activity; the cast holds
                // because the two-argument overload passes the Activity field.
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(context, AppConstants.CANCEL_BUTTON);
                simpledialog.dismiss();
                ((Activity) context).finish();
            }
        });

        //show dialog
        simpledialog.show();
    }

}
