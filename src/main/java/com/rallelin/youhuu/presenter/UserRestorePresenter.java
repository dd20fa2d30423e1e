/*
 * Looks up an existing account by the number passed to callPresenter and hands the result to the
 * subscription details screen, or reports failure in a full-screen retry dialog. callPresenter
 * stores the number and activity before getUserRestore queues the request. Its callback maps a 200
 * or 201 body to UserAccount and passes it through publishData. Error bodies, a 500 status, parse
 * errors and network failures lead to the retry dialog, whose Retry button repeats the lookup with
 * the same stored number; without a connection only a toast appears.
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
import com.rallelin.youhuu.view.activity.ParentSection.UserDetailForSubscriptionActivity;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

import app.user.UserAccount;

public class UserRestorePresenter {

    /**
     * The lookup key from callPresenter; Retry reuses it unchanged.
     */
    private String mobile;
    private UserAccount data;
    private DialogHelper dialogs;
    private PreferenceStore preferencesStorage;
    private Activity context;

    private void getUserRestore() {
        if (ConnectivityReceiver.manualCheck()) {
            // The stored number and a fixed "16.8" string are the two request arguments; no token
            // is sent.
            ApiClient.get().get_userRestorationDetails(mobile, "16.8").enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                    try {
                        if (response.code() == 200 || response.code() == 201) {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            data = new Gson().fromJson(jsonObject.toString(), UserAccount.class);
                            publishData(context);
                        } else {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            // A response that carries an "error" field shows that text in a single
                            // dialog.
                            if (jsonObject.has("error")) {
                                String loginError = jsonObject.get("error").toString();
                                showMessageWithFinishWithRetry(loginError, true);
                            } else if (response.code() == 500) {
                                showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);
                            }
                        }
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                        showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);
                    } catch (IOException ioException) {
                        ioException.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);
                }
            });
        } else {
            // Offline, only a toast appears and no retry dialog is offered.
            Toast.makeText(context, R.string.internt_tryagain, Toast.LENGTH_LONG).show();
        }
    }


    public void callPresenter(Activity context, String userName) {
        this.mobile = userName;
        this.context = context;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        dialogs = new DialogHelper();
        getUserRestore();
    }



    private void showMessageWithFinishWithRetry(String message, boolean isShowCancel) {
        // instanceof is false for null, so a missing context skips the dialog, as does a finishing
        // activity.
        if (context instanceof Activity && !context.isFinishing()) {
            showMessageWithFinishWithRetry(context, message, isShowCancel);

        }
    }


    public void publishData(Activity context) {
        if (context != null) {
            // Only the subscription details screen receives the account; other activities get
            // nothing.
            if (context instanceof UserDetailForSubscriptionActivity) {
                UserDetailForSubscriptionActivity act = (UserDetailForSubscriptionActivity) context;
                act.userRestoreDetailsFromServer(data);
            }
        }
    }

    private void showMessageWithFinishWithRetry(final Context context, String message, boolean isShowCancel) {

        // Only the generic failure text plays the try-again clip; server-supplied error texts are
        // silent.
        if (message.equals(AppConstants.SOMETHING_WRONG)) {
            SoundPlayer.playMusic(context, AppConstants.TRY_AGAIN);
        }
        final Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");
        final PreferenceStore pst = new PreferenceStore(context);

        final Dialog simpledialog = new Dialog(context,
                android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        simpledialog.setContentView(R.layout.custom_dialog);


        // A nonzero stored brightness applies BrightnessHelper's value to this dialog's window;
        // with 0 the window keeps its default.
        if (pst.getFloatData("brightness") != 0) {
            WindowManager.LayoutParams windowManager = simpledialog.getWindow().getAttributes();
            windowManager.screenBrightness =
                    BrightnessHelper.screenBrightness(context);
            simpledialog.getWindow().setAttributes(windowManager);
        }

        TextView mTextView = (TextView) simpledialog.findViewById(R.id.dialog_message_tv);
        Button mButton = (Button) simpledialog.findViewById(R.id.dialog_ok_bv);
        Button cancelButton = (Button) simpledialog.findViewById(R.id.dialog_cancel_bv);

        mTextView.setTypeface(typeface);
        mButton.setTypeface(typeface);
        cancelButton.setTypeface(typeface);

        mTextView.setText(message);
        mButton.setText(R.string.retry);

        // Every caller in this class passes true, so Cancel is always offered.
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
                // Retry closes the dialog and re-runs the whole lookup, including the connection
                // check.
                getUserRestore();
            }
        });

        simpledialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    //handle the back key :)
                    SoundPlayer.playMusic(context, AppConstants.BACK_BUTTON);
                    // Returning true consumes Back, so the dialog stays open and only a sound
                    // plays.
                    return true;
                }
                return false;
            }
        });


        // Cancel dismisses the dialog and finishes the host activity, abandoning the restore.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playMusic(context, AppConstants.CANCEL_BUTTON);
                simpledialog.dismiss();
                ((Activity) context).finish();
            }
        });


        // This method checks for a finishing activity again itself, so the dialog is not shown
        // over a closing screen.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            //show dialog
            simpledialog.show();
        }

    }
}
