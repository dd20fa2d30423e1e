/*
 * Loads the signed-in user's child list from the server and hands it to whichever of five screens
 * started the load. callPresenter stores the activity and a PreferenceStore, then fetchAllChild
 * checks connectivity, shows a loading dialog and enqueues the request with the stored "token". A
 * 200 or 201 body is parsed with Gson into ChildListResponse and passed to publishData. A 401
 * status triggers a token refresh that reruns the fetch. Other errors, parse errors and network
 * failures open a full-screen dialog whose Retry button reruns the fetch and whose Cancel button
 * finishes the activity.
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

import com.google.gson.Gson;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.BrightnessHelper;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.view.activity.ParentSection.AllChildProfileActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.OtpScreenActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.RegistartionWithoutOtpActivity;
import com.rallelin.youhuu.view.activity.Voice.ChildLearningBlocksActivity;
import com.rallelin.youhuu.view.activity.Voice.Phonics.PhonicsLevelActivity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import app.childprofile.ChildListResponse;
import okhttp3.ResponseBody;
import com.rallelin.youhuu.interfaces.ActionCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds one activity and its latest response; each callPresenter call replaces the activity, so
 * one instance serves one screen at a time.
 */
public class ChildListPresenter {
    private Activity context;
    /**
     * Last successfully parsed list; publishData sends this field, so it must be set before
     * publishData runs.
     */
    private ChildListResponse data;
    private PreferenceStore preferencesStorage;
    /**
     * Replaced on each fetch, including retries and the rerun after a token refresh, so
     * dismissDialog only closes the most recent one.
     */
    private Dialog loadingDialog;
    private DialogHelper dialogs;

