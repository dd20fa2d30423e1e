/*
 * Fetches one assignment's details for the current child and delivers them to whichever assignment
 * screen started the request. callPresenter stores the activity and the two ids. getAssignemnt
 * then enqueues the API call with the stored "token" and "childid" while a non-cancellable loading
 * dialog covers the screen. A worksheet screen receives only the "worksheet" URL string, every
 * other caller gets the response parsed by Gson into a ProgressReport, and publishData routes the
 * result by activity type. Server errors and a lost connection can open a full-screen retry dialog
 * whose OK button re-runs getAssignemnt with the same stored ids, while Cancel finishes the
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.BrightnessHelper;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.Voice.IdentifyAndUnderstandAssignmentActivity;
import com.rallelin.youhuu.view.activity.Voice.ListenAndLearnAssignmentActivity;
import com.rallelin.youhuu.view.activity.Voice.ReadAssignmentActivity;
import com.rallelin.youhuu.view.activity.Voice.SpeechAssignmentActivity;
import com.rallelin.youhuu.view.activity.Voice.WorksheetActivity;

import java.io.IOException;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import app.catalog.ProgressReport;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AssignmentDetailPresenter {
    private Activity context;
    private Dialog loadingDialog;
    private PreferenceStore preferencesStorage;
    private DialogHelper dialogs;
    /**
     * Holds the last parsed report. A worksheet fetch never touches it.
     */
    private ProgressReport data;
    private String lid;
    private String sid;
    /**
     * Starts empty and keeps its last value. A worksheet response without a "worksheet" key
     * therefore passes "" on the first call, or the previous URL on later calls.
     */
    String url = "";

    public void callPresenter(Activity context, String lid, String sid) {
        this.context = context;

        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        dialogs = new DialogHelper();
        this.lid = lid;
        this.sid = sid;
        getAssignemnt();
    }

    private void getAssignemnt() {
        if (ConnectivityReceiver.manualCheck()) {
            loadingDialog = DialogHelper.showLoading(context, false);
            loadingDialog.setCanceledOnTouchOutside(false);
            // lid and sid come from the latest callPresenter, so a retry repeats exactly the same
            // request. The last argument is always the literal "16.8".
            ApiClient.get().getHSAssignemnt(preferencesStorage.getStringData("token"), preferencesStorage.getStringData("childid"), lid, sid, "16.8").enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.code() == 200 || response.code() == 201) {
                            JSONObject verifyResponse = new JSONObject(response.body().string());

                            // The branch depends only on the caller's type. For example, a
                            // WorksheetActivity with body {"worksheet":"..."} stores just that
                            // string, while a ReadAssignmentActivity gets the whole JSON mapped
                            // onto ProgressReport.
                            if (context instanceof WorksheetActivity) {
                                if (verifyResponse.has("worksheet")) {
                                    url = verifyResponse.getString("worksheet");
                                }
                            } else {
                                Gson gson = new Gson();
                                data = gson.fromJson(verifyResponse.toString(), ProgressReport.class);
                            }

                            publishData(context);
                        } else {
                            // For a non-2xx status, an "error" key shows its text with Retry and
                            // Cancel. Any other JSON error body shows the generic message through
                            // the helper that finishes the screen. A non-JSON error body falls
                            // into the JSONException catch and gets the same generic message.
                            JSONObject verifyError = new JSONObject(response.errorBody().string());
                            if (verifyError.has("error")) {
                                showMessageWithFinishWithRetry(context, verifyError.get("error").toString(), true);
                            } else {
                                showMessageWithFinish(AppConstants.SOMETHING_WRONG, false);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessageWithFinish(AppConstants.SOMETHING_WRONG, false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Runs on every path of onResponse, so the loading dialog is gone whether
                        // data, an error dialog or nothing followed.
                        dismissDialog();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dismissDialog();
                    Toast.makeText(context.getApplicationContext(), AppConstants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();
                    // A transport failure offers no retry: the toast is shown and the activity
                    // finishes.
                    context.finish();
                }
            });
        } else {
            // When offline, no loading dialog is created. Pressing Retry calls getAssignemnt
            // again, which re-checks connectivity and can reopen this same dialog.
            showMessageWithFinishWithRetry(context, AppConstants.CHECK_CONNECTION_FALSE, true);
        }
    }

    private void showMessage(String message, boolean showCancel) {
        // No dialog is shown once the activity is finishing.
        if (context instanceof Activity && !this.context.isFinishing()) {
            DialogHelper.showMessage(this.context, message, showCancel);
        }
    }

    private void showMessageWithFinish(String message, boolean showCancel) {
        if (context instanceof Activity && !this.context.isFinishing()) {
            DialogHelper.showMessageWithFinish(this.context, message, showCancel);
        }
    }

    private void showMessageWithFinishWithRetry(Context context, final String message, boolean showCancel) {
        // The try-again sound plays only when the message text equals AppConstants.SOMETHING_WRONG
        // exactly.
        if (message.equals(AppConstants.SOMETHING_WRONG)) {
            SoundPlayer.playMusic(context, AppConstants.TRY_AGAIN);
        }
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");
        final PreferenceStore preferenceStore = new PreferenceStore(context);

        final Dialog simpledialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        simpledialog.setContentView(R.layout.custom_dialog);

        // A stored "brightness" of 0 leaves the dialog at the window's default brightness. Any
        // other value applies BrightnessHelper's level to this dialog's window alone.
        if (preferenceStore.getFloatData("brightness") != 0) {
            WindowManager.LayoutParams attributes = simpledialog.getWindow().getAttributes();
            attributes.screenBrightness = BrightnessHelper.screenBrightness(context);
            simpledialog.getWindow().setAttributes(attributes);
        }

        TextView dialog_message_tv = simpledialog.findViewById(R.id.dialog_message_tv);
        Button ok_button = simpledialog.findViewById(R.id.dialog_ok_bv);
        Button cancel_button = simpledialog.findViewById(R.id.dialog_cancel_bv);

        dialog_message_tv.setTypeface(tf);
        ok_button.setTypeface(tf);
        cancel_button.setTypeface(tf);

        dialog_message_tv.setText(message);
        // The positive button always reads Retry, whatever message is shown.
        ok_button.setText(R.string.retry);

        if (showCancel) {
            cancel_button.setVisibility(View.VISIBLE);
            cancel_button.setText(R.string.cancel);
        } else {
            cancel_button.setVisibility(View.GONE);
        }

        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playMusic(context, AppConstants.OK_BUTTON);
                simpledialog.dismiss();
                getAssignemnt();
            }
        });

        simpledialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Consuming the back key keeps the dialog open, so the user has to pick Retry or
                // Cancel. Other keys return false and pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SoundPlayer.playMusic(context, AppConstants.BACK_BUTTON);
                    return true;
                }
                return false;
            }
        });

        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel casts the context to Activity and finishes it, so the context passed in
                // must be an activity.
                SoundPlayer.playMusic(context, AppConstants.CANCEL_BUTTON);
                simpledialog.dismiss();
                ((Activity) context).finish();
            }
        });

        simpledialog.show();
    }

    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // Skips the dismissal once the activity has been destroyed, because its window is
            // already gone.
            if (!context.isDestroyed()) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }
    }

    public void publishData(Activity context) {
        if (context != null) {
            // Callers of any other activity type receive nothing. Worksheet screens get the URL
            // string, and the other four types get the ProgressReport.
            if (context instanceof ListenAndLearnAssignmentActivity) {
                ((ListenAndLearnAssignmentActivity) context).assignmentDetailFromServer(data);
            } else if (context instanceof IdentifyAndUnderstandAssignmentActivity) {
                ((IdentifyAndUnderstandAssignmentActivity) context).assignmentDetailFromServer(data);
            } else if (context instanceof SpeechAssignmentActivity) {
                ((SpeechAssignmentActivity) context).assignmentDetailFromServer(data);
            } else if (context instanceof ReadAssignmentActivity) {
                ((ReadAssignmentActivity) context).assignmentDetailFromServer(data);
            } else if (context instanceof WorksheetActivity) {
                ((WorksheetActivity) context).assignmentDetailFromServer(url);
            }
        }
    }

}
