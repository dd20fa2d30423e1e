/*
 * Uploads a child's assignment answers and hands the server's progress reply back to whichever
 * voice assignment screen sent them. callPresenter stores the activity and the AnswerSubmission,
 * opens the preference store for the token, then starts setSaveVoiceAssignment. A 200 or 201 reply
 * is mapped to ChildProgress in the data field and passed on by publishData. Server errors and
 * parse failures use DialogHelper's message dialog and a network failure shows a toast. A missing
 * connection shows a full-screen dialog whose Retry resends the same submission.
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
import com.rallelin.youhuu.view.activity.Voice.IdentifyAndUnderstandAssignmentActivity;
import com.rallelin.youhuu.view.activity.Voice.ListenAndLearnAssignmentActivity;
import com.rallelin.youhuu.view.activity.Voice.ReadAssignmentActivity;
import com.rallelin.youhuu.view.activity.Voice.SpeechAssignmentActivity;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class SaveAssignmentPresenter {

    /**
     * Holds the latest progress reply; publishData reads it right after it is assigned.
     */
    private ChildProgress data;
    private DialogHelper dialogs;
    private PreferenceStore preferencesStorage;
    private Activity context;
    private Dialog loadingDialog;
    /**
     * Kept so Retry can resend the same answers without the caller supplying them again.
     */
    private AnswerSubmission saveVoiceAssignment;

    private void setSaveVoiceAssignment() {
        // Of all the outcomes, only the offline branch offers a retry; the online error paths show
        // a message or toast only.
        if (ConnectivityReceiver.manualCheck()) {

            ApiClient.get().saveAssignment(preferencesStorage.getStringData("token"), saveVoiceAssignment).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                    try {
                        // parsing json response
                        if (response.code() == 200 || response.code() == 201) {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            data = new Gson().fromJson(jsonObject.toString(), ChildProgress.class);
                            publishData(context);

                        } else {

                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            // An error body with no "error" key ends silently; for example a 400
                            // reply of {} shows nothing.
                            if (jsonObject.has("error")) {
                                showMessage(jsonObject.get("error").toString(), false);
                            }
                        }

                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                        showMessage(AppConstants.SOMETHING_WRONG, false);
                    } catch (IOException ioException) {
                        ioException.printStackTrace();
                        showMessage(AppConstants.SOMETHING_WRONG, false);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // The toast uses the application context, so it does not depend on the
                    // activity still being open.
                    Toast.makeText(context.getApplicationContext(), AppConstants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();
                }
            });
        } else {
            // The dialog is built directly with the activity, skipping the isFinishing check that
            // the other message helpers make.
            showMessageWithFinishWithRetry(context, AppConstants.CHECK_CONNECTION_FALSE, true);
        }
    }

    private void showMessage(String message, boolean isShowCancel) {
        // instanceof is false for null, so a missing context skips the message, as does a
        // finishing activity.
        if (context instanceof Activity && !context.isFinishing()) {
            DialogHelper.showMessage(context, message, isShowCancel);

        }
    }

    private void showMessageWithFinish(String message, boolean isShowCancel) {
        if (context instanceof Activity && !context.isFinishing()) {
            DialogHelper.showMessageWithFinish(context, message, isShowCancel);

        }
    }

    private void showMessageWithFinishWithRetry(final Context context, String message, boolean isShowCancel) {

        // Only the generic failure text plays the try-again clip, so the connection message from
        // the offline branch is silent.
        if (message.equals(AppConstants.SOMETHING_WRONG)) {
            SoundPlayer.playMusic(context, AppConstants.TRY_AGAIN);
        }
        final Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");
        final PreferenceStore pst = new PreferenceStore(context);

        final Dialog simpledialog = new Dialog(context,
                android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Uses the shared custom_dialog layout; its message view and both buttons are looked up by
        // id below.
        simpledialog.setContentView(R.layout.custom_dialog);


        TextView mTextView = (TextView) simpledialog.findViewById(R.id.dialog_message_tv);
        Button mButton = (Button) simpledialog.findViewById(R.id.dialog_ok_bv);
        Button cancelButton = (Button) simpledialog.findViewById(R.id.dialog_cancel_bv);

        mTextView.setTypeface(typeface);
        mButton.setTypeface(typeface);
        cancelButton.setTypeface(typeface);

        mTextView.setText(message);
        mButton.setText(R.string.retry);

        // The only caller in this class passes true, so Cancel is shown.
        if (isShowCancel) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(R.string.cancel);
        } else {
            cancelButton.setVisibility(View.GONE);
        }

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playMusic(context, AppConstants.OK_BUTTON);
                simpledialog.dismiss();
                // Retry re-checks the connection and resends the stored submission; if still
                // offline, a new dialog of the same kind appears.
                setSaveVoiceAssignment();
            }
        });

        simpledialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    //handle the back key :)
                    SoundPlayer.playMusic(context, AppConstants.BACK_BUTTON);
                    // Consuming Back keeps the dialog open; only a sound plays.
                    return true;
                }
                return false;
            }
        });


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves the screen: the dialog is dismissed and the hosting activity is
                // finished, so the answers are not sent.
                SoundPlayer.playMusic(context, AppConstants.CANCEL_BUTTON);
                simpledialog.dismiss();
                ((Activity) context).finish();
            }
        });

        //show dialog
        simpledialog.show();
    }

    public void callPresenter(Activity context, AnswerSubmission saveVoiceAssignment) {
        this.context = context;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        dialogs = new DialogHelper();
        this.saveVoiceAssignment = saveVoiceAssignment;
        setSaveVoiceAssignment();
    }

    public void dismissDialog() {
        // Does nothing when no loading dialog exists or it is not showing.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    public void publishData(Activity context) {
        // The reply goes only to the four voice assignment screens, checked in this order; from
        // any other activity it is dropped.
        if (context != null) {
            if (context instanceof IdentifyAndUnderstandAssignmentActivity) {
                IdentifyAndUnderstandAssignmentActivity act = (IdentifyAndUnderstandAssignmentActivity) context;
                act.dataFromServer(data);
            } else if (context instanceof ListenAndLearnAssignmentActivity) {
                ListenAndLearnAssignmentActivity act = (ListenAndLearnAssignmentActivity) context;
                act.dataFromServer(data);
            } else if (context instanceof SpeechAssignmentActivity) {
                SpeechAssignmentActivity act = (SpeechAssignmentActivity) context;
                act.dataFromServer(data);
            } else if (context instanceof ReadAssignmentActivity) {
                ReadAssignmentActivity act = (ReadAssignmentActivity) context;
                act.dataFromServer(data);
            }
        }
    }

}
