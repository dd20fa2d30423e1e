/*
 * Sends one phonics voice answer to the server and passes the parsed ChildProgress reply to
 * PhonicsQuestionActivity through dataFromServer. callPresenter stores the activity, a preference
 * store and the submission, then calls setSaveVoiceAssignment, which reads those fields both when
 * sending and in its callbacks. An error reply shows its "error" text or a generic message, while
 * a failed call shows a toast. Offline, a full-screen dialog offers Retry, which resends the same
 * stored submission, or Cancel, which finishes the activity.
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

import app.catalog.AnswerSubmission;
import app.catalog.ChildProgress;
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

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;

public class SaveVoiceAssignmentPresenter {

    /**
     * Set from each successful reply and read by publishData; it stays from the previous reply
     * until a new one succeeds.
     */
    private ChildProgress data;
    private DialogHelper dialogs;
    private Dialog loadingDialog;
    private Activity context;
    private PreferenceStore preferencesStorage;
    /**
     * Kept in a field so a retry from the offline dialog resends the same answer without the
     * caller passing it again.
     */
    private AnswerSubmission saveVoiceAssignment;

    /**
     * Must follow callPresenter, since it reads the token store, submission and context from
     * fields.
     */
    private void setSaveVoiceAssignment() {
        if (ConnectivityReceiver.manualCheck()) {
            // The token, the submission object and the fixed "16.8" are sent; the reply is handled
            // later in the callbacks.
            ApiClient.get().saveAssignmentPhonics(preferencesStorage.getStringData("token"), saveVoiceAssignment, "16.8").enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(final Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                    try {
                        // Only 200 and 201 count as success; every other status is read as an
                        // error body.
                        if (response.code() == 200 || response.code() == 201) {
                            JSONObject jsonObjectResult = new JSONObject(response.body().string());
                            data = new Gson().fromJson(jsonObjectResult.toString(), ChildProgress.class);
                            // Called only after data is set, so the activity never receives a
                            // value from an older reply in this path.
                            publishData(context);
                        } else {
                            // The error body's "error" text is shown, or the generic message when
                            // it has none or is not JSON; only while the activity is not finishing.
                            JSONObject jsonObjectError = new JSONObject(response.errorBody().string());
                            if (jsonObjectError.has("error")) {
                                showMessage(jsonObjectError.get("error").toString(), false);
                            } else {
                                showMessage(AppConstants.SOMETHING_WRONG, false);
                            }
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        showMessage(AppConstants.SOMETHING_WRONG, false);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Shown through the application context, with no check on whether the activity
                    // is finishing.
                    Toast.makeText(context.getApplicationContext(), AppConstants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();
                }
            });
        } else {
            // Passing true shows the Cancel button beside Retry.
            showMessageWithFinishWithRetry(context, AppConstants.CHECK_CONNECTION_FALSE, true);
        }
    }

    private void showMessage(String message, boolean cancelable) {
        // A null context fails the instanceof test, so nothing is shown for a missing or finishing
        // activity.
        if (context instanceof Activity && !context.isFinishing()) {
            DialogHelper.showMessage(context, message, cancelable);
        }
    }

    private void showMessageWithFinish(String message, boolean cancelable) {
        if (context instanceof Activity && !context.isFinishing()) {
            DialogHelper.showMessageWithFinish(context, message, cancelable);
        }
    }

    /**
     * Builds a fresh full-screen dialog each time from the custom layout, using the passed
     * context, which hides the field.
     */
    private void showMessageWithFinishWithRetry(final Context context,  String message, boolean cancel) {
        if (message.equals(AppConstants.SOMETHING_WRONG)) {
            SoundPlayer.playMusic(context, AppConstants.TRY_AGAIN);
        }
        Typeface mFont = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");
        final PreferenceStore preferencesStorage = new PreferenceStore(context);
        final Dialog simpledialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        simpledialog.setContentView(R.layout.custom_dialog);
        TextView messageTv = simpledialog.findViewById(R.id.dialog_message_tv);
        Button okBv = simpledialog.findViewById(R.id.dialog_ok_bv);
        Button cancelBv = simpledialog.findViewById(R.id.dialog_cancel_bv);
        messageTv.setTypeface(mFont);
        okBv.setTypeface(mFont);
        cancelBv.setTypeface(mFont);
        messageTv.setText(message);
        okBv.setText(R.string.retry);
        if (cancel) {
            cancelBv.setVisibility(View.VISIBLE);
            cancelBv.setText(R.string.cancel);
        } else {
            cancelBv.setVisibility(View.GONE);
        }
        // Retry closes the dialog and sends again; if still offline, a new dialog appears.
        okBv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playMusic(context, AppConstants.OK_BUTTON);
                simpledialog.dismiss();
                setSaveVoiceAssignment();
            }
        });
        // Back is consumed by returning true, so it only plays a sound and leaves the dialog open.
        simpledialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SoundPlayer.playMusic(context, AppConstants.BACK_BUTTON);
                    return true;
                }
                return false;
            }
        });
        // Cancel finishes the screen; the cast needs the passed context to be an Activity.
        cancelBv.setOnClickListener(new View.OnClickListener() {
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
     * The submission is saved before setSaveVoiceAssignment runs, because the request body is read
     * from that field.
     */
    public void callPresenter(Activity context, AnswerSubmission saveVoiceAssignment) {
        this.context = context;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        dialogs = new DialogHelper();
        this.saveVoiceAssignment = saveVoiceAssignment;
        setSaveVoiceAssignment();
    }

    /**
     * Safe to call with no dialog, since it checks for null and whether the dialog is showing
     * first.
     */
    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Only PhonicsQuestionActivity receives the progress; other activities get nothing.
     */
    public void publishData(Activity context) {
        if (context != null && context instanceof PhonicsQuestionActivity) {
            ((PhonicsQuestionActivity)context).dataFromServer(data);
        }
    }
}
