/*
 * Deletes one lullaby file on the server and tells LullabySelectionActivity which list position to
 * remove. callPresenter stores the activity, the position and the fileId. deleteLullaby then shows
 * a loading dialog and enqueues a delete request with the stored "token" and "childid". A 200 or
 * 201 body containing "message" triggers publishData. Error text or a parse or read failure shows
 * a message dialog, and the loading dialog is dismissed in finally or in onFailure. When offline,
 * a full-screen dialog offers Retry, which calls deleteLullaby again with the same fields, or
 * Cancel, which finishes the activity.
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

import com.rallelin.youhuu.R;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.Video.LullabySelectionActivity;

import java.io.IOException;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LullabyDeletePresenter {
    private PreferenceStore preferencesStorage;
    private Activity context;
    /**
     * Replaced on each deleteLullaby call; dismissDialog closes whichever dialog was created last.
     */
    private Dialog progressDialog;
    private DialogHelper dialogs;
    /**
     * List index handed back unchanged on success; it is never sent to the server.
     */
    private int position;
    /**
     * Server identifier of the file to delete, kept so Retry resends the same one.
     */
    private String fileId;

    public void callPresenter(Activity context,int position,String fileId) {
        this.context = context;
        this.position = position;
        this.fileId = fileId;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        dialogs = new DialogHelper();
        deleteLullaby();
    }

    private void deleteLullaby() {
        Boolean isConnected = ConnectivityReceiver.manualCheck();
        if (isConnected) {
            // The loading dialog appears before the request so every response path can close it.
            // Touching outside it cannot dismiss it while the request runs.
            progressDialog = DialogHelper.showLoading(context, false);
            progressDialog.setCanceledOnTouchOutside(false);
            // Both token and child id are read at request time, so a retry uses the current stored
            // values.
            ApiClient.get().deleteLullaby(preferencesStorage.getStringData("token"),
                    preferencesStorage.getStringData("childid"),fileId).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // A success body without a "message" key publishes nothing and shows
                        // nothing; only the loading dialog is closed.
                        if (response.code() == 200 || response.code() == 201) {
                            JSONObject jsonRootObject = new JSONObject(response.body().string());
                            if (jsonRootObject.has("message")) {
                                publishData(context);
                            }
                        } else {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            if (jsonObject.has("error")) {
                                // Error dialogs here are shown without a Cancel button.
                                showMessage(jsonObject.get("error").toString(), false);

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessage(AppConstants.SOMETHING_WRONG, false);
                    } catch (IOException e) {
                        e.printStackTrace();
                        showMessage(AppConstants.SOMETHING_WRONG, false);
                    } finally {
                        // finally runs after success, error and both catch branches, so the
                        // loading dialog is closed on every onResponse path.
                        dismissDialog();
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A transport failure closes the loading dialog and shows a Toast; no Retry is
                    // offered in this case.
                    dismissDialog();
                    Toast.makeText(context.getApplicationContext(), AppConstants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();
                }
            });
        } else {
            // Only the offline path offers Retry. Cancel is shown, so the user can also leave the
            // screen.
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
        // The try-again sound plays only for the exact generic constant.
        if (message.equals(AppConstants.SOMETHING_WRONG)) {
            SoundPlayer.playMusic(context, AppConstants.TRY_AGAIN);
        }

        Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");
        PreferenceStore preferenceStore;
        preferenceStore = new PreferenceStore(context);
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.custom_dialog);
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
                // Retry starts a fresh attempt, including a new connectivity check and a new
                // loading dialog.
                deleteLullaby();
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
        // Unlike showMessage, this dialog is shown without checking whether the activity is
        // finishing.
        dialog.show();
    }

    public void dismissDialog() {
        // The dismiss is also skipped when the activity is finishing.
        if (progressDialog != null && progressDialog.isShowing() && !context.isFinishing()) {
            progressDialog.dismiss();
        }

    }

    /**
     * Only a LullabySelectionActivity is told to remove the row; any other activity, or null, is
     * ignored.
     */
    public void publishData(Activity activity) {
        if (activity != null) {
            if (activity instanceof LullabySelectionActivity) {
                ((LullabySelectionActivity) activity).deleteLullabyFromServer(position);
            }
        }
    }
}
