/*
 * Submits a child's answer to a voice assignment and delivers the server's progress reply to the
 * assignment screen. callPresenter stores the activity, a preference store and the submission,
 * then calls setSaveVoiceAssignment, which posts the submission with the saved token. A 200 or 201
 * body is mapped to ChildProgress, kept in data and handed through publishData to whichever of
 * four assignment activities is calling. Offline, a full-screen dialog offers retry, which resends
 * the same stored submission, or cancel, which finishes the activity; no loading dialog is opened
 * by this flow.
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
import com.rallelin.youhuu.view.activity.Voice.IdentifyAndUnderstandAssignmentActivity;
import com.rallelin.youhuu.view.activity.Voice.ListenAndLearnAssignmentActivity;
import com.rallelin.youhuu.view.activity.Voice.ReadAssignmentActivity;
import com.rallelin.youhuu.view.activity.Voice.SpeechAssignmentActivity;
import app.catalog.AnswerSubmission;
import app.catalog.ChildProgress;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceAssignmentPresenter {
    private Dialog loadingDialog;
    private Activity context;
    private DialogHelper dialogs;
    private PreferenceStore preferencesStorage;
    /**
     * Kept after callPresenter so a retry from the offline dialog can resend the same submission
     * without the caller.
     */
    private AnswerSubmission saveVoiceAssignment;
    /**
     * Progress from the latest successful reply; null until one arrives.
     */
    private ChildProgress data;

    private void setSaveVoiceAssignment() {
        if (ConnectivityReceiver.manualCheck()) {
            Call<ResponseBody> call = ApiClient
                    .get()
                    .saveHSAssignment(preferencesStorage.getStringData("token"), saveVoiceAssignment);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {
                        // Only 200 and 201 count as success; any other code shows the error body's
                        // "error" value, or a general message when it has none.
                        if (response.code() == 200 || response.code() == 201) {
                            JSONObject res = new JSONObject(response.body().string());
                            // Re-serializing the parsed JSONObject for Gson means a body that is
                            // not a JSON object fails with JSONException, which is only logged.
                            ChildProgress userBased = new Gson().fromJson(res.toString(), ChildProgress.class);
                            data = userBased;
                            publishData(getContext());
                        } else {
                            String message = AppConstants.SOMETHING_WRONG;
                            // The nested try keeps a non-JSON error body from hiding the message:
                            // the general text is shown instead, e.g. an HTML error page yields
                            // SOMETHING_WRONG. A read failure still escapes to the outer catch and
                            // shows nothing.
                            try {
                                JSONObject res = new JSONObject(response.errorBody().string());
                                if (res.has("error")) {
                                    message = res.get("error").toString();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            showMessage(message, false);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A network failure gives only a toast, with no retry dialog.
                    Toast.makeText(getContext().getApplicationContext(), AppConstants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();
                }
            });
        } else {
            // Offline, the dialog is shown with both retry and cancel buttons.
            showMessageWithFinishWithRetry(context, AppConstants.CHECK_CONNECTION_FALSE, true);
        }
    }

    private Activity getContext() {
        return context;
    }

    private void showMessage(String message, boolean showCancel) {
        if ((context instanceof Activity) && !context.isFinishing()) {
            DialogHelper.showMessage(context, message, showCancel);
        }
    }

    private void showMessageWithFinish(String message, boolean showCancel) {
        if ((context instanceof Activity) && !context.isFinishing()) {
            DialogHelper.showMessageWithFinish(context, message, showCancel);
        }
    }

    /**
     * Builds a full-screen dialog from custom_dialog showing msg, a retry button and, when is2Btn
     * is true, a cancel button; all texts use the bundled font.
     */
    private void showMessageWithFinishWithRetry(final Context context, String msg, boolean is2Btn) {
        // The try-again sound plays only when msg equals SOMETHING_WRONG.
        if (msg.equals(AppConstants.SOMETHING_WRONG)) {
            SoundPlayer.playMusic(context, AppConstants.TRY_AGAIN);
        }

        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");
        new PreferenceStore(context);

        final Dialog simpledialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        simpledialog.setContentView(R.layout.custom_dialog);

        TextView textView = (TextView) simpledialog.findViewById(R.id.dialog_message_tv);
        Button okBV = (Button) simpledialog.findViewById(R.id.dialog_ok_bv);
        Button cancelBV = (Button) simpledialog.findViewById(R.id.dialog_cancel_bv);
        textView.setTypeface(font);

        okBV.setTypeface(font);
        cancelBV.setTypeface(font);
        textView.setText(msg);
        okBV.setText(R.string.retry);

        if (is2Btn) {
            cancelBV.setVisibility(View.VISIBLE);
            cancelBV.setText(R.string.cancel);
        } else
            cancelBV.setVisibility(View.GONE);

        okBV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoundPlayer.playMusic(context, AppConstants.OK_BUTTON);
                simpledialog.dismiss();
                // Retry reruns the whole submission with the stored object; if still offline, a
                // fresh copy of this dialog opens.
                setSaveVoiceAssignment();
            }
        });

        simpledialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // Back only plays a sound and is consumed, so it does not close the dialog; other
                // keys get default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SoundPlayer.playMusic(context, AppConstants.BACK_BUTTON);
                    return true;
                }
                return false;
            }
        });

        cancelBV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cancel closes the dialog and finishes the activity, which relies on context
                // being an Activity.
                SoundPlayer.playMusic(context, AppConstants.CANCEL_BUTTON);
                simpledialog.dismiss();
                ((Activity)context).finish();
            }
        });

        simpledialog.show();
    }

    public void callPresenter(Activity context, AnswerSubmission saveVoiceAssignment) {
        this.context = context;
        this.preferencesStorage = new PreferenceStore(context.getApplicationContext());
        this.dialogs = new DialogHelper();
        this.saveVoiceAssignment = saveVoiceAssignment;
        setSaveVoiceAssignment();

    }

    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Hands data to the matching assignment activity; any other type or null receives nothing.
     */
    public void publishData(Activity object) {
        if (object != null) {
            if (object instanceof IdentifyAndUnderstandAssignmentActivity) {
                ((IdentifyAndUnderstandAssignmentActivity) object).dataFromServer(data);
            } else if (object instanceof ListenAndLearnAssignmentActivity) {
                ((ListenAndLearnAssignmentActivity) object).dataFromServer(data);
            } else if (object instanceof SpeechAssignmentActivity) {
                ((SpeechAssignmentActivity) object).dataFromServer(data);
            } else if (object instanceof ReadAssignmentActivity) {
                ((ReadAssignmentActivity) object).dataFromServer(data);
            }
        }
    }

}