    /**
     * Must run after callPresenter, which sets the context and preferencesStorage used here. When
     * offline, no request is made and the retry dialog with the connection message appears
     * instead.
     */
    private void fetchAllChild() {
        if (ConnectivityReceiver.manualCheck()) {
            loadingDialog = DialogHelper.showLoading(context, false);
            loadingDialog.setCanceledOnTouchOutside(false);
            // The "token" preference is read at call time rather than cached in the presenter.
            Call<ResponseBody> call = ApiClient.get().fetchAllChild(preferencesStorage.getStringData("token"), "16.8");

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    JSONObject myJsonObject = null;
                    try {
                        // Only 200 and 201 count as success; any other code is parsed from the
                        // error body.
                        if (response.code() == 200 || response.code() == 201) {
                            // A body that is not a JSON object throws JSONException, which is
                            // logged and offers Retry; nothing is published.
                            myJsonObject = new JSONObject(response.body().string());
                            data = new Gson().fromJson(myJsonObject.toString(), ChildListResponse.class);
                            publishData(getContext());
                        } else {
                            myJsonObject = new JSONObject(response.errorBody().string());
                            // Expired token: refresh it, then fetch again
                            if (myJsonObject.has("status") && myJsonObject.get("status").toString().equalsIgnoreCase("401")) {
                                // On refresh success the whole fetch reruns with a new loading
                                // dialog; on refresh failure this presenter shows nothing further.
                                TokenRefreshPresenter tokenRefreshPresenter = new TokenRefreshPresenter();
                                tokenRefreshPresenter.callPresenter(getContext(), new ActionCallback() {
                                    @Override
                                    public void onActionSuccess(String message) {
                                        fetchAllChild();
                                    }

                                    @Override
                                    public void onActionFailure(Throwable e) {
                                    }
                                });
                            } else {
                                // A server "error" message is shown with Retry. Without one, only
                                // a 500 gets the generic message, so a 404 with no "error" key
                                // just closes the loading dialog and shows nothing.
                                if (myJsonObject.has("error"))
                                    showMessageWithFinishWithRetry(myJsonObject.get("error").toString(), true);
                                else if (response.code() == 500)
                                    showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);
                    } catch (IOException e) {
                        // A body that cannot be read is only logged; no dialog is offered.
                        e.printStackTrace();
                    } finally {
                        // Runs after every outcome above, including the 401 branch, so the loading
                        // dialog is closed in each of them.
                        dismissDialog();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A transport failure with no response at all gets the generic message with
                    // Retry.
                    dismissDialog();
                    showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);
                }
            });
        } else {
            showMessageWithFinishWithRetry(AppConstants.CHECK_CONNECTION_FALSE, true);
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

    /**
     * Skips the dialog when the activity is already finishing, so no window is opened on a closing
     * screen.
     */
    private void showMessageWithFinishWithRetry(String message, boolean canCancel) {
        if (context instanceof Activity && !context.isFinishing()) {
            showMessageWithFinishWithRetry(context, message, canCancel);
        }
    }

    private void showMessageWithFinishWithRetry(Context mContext, String message, boolean canCancel) {
        // Both the generic and offline messages stop the current sound and play the try-again cue;
        // server-supplied messages show silently.
        if (message.equals(AppConstants.SOMETHING_WRONG) || message.equals(AppConstants.CHECK_CONNECTION_FALSE)) {
            SoundPlayer.stopMusic();
            SoundPlayer.playMusic(mContext, AppConstants.TRY_AGAIN);
        }

        Typeface Amaranth = Typeface.createFromAsset(mContext.getAssets(), "fonts/AmaranthRegular.ttf");
        PreferenceStore preferenceStore = new PreferenceStore(mContext);

        final Dialog simpledialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        simpledialog.setContentView(R.layout.custom_dialog);

        // Any nonzero stored "brightness" makes the dialog window use BrightnessHelper's value;
        // 0.0 leaves the window's default.
        if ((preferenceStore.getFloatData("brightness")) != 0.0f) {
            WindowManager.LayoutParams lp = simpledialog.getWindow().getAttributes();
            lp.screenBrightness = BrightnessHelper.screenBrightness(mContext);
            simpledialog.getWindow().setAttributes(lp);
        }
        TextView dialogMessage = (TextView) simpledialog.findViewById(R.id.dialog_message_tv);
        Button okButton = (Button) simpledialog.findViewById(R.id.dialog_ok_bv);
        Button cancelButton = (Button) simpledialog.findViewById(R.id.dialog_cancel_bv);

        dialogMessage.setTypeface(Amaranth);
        okButton.setTypeface(Amaranth);
        cancelButton.setTypeface(Amaranth);
        dialogMessage.setText(message);

        // In this dialog the OK button always acts as Retry.
        okButton.setText(R.string.retry);

        if (canCancel) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(R.string.cancel);
        } else {
            cancelButton.setVisibility(View.GONE);
        }

        // Dismisses this dialog before rerunning fetchAllChild, which rechecks connectivity and
        // opens a fresh loading dialog.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(mContext, AppConstants.OK_BUTTON);
                simpledialog.dismiss();
                fetchAllChild();
            }
        });

        // Returning true consumes Back, so it cannot close the dialog and the user must pick a
        // button. The back sound plays for each Back key event, which covers both press and
        // release.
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

        // Cancel leaves the screen; mContext has to be an Activity for this cast.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(mContext, AppConstants.CANCEL_BUTTON);
                simpledialog.dismiss();
                ((Activity) mContext).finish();
            }
        });

        simpledialog.show();
    }

    /**
     * Entry point: binds the activity and starts the first fetch. Calling it again on the same
     * instance rebinds to the new activity.
     */
    public void callPresenter(Activity context) {
        this.context = context;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        dialogs = new DialogHelper();
        fetchAllChild();
    }

    /**
     * Skips dismissal once the activity is finishing.
     */
    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing() && !context.isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Dispatches by the activity's concrete type. An activity not in this list receives nothing,
     * and the result stays only in the data field.
     */
    public void publishData(Activity context) {
        if (context != null) {
            if (context instanceof AllChildProfileActivity) {
                ((AllChildProfileActivity) context).dataFromServer(data);
            } else if (context instanceof OtpScreenActivity) {
                ((OtpScreenActivity) context).childListFromServer(data);
            } else if (context instanceof RegistartionWithoutOtpActivity) {
                ((RegistartionWithoutOtpActivity) context).childListFromServer(data);
            } else if (context instanceof ChildLearningBlocksActivity) {
                ((ChildLearningBlocksActivity) context).childListFromServer(data);
            } else if (context instanceof PhonicsLevelActivity) {
                ((PhonicsLevelActivity) context).childListFromServer(data);
            }
        }
    }

    private Activity getContext() {
        return context;
    }
}
