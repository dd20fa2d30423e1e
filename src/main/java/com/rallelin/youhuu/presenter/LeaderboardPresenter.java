/*
 * Fetches the leaderboard for the stored child and passes the parsed LeaderboardResponse to
 * LeaderboardActivity. callPresenter saves the activity and preference store, then get_Leaderboard
 * shows a loader and queues the Retrofit call. The callback parses the body with Gson into data
 * and calls publishData. Errors take one of three routes: the full-screen retry dialog (Retry
 * repeats get_Leaderboard, Cancel finishes the activity), a DialogHelper message without Cancel,
 * or only a log line. With no connection, only a Toast is shown, and no request or loader is made.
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
import com.rallelin.youhuu.view.activity.Home.LeaderboardActivity;
import app.leaderboard.LeaderboardResponse;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaderboardPresenter {
    private Dialog loadingDialog;
    private Activity context;
    private PreferenceStore preferencesStorage;
    private DialogHelper dialogs;
    /**
     * Null until the first successful parse. publishData passes it unchanged, so calling it
     * earlier would hand the activity null.
     */
    private LeaderboardResponse data;

    /**
     * Must be called first, because it sets context and preferencesStorage, which every later
     * method dereferences.
     */
    public void callPresenter(Activity context) {
        this.context = context;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        dialogs = new DialogHelper();
        get_Leaderboard();
    }

    /**
     * Called from callPresenter and from the Retry button; each run queues a separate request with
     * the stored token and child id.
     */
    private void get_Leaderboard() {
        if (ConnectivityReceiver.manualCheck()) {
            // A new loader for each attempt, closed by dismissDialog in the callback's finally
            // block or in onFailure.
            loadingDialog = DialogHelper.showLoading(context, false);
            loadingDialog.setCanceledOnTouchOutside(false);

            ApiClient.get().get_Leaderboard(preferencesStorage.getStringData("token"),preferencesStorage.getStringData("childid"),"16.8").
                    enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                if (response.code() == 200 || response.code() == 201) {
                                    // A body that is not a JSON object throws JSONException. That
                                    // gets the retry dialog, and the activity receives nothing.
                                    JSONObject jsonObjectList = new JSONObject(response.body().string());
                                    data = new Gson().fromJson(jsonObjectList.toString(), LeaderboardResponse.class);
                                    publishData(getContext());
                                } else {
                                    // Non-2xx bodies are read from errorBody. If that body is not
                                    // a JSON object, the JSONException branch shows the generic
                                    // retry dialog instead.
                                    JSONObject jObjErrorMessage = new JSONObject(response.errorBody().string());

                                    // A server "error" text gets the retry dialog with Cancel. Any
                                    // other error gets the DialogHelper message, with showCancel
                                    // false.
                                    if (jObjErrorMessage.has("error")) {
                                        // Calls the Context overload directly, so the isFinishing
                                        // check before show inside it is the only guard on this
                                        // path.
                                        showMessageWithFinishWithRetry(getContext(), jObjErrorMessage.get("error").toString(), true);
                                    } else {
                                        showMessageWithFinish(AppConstants.SOMETHING_WRONG, false);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);
                            } catch (IOException e) {
                                // An IOException while reading a body is only logged. The loader
                                // still closes, so the screen is left with no dialog and no data.
                                e.printStackTrace();
                            } finally {
                                // finally closes the loader after success, after a handled error,
                                // and after a parse exception.
                                dismissDialog();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // Closes the loader first, then offers Retry with the generic text.
                            dismissDialog();
                            showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);
                        }

                    });
        } else {
            // No request, no loader and no Retry button here; another attempt needs a new
            // callPresenter call.
            Toast.makeText(context, R.string.internt_tryagain, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Dismisses only a showing loader of an activity that is not finishing. With no loader yet it
     * does nothing, so repeat calls are harmless.
     */
    public void dismissDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing() && !context.isFinishing() && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    private Activity getContext() {
        return this.context;
    }

    private void showMessageWithFinish(String message, boolean showCancel) {
        if (context instanceof Activity && !context.isFinishing())
            DialogHelper.showMessageWithFinish(this.context, message, showCancel);
    }

    /**
     * Drops the dialog while the activity is finishing.
     */
    private void showMessageWithFinishWithRetry(String message, boolean showCancel) {
        if (context instanceof Activity && !context.isFinishing())
            showMessageWithFinishWithRetry(this.context, message, showCancel);
    }

    /**
     * Only a LeaderboardActivity receives the data; other hosts get nothing.
     */
    public void publishData(Activity mContext) {
        if (mContext != null) {
            if (mContext instanceof LeaderboardActivity) {
                ((LeaderboardActivity) mContext).getLeaderboardFromServer(data);
            }
        }
    }

    private void showMessageWithFinishWithRetry(Context context, String Message, boolean showCancel) {

        // Only the generic text plays the try-again sound, and the current sound is not stopped
        // first.
        if (Message.equals(AppConstants.SOMETHING_WRONG)) {
            SoundPlayer.playMusic(context, AppConstants.TRY_AGAIN);
        }

        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");
        final PreferenceStore prefs = new PreferenceStore(context);

        final Dialog simpledialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        simpledialog.setContentView(R.layout.custom_dialog);
        TextView message = simpledialog.findViewById(R.id.dialog_message_tv);
        Button okButton = simpledialog.findViewById(R.id.dialog_ok_bv);
        Button cancelButton = simpledialog.findViewById(R.id.dialog_cancel_bv);
        message.setTypeface(tf);
        okButton.setTypeface(tf);
        cancelButton.setTypeface(tf);
        message.setText(Message);
        okButton.setText(R.string.retry);
        // Every call in this class passes true, so Cancel is shown here.
        if (showCancel) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(R.string.cancel);
        } else
            cancelButton.setVisibility(View.GONE);
        // Retry dismisses this dialog and repeats the whole request, including the connectivity
        // check and a new loader.
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoundPlayer.playMusic(context, AppConstants.OK_BUTTON);
                simpledialog.dismiss();
                get_Leaderboard();
            }
        });


        simpledialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is consumed after its sound, so it never closes the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SoundPlayer.playMusic(context, AppConstants.BACK_BUTTON);
                    return true;
                }
                return false;
            }
        });

        // Cancel finishes the activity; context here is always the stored Activity.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoundPlayer.playMusic(context, AppConstants.CANCEL_BUTTON);
                simpledialog.dismiss();
                ((Activity)context).finish();
            }
        });

        // Shown only while the activity is not finishing, which also covers the direct call from
        // the error-text branch.
        if (context instanceof Activity && !((Activity) context).isFinishing())
            simpledialog.show();
    }
}
