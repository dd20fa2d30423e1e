/*
 * Sends an edited child record to the server and hands the parsed reply back to whichever screen
 * started the edit. callPresenter stores the activity, the child and its id in fields, then
 * editChild checks connectivity, shows a loader and enqueues the request with the stored token. A
 * 200 or 201 reply is parsed into the data field, and publishData routes it by the activity's
 * runtime class. Other replies, parse failures and network failures end in a message or a
 * full-screen retry dialog. The retry button calls editChild again with the fields saved by
 * callPresenter, so callPresenter must run before any retry can happen.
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

import com.rallelin.youhuu.R;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.Home.LeaderboardActivity;
import com.rallelin.youhuu.view.activity.ParentSection.ChildCustomizationActivity;
import com.rallelin.youhuu.view.activity.Unused.ChildVideoLanguageSelectionActivity;
import com.rallelin.youhuu.view.activity.Unused.EditChildProfileActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.RegistrationSuccessActivity;
import com.rallelin.youhuu.view.activity.Voice.ChildLearningBlocksActivity;
import com.rallelin.youhuu.view.activity.Voice.ChildVoiceCategoryActivity;
import com.rallelin.youhuu.view.activity.Voice.Phonics.PhonicsLevelActivity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import app.childprofile.ChildItem;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditChildPresenter {
    private Dialog progressDialog;
    private Activity context;
    private PreferenceStore preferencesStorage;
    private DialogHelper dialogs;
    /**
     * data holds the last successful reply from the server, and publishData reads it; children is
     * the request body, kept so the retry button can send it again.
     */
    private ChildItem data, children;
    /**
     * Server id of the child being edited, reused by the retry button.
     */
    private String childid;

    /**
     * Uses its arguments rather than the fields, but the retry button passes the fields, so every
     * attempt sends the same child and id.
     */
    private void editChild(final ChildItem children, String childid) {

        // Without a connection no loader is shown and only the no-internet message appears, and
        // that message has no retry button.
        if (ConnectivityReceiver.manualCheck()) {
            // Kept in progressDialog so dismissDialog can close it from the callback; each retry
            // replaces it with a new loader.
            progressDialog = DialogHelper.showLoading(context, false);

            progressDialog.setCanceledOnTouchOutside(false);
            ApiClient.get().editChild(preferencesStorage.getStringData("token"), childid, children).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Only 200 and 201 count as success; any other code is read from the error
                        // body instead.
                        if (response.code() == 200 || response.code() == 201) {
                            // The body is read into a JSONObject before Gson sees it, so a success
                            // body that is not a JSON object goes to the JSONException branch and
                            // the retry dialog.
                            JSONObject respObj = new JSONObject(response.body().string());
                            ChildItem child = new com.google.gson.Gson().fromJson(respObj.toString(), ChildItem.class);
                            // Stored in the field because publishData reads data rather than
                            // taking it as an argument.
                            data = child;
                            publishData(context);
                            // Returning here still runs the finally block, so the loader closes
                            // after publishData has run.
                            return;
                        } else {
                            // An error body produces a message only when it has an "error" key.
                            // Otherwise a JSON error body shows nothing beyond the loader closing.
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            if (jsonObject.has("error")) {
                                String error = jsonObject.get("error").toString();
                                showMessage(error, false);
                                return;
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A JSON parse error on either the success or the error body opens the
                        // retry dialog with a cancel button that finishes the activity.
                        showMessageWithFinishWithRetry(context, AppConstants.SOMETHING_WRONG, true);
                    } catch (IOException e) {
                        e.printStackTrace();
                        showMessageWithFinishWithRetry(context, AppConstants.SOMETHING_WRONG, true);
                    } finally {
                        // Runs on every path through onResponse, including both early returns, so
                        // the loader never stays up after a reply.
                        dismissDialog();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // The loader is closed before the retry dialog opens, so the two are never on
                    // screen together.
                    dismissDialog();
                    showMessageWithFinishWithRetry(context, AppConstants.SOMETHING_WRONG, true);
                }
            });
        } else {
            showMessage(context.getString(R.string.no_internet), false);
        }

    }

    /**
     * Skips the dialog when the activity is finishing, since the callback can arrive after the
     * user has left the screen.
     */
    private void showMessage(String errorString, boolean showCancel) {
        if (context instanceof Activity && !context.isFinishing()) {
            DialogHelper.showMessage(context, errorString, showCancel);
        }

    }

    private void showMessageWithFinish(String errorString, boolean showCancel) {
        if (context instanceof Activity && !context.isFinishing()) {
            DialogHelper.showMessageWithFinish(context, errorString, showCancel);
        }

    }

    /**
     * Builds a full-screen dialog whose first button retries editChild and whose second, shown
     * only when isCancel is true, finishes the calling activity. The try-again sound plays only
     * when the text is the generic error message.
     */
    private void showMessageWithFinishWithRetry(final Context context, String messageBody, boolean isCancel) {
        if (messageBody.equals(AppConstants.SOMETHING_WRONG)) {
            SoundPlayer.playMusic(context, AppConstants.TRY_AGAIN);
        }

        Typeface fontRegular = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");
        final PreferenceStore preferencesStorage = new PreferenceStore(context);

        final Dialog simpledialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        simpledialog.setContentView(R.layout.custom_dialog);
        TextView messageTV = (TextView) simpledialog.findViewById(R.id.dialog_message_tv);
        Button btnCancel = (Button) simpledialog.findViewById(R.id.dialog_ok_bv);
        Button no = (Button) simpledialog.findViewById(R.id.dialog_cancel_bv);

        messageTV.setTypeface(fontRegular);
        btnCancel.setTypeface(fontRegular);
        no.setTypeface(fontRegular);
        messageTV.setText(messageBody);
        btnCancel.setText(R.string.retry);

        if (isCancel) {
            no.setVisibility(View.VISIBLE);
            no.setText(R.string.cancel);
        } else {
            no.setVisibility(View.GONE);
        }

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops any sound still playing, such as the try-again clip, before the click
                // sound starts.
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(context, AppConstants.OK_BUTTON);
                simpledialog.dismiss();
                // A failure on this attempt opens another dialog of the same kind, so the user can
                // retry any number of times.
                editChild(children, childid);
            }
        });
        simpledialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key is consumed, so only the two buttons can close this dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SoundPlayer.playMusic(context, AppConstants.BACK_BUTTON);
                    return true;
                } else {
                    return false;
                }
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog and then finishes the activity the context was cast
                // from.
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(context, AppConstants.CANCEL_BUTTON);
                simpledialog.dismiss();
                ((Activity) context).finish();
            }
        });

        // The dialog is built either way but shown only to an activity that is not finishing.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            simpledialog.show();
        }
    }


    /**
     * Entry point: saves the arguments for later retries and sends the first request straight
     * away.
     */
    public void callPresenter(Activity context, ChildItem children, String childid) {
        this.context = context;
        preferencesStorage = new PreferenceStore(context);
        dialogs = new DialogHelper();
        this.children = children;
        this.childid = childid;

        editChild(children, childid);

    }

    public void dismissDialog() {
        // The isDestroyed check keeps dismiss from running against a window whose activity is
        // already destroyed.
        if (progressDialog != null && progressDialog.isShowing() && !context.isDestroyed()) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

    }

    /**
     * Hands data to the screen that matches the activity's runtime class; EditChildProfileActivity
     * gets it through dataFromServer and the others through dataFromEdit, and an activity of any
     * other class gets nothing.
     */
    public void publishData(Activity context) {
        if (context != null) {
            if (context instanceof EditChildProfileActivity) {
                ((EditChildProfileActivity) context).dataFromServer(data);
            } else if (context instanceof ChildCustomizationActivity) {
                ((ChildCustomizationActivity) context).dataFromEdit(data);
            } else if (context instanceof ChildLearningBlocksActivity) {
                ((ChildLearningBlocksActivity) context).dataFromEdit(data);
            } else if (context instanceof PhonicsLevelActivity) {
                ((PhonicsLevelActivity) context).dataFromEdit(data);
            } else if (context instanceof RegistrationSuccessActivity) {
                ((RegistrationSuccessActivity) context).dataFromEdit(data);
            } else if (context instanceof ChildVoiceCategoryActivity) {
                ((ChildVoiceCategoryActivity) context).dataFromEdit(data);
            } else if (context instanceof LeaderboardActivity) {
                ((LeaderboardActivity) context).dataFromEdit(data);
            } else if (context instanceof ChildVideoLanguageSelectionActivity) {
                ((ChildVideoLanguageSelectionActivity) context).dataFromEdit(data);
            }
        }
    }


}
