/*
 * Loads the learning-block catalog for the current child and delivers it to
 * ChildLearningBlocksActivity. callPresenter binds the activity and a PreferenceStore, then
 * getLBData checks connectivity, shows a loading dialog and sends the stored "token", "childid"
 * and "app_lang". A 200 or 201 body is parsed into HomeContent and published, and a 401 refreshes
 * the token and reloads. An "error" message, a parse failure or being offline opens a Retry/Cancel
 * dialog. Other server errors and network failures go through DialogHelper's finishing message
 * instead, which has no Retry from this class.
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
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.view.activity.Voice.ChildLearningBlocksActivity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import app.catalog.HomeContent;
import okhttp3.ResponseBody;
import com.rallelin.youhuu.interfaces.ActionCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LearningBlocksPresenter {
    private Activity context;
    /**
     * Set only by a successful parse; publishData sends whatever it holds.
     */
    private HomeContent data;
    private PreferenceStore preferencesStorage;
    private Dialog loadingDialog;
    private DialogHelper dialogs;

    /**
     * Needs callPresenter to have run first, since it reads context and preferencesStorage.
     */
    private void getLBData() {
        if (ConnectivityReceiver.manualCheck()) {
            loadingDialog = DialogHelper.showLoading(getContext(), false);
            loadingDialog.setCanceledOnTouchOutside(false);
            // The three preferences are read at call time, so a retry uses whatever child and
            // language are stored at that moment.
            Call<ResponseBody> call = ApiClient.get().getLearningBlocks(preferencesStorage.getStringData("token"), preferencesStorage.getStringData("childid"), true, preferencesStorage.getStringData("app_lang"), "16.8");

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    JSONObject myJsonObject = null;
                    try {
                        // Only 200 and 201 count as success; every other code is read from the
                        // error body.
                        if (response.code() == 200 || response.code() == 201) {
                            myJsonObject = new JSONObject(response.body().string());
                            // Parse errors are logged and offer a retry; the loading dialog still closes
                            // in the finally block.
                            data = new Gson().fromJson(myJsonObject.toString(), HomeContent.class);
                            publishData(getContext());
                        } else {
                            myJsonObject = new JSONObject(response.errorBody().string());
                            // Expired token: refresh it, then load again
                            if (myJsonObject.has("status") && myJsonObject.get("status").toString().equalsIgnoreCase("401")) {
                                TokenRefreshPresenter tokenRefreshPresenter = new TokenRefreshPresenter();
                                // On success the load restarts with a new loading dialog; on
                                // failure this presenter shows nothing more.
                                tokenRefreshPresenter.callPresenter(getContext(), new ActionCallback() {
                                    @Override
                                    public void onActionSuccess(String message) {
                                        getLBData();
                                    }

                                    @Override
                                    public void onActionFailure(Throwable e) {
                                    }
                                });
                            } else if (myJsonObject.has("error")) {
                                // The server's own message is shown with both Retry and Cancel.
                                showMessageWithFinishWithRetry(getContext(), myJsonObject.get("error").toString(), true);
                            } else {
                                // Reached when there is no "error" key and no 401. For example, a
                                // 500 with an empty object gives the generic message through
                                // DialogHelper, with canCancel false.
                                showMessageWithFinish(AppConstants.SOMETHING_WRONG, false);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessageWithFinishWithRetry(getContext(), AppConstants.SOMETHING_WRONG, true);
                    } catch (IOException e) {
                        // An unreadable body is only logged; the loading dialog still closes in
                        // the finally block.
                        e.printStackTrace();
                    } finally {
                        dismissDialog();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dismissDialog();
                    // Network failures show a string resource rather than the generic constant,
                    // and this class offers no Retry for them.
                    showMessageWithFinish(getContext().getString(R.string.cant_reach_server1), false);
                }
            });
        } else {
            // When offline, the retry dialog is built directly; the isFinishing check at its end
            // decides whether it is shown.
            showMessageWithFinishWithRetry(context, AppConstants.CHECK_CONNECTION_FALSE, true);
        }
    }

    private void showMessage(String message, boolean canCancel) {
        if (context instanceof Activity && !context.isFinishing()) {
            DialogHelper.showMessage(context, message, canCancel);
        }
    }

    private void showMessageWithFinish(String message, boolean canCancel) {
        if (context instanceof Activity && !context.isFinishing()) {
            DialogHelper.showMessageWithFinish(context, message, canCancel);
        }
    }

    private void showMessageWithFinishWithRetry(Context mContext, String message, boolean canCancel) {
        // Only the generic message plays the try-again cue; offline and server messages show
        // silently.
        if (message.equals(AppConstants.SOMETHING_WRONG)) {
            SoundPlayer.playMusic(mContext, AppConstants.TRY_AGAIN);
        }

        Typeface Amaranth = Typeface.createFromAsset(mContext.getAssets(), "fonts/AmaranthRegular.ttf");
        PreferenceStore preferenceStore = new PreferenceStore(mContext);

        final Dialog simpledialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        simpledialog.setContentView(R.layout.custom_dialog);
        TextView dialogMessage = (TextView) simpledialog.findViewById(R.id.dialog_message_tv);
        Button okButton = (Button) simpledialog.findViewById(R.id.dialog_ok_bv);
        Button cancelButton = (Button) simpledialog.findViewById(R.id.dialog_cancel_bv);

        dialogMessage.setTypeface(Amaranth);
        okButton.setTypeface(Amaranth);
        cancelButton.setTypeface(Amaranth);
        dialogMessage.setText(message);

        okButton.setText(R.string.retry);

        if (canCancel) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(R.string.cancel);
        } else {
            cancelButton.setVisibility(View.GONE);
        }

        // Retry dismisses this dialog and reruns getLBData, which rechecks connectivity and opens
        // a new loading dialog.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SoundPlayer.playMusic(mContext, AppConstants.OK_BUTTON);
                simpledialog.dismiss();
                getLBData();
            }
        });

        // Consuming Back forces a choice between the buttons; the back sound plays once per key
        // event, for press and release alike.
        simpledialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SoundPlayer.playMusic(mContext, AppConstants.BACK_BUTTON);
                    return true;
                }
                return false;
            }
        });

        // Cancel finishes the activity; mContext has to be an Activity for this cast.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.playMusic(mContext, AppConstants.CANCEL_BUTTON);
                simpledialog.dismiss();
                ((Activity) mContext).finish();
            }
        });

        // The dialog is built even when the activity is finishing, but it is only shown when the
        // activity is not.
        if (!((Activity) mContext).isFinishing()) {
            simpledialog.show();
        }
    }

    /**
     * Entry point: binds the activity and starts the first load.
     */
    public void callPresenter(Activity context) {
        this.context = context;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        dialogs = new DialogHelper();
        getLBData();
    }

    public void dismissDialog() {
        // Checks isDestroyed rather than isFinishing, so an activity that is finishing but not yet
        // destroyed still has its loading dialog dismissed.
        if (loadingDialog != null && loadingDialog.isShowing() && !context.isDestroyed()) {
            if (loadingDialog.isShowing())
                loadingDialog.dismiss();
        }
    }

    /**
     * Only ChildLearningBlocksActivity receives the catalog; for any other activity the result
     * goes nowhere.
     */
    public void publishData(Activity context) {
        if (context != null && context instanceof ChildLearningBlocksActivity) {
            ((ChildLearningBlocksActivity) context).learningBlocksFromServer(data);
        }
    }

    private Activity getContext() {
        return context;
    }
}
