/*
 * Uploads statistics for an answered question and passes the server's piggybank reply to
 * QuestionActivity. callPresenter stores the activity and the QuestionStatData, and saveQuestion
 * posts that object with the stored "token". A 200 or 201 body is parsed by Gson into the data
 * field and delivered through publishData. A server error with "error" text shows a dialog without
 * a Cancel button, and a transport failure shows a Toast. When offline, a full-screen dialog
 * applies the stored brightness and offers Retry, which resends the same stat object, or Cancel,
 * which finishes the activity.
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

import app.category.PiggybankInfo;
import app.question.QuestionStatData;

import com.google.gson.Gson;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.BrightnessHelper;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.Video.QuestionActivity;

import java.io.IOException;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SaveQuestionPresenter {
    private PreferenceStore preferencesStorage;
    private DialogHelper dialogs;
    private Activity context;
    private Dialog progressDialog;
    /**
     * Kept after the first call so Retry posts exactly the same statistics object.
     */
    private QuestionStatData saveQuestionStatPojo;
    /**
     * Null until a successful response; each success overwrites it before publishData runs.
     */
    private PiggybankInfo data;

    public void callPresenter(Activity context, QuestionStatData saveQuestionStatPojo) {
        this.context = context;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        dialogs = new DialogHelper();
        this.saveQuestionStatPojo = saveQuestionStatPojo;
        saveQuestion();
    }

    private void saveQuestion() {
        // The connectivity check is repeated on every attempt, including attempts made through
        // Retry.
        Boolean isConnected = ConnectivityReceiver.manualCheck();
        if (isConnected) {
            ApiClient.get().saveQuestion(preferencesStorage.getStringData("token"), saveQuestionStatPojo).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        JSONObject jsonRootObject;
                        if (response.code() == 200 || response.code() == 201) {
                            // The body is parsed as a JSONObject and then re-serialised for Gson,
                            // so a non-object body lands in the catch branch.
                            jsonRootObject = new JSONObject(response.body().string());
                            data = new Gson().fromJson(jsonRootObject.toString(), PiggybankInfo.class);
                            publishData(context);
                        } else {
                            // An error body without an "error" key ends silently: there is no
                            // dialog and no data for the activity.
                            jsonRootObject = new JSONObject(response.errorBody().string());
                            if (jsonRootObject.has("error")) {
                                showMessage(jsonRootObject.get("error").toString(), false);
                            }
                        }
                    } catch (JSONException | IOException e) {
                        // A parse or read failure shows the generic message. The activity receives
                        // no data.
                        e.printStackTrace();
                        showMessage(AppConstants.SOMETHING_WRONG, false);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A transport failure shows a Toast only, with no Retry and no call to the
                    // activity.
                    Toast.makeText(context.getApplicationContext(), AppConstants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();
                }
            });
        } else {
            // Only the offline path offers Retry, with Cancel visible.
            showMessageWithFinishWithRetry(context, AppConstants.CHECK_CONNECTION_FALSE, true);
        }
    }

    private void showMessage(String message, boolean showCancel) {
        // Message dialogs are skipped once the activity is finishing.
        if (context instanceof Activity && !context.isFinishing()) {
            DialogHelper.showMessage(context, message, showCancel);
        }
    }

    private void showMessageWithFinish(String message, boolean showCancel) {
        if (context instanceof Activity && !context.isFinishing()) {
            DialogHelper.showMessageWithFinish(context, message, showCancel);
        }
    }

    private void showMessageWithFinishWithRetry(Context context, String message, boolean showCancel) {
        // The try-again sound plays only when the message equals the generic constant exactly.
        if (message.equals(AppConstants.SOMETHING_WRONG)) {
            SoundPlayer.playMusic(context, AppConstants.TRY_AGAIN);
        }

        Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");
        PreferenceStore preferenceStore;
        preferenceStore = new PreferenceStore(context);
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.custom_dialog);
        // apply the user's stored brightness to the dialog window
        if (preferenceStore.getFloatData("brightness") != 0.0f) {
            WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
            // The applied level comes from BrightnessHelper, not from the stored float. The stored
            // float only decides whether to override the window's default brightness.
            wmlp.screenBrightness = BrightnessHelper.screenBrightness(context);
            dialog.getWindow().setAttributes(wmlp);
        }
        final TextView dialog_message_tv = dialog.findViewById(R.id.dialog_message_tv);
        final Button dialog_ok_bv = dialog.findViewById(R.id.dialog_ok_bv);
        final Button dialog_cancel_bv = dialog.findViewById(R.id.dialog_cancel_bv);
        dialog_message_tv.setTypeface(custom_font);
        dialog_ok_bv.setTypeface(custom_font);
        dialog_cancel_bv.setTypeface(custom_font);
        dialog_message_tv.setText(message);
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
                SoundPlayer.playMusic(context, AppConstants.OK_BUTTON);
                dialog.dismiss();
                // Retry reruns saveQuestion with the same stored stat object and a fresh
                // connectivity check.
                saveQuestion();
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SoundPlayer.playMusic(context, AppConstants.BACK_BUTTON);
                    // the back key is swallowed while this dialog is shown
                    return true;
                } else return false;
            }
        });
        dialog_cancel_bv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playMusic(context, AppConstants.CANCEL_BUTTON);
                dialog.dismiss();
                ((Activity) context).finish();
            }
        });
        // This dialog is shown without checking whether the activity is finishing.
        dialog.show();
    }

    public void dismissDialog() {
        // The dialog is dismissed only when it exists and is visible, so calling this twice, or
        // before any dialog exists, does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Only a QuestionActivity receives the piggybank data; any other activity, or null, is
     * ignored.
     */
    public void publishData(Activity activity) {
        if (activity != null) {
            if (activity instanceof QuestionActivity) {
                ((QuestionActivity) activity).dataFromServer(data);
            }
        }
    }
}
