/*
 * Fetches the questions for one video and passes them to the calling QuestionActivity.
 * callPresenter stores the activity and the video id. getQuestion then checks connectivity and,
 * under a non-cancellable loading dialog, sends the video id with the saved token and child id. A
 * 200 or 201 response is parsed into QuestionData and delivered through publishData. For other
 * codes, the error body's error text, if present, is shown with DialogHelper.showMessage. When
 * offline, a full-screen dialog offers Retry, which repeats getQuestion with the same video id,
 * and Cancel, which finishes the activity.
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
import com.rallelin.youhuu.view.activity.Video.QuestionActivity;
import app.question.QuestionData;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import okhttp3.ResponseBody;

public class QuestionPresenter {


    /**
     * Set by callPresenter and read inside the callbacks, so it must be assigned before
     * getQuestion runs.
     */
    private Activity context;

    private DialogHelper dialogs;
    /**
     * Overwritten on each getQuestion call, so dismissDialog only ever closes the most recent
     * loading dialog.
     */
    private Dialog progressDialog;
    private PreferenceStore preferencesStorage;
    private QuestionData data;
    /**
     * Kept in a field so Retry can reissue the same request without the caller supplying the id
     * again.
     */
    private String video_id;


    /**
     * Sets context and video_id before getQuestion, because the request and its callbacks read
     * both fields.
     */
    public void callPresenter(Activity context,String video_id) {
        this.context = context;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        dialogs = new DialogHelper();
        this.video_id=video_id;
        getQuestion();
    }

    private void getQuestion() {
        if (ConnectivityReceiver.manualCheck()) {
            progressDialog = DialogHelper.showLoading(context, false);
            progressDialog.setCanceledOnTouchOutside(false);

           // The token and child id are read from preferences on each call, so a Retry uses
           // whatever values are stored at that moment.
           ApiClient.get().getQuestion(preferencesStorage.getStringData("token"), preferencesStorage.getStringData("childid"),video_id).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Only 200 and 201 are treated as success; every other code goes to the
                        // error-body branch.
                        if (response.code() == 200 || response.code() == 201) {
                            // Parsing into a JSONObject first makes bad JSON throw JSONException
                            // before Gson maps the text to QuestionData.
                            JSONObject obj = new JSONObject(response.body().string());
                            Gson gson = new Gson();
                            data = gson.fromJson(obj.toString(), QuestionData.class);
                            publishData(context);
                        } else {
                             {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                // When the error body has no error key, no message is shown, but
                                // the loading dialog is still closed.
                                if (jObjError.has("error")) {
                                    String msg = jObjError.get("error").toString();
                                    showMessage(msg, false);
                                }
                                 // The return inside try still runs finally, so dismissDialog
                                 // happens before the callback exits.
                                 return;
                            }
                         }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // JSON errors show the generic message, while an IOException while reading
                        // the body is only printed.
                        showMessage(AppConstants.SOMETHING_WRONG, false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // The finally block closes the loading dialog on the success, error and
                        // exception paths alike.
                        dismissDialog();
                     }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A transport failure closes the loader and shows a toast; no retry dialog is
                    // offered here.
                    dismissDialog();
                    Toast.makeText(context.getApplicationContext(), AppConstants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();

                }

            });


        } else {
             // Passing true makes Cancel visible, so the user can leave instead of retrying.
             showMessageWithFinishWithRetry(context, AppConstants.CHECK_CONNECTION_FALSE, true);

        }
    }

    public void dismissDialog() {
        // Checking isDestroyed avoids dismissing a dialog whose activity window is already gone.
        if (progressDialog != null && progressDialog.isShowing() && !context.isDestroyed()) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

    }


    private void showMessage(String message, boolean showCancel) {
        // Because context is typed Activity, instanceof only filters out null; isFinishing keeps
        // dialogs off a closing screen.
        if (context instanceof Activity && !context.isFinishing()) {
            DialogHelper.showMessage(context, message, showCancel);
        }
    }

    private void showMessageWithFinish(String message, boolean showCancel) {
        if (context instanceof Activity && !context.isFinishing()) {
            DialogHelper.showMessageWithFinish(context, message, showCancel);
        }
    }


    /**
     * Retry always shows; Cancel appears only when showCancel is true. Cancel finishes the activity,
     * so context must be an Activity.
     */
    private void showMessageWithFinishWithRetry(final Context context, String message, boolean
            showCancel) {

        // The try-again sound is tied to the generic error text only, not to the connection
        // message that getQuestion passes.
        if (message.equals(AppConstants.SOMETHING_WRONG)) {
            SoundPlayer.playMusic(context, AppConstants.TRY_AGAIN);
        }

        Typeface type = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");
        PreferenceStore pref = new PreferenceStore(context);
        // The full-screen theme makes the dialog cover the whole activity.
        final Dialog simpledialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        simpledialog.setContentView(R.layout.custom_dialog);
        TextView msg = (TextView) simpledialog.findViewById(R.id.dialog_message_tv);
        //get the Buttons
        final Button button1 = (Button) simpledialog.findViewById(R.id.dialog_ok_bv);
        final Button button2 = (Button) simpledialog.findViewById(R.id.dialog_cancel_bv);
        msg.setTypeface(type);
        button1.setTypeface(type);
        button2.setTypeface(type);
        msg.setText(message);
        button1.setText(R.string.retry);
        if (showCancel) {
            button2.setVisibility(View.VISIBLE);
            button2.setText(R.string.cancel);
        } else {
            button2.setVisibility(View.GONE);
        }
        // Retry dismisses this dialog first, then reruns getQuestion, which builds a new dialog if
        // the device is still offline.
        button1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoundPlayer.playMusic(context, AppConstants.OK_BUTTON);
                simpledialog.dismiss();
                getQuestion();


            }


        });

        // Back is consumed by returning true, so the dialog stays up until Retry or Cancel is
        // pressed.
        simpledialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SoundPlayer.playMusic(context, AppConstants.BACK_BUTTON);
                    return true;
                }
                return false;
            }
        });
        // Cancel casts context to Activity to finish it, which matches the requirement stated
        // above.
        button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoundPlayer.playMusic(context, AppConstants.CANCEL_BUTTON);
                simpledialog.dismiss();
                ((Activity) context).finish();
            }


        });
        simpledialog.show();
    }
    /**
     * Results reach the screen only if the caller is a QuestionActivity; any other caller gets
     * nothing.
     */
    public void publishData(Activity context) {
        if (context != null && context instanceof QuestionActivity)
            ((QuestionActivity) context).questionFromServer(data);

    }
}
