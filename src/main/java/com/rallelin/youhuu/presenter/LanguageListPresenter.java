/*
 * Fetches the language list for the stored child, turns it into a LanguageListResponse and hands
 * it to the activity that asked, if that activity is one of three known types. callPresenter must
 * run first: it stores the activity and the lock-screen flag and builds the PreferenceStore that
 * getLanguageList reads the token and child id from. Network failures and several kinds of error
 * response open a fullscreen retry dialog. In that dialog, Retry calls getLanguageList again and
 * Cancel finishes the activity. The last enqueued Call is kept so cancelCall can stop it.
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
import com.rallelin.youhuu.view.activity.ParentSection.ChildCustomizationActivity;
import com.rallelin.youhuu.view.activity.Voice.ChildLearningBlocksActivity;
import com.rallelin.youhuu.view.activity.Voice.Phonics.PhonicsLevelActivity;

import java.io.IOException;

import app.child.LanguageListResponse;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LanguageListPresenter {
    /**
     * Set by callPresenter. It is the target of publishData, and it hosts every dialog and toast
     * this class shows.
     */
    private Activity context;
    private PreferenceStore preferencesStorage;
    /**
     * Holds the most recent parsed response. It stays null until the first successful reply
     * arrives.
     */
    private LanguageListResponse data;
    private Dialog progressDialog;
    private DialogHelper dialogs;
    /**
     * Holds the most recently enqueued request. Each retry replaces it, so cancelCall only reaches
     * the newest request.
     */
    private Call call;
    /**
     * Passed through unchanged to the two activity types whose callback accepts it.
     */
    private Boolean showLockScreen;

    /**
     * Enqueues the request only when ConnectivityReceiver.manualCheck reports a connection. When
     * offline it shows a toast and sends nothing, so the call field keeps its previous value.
     */
    private void getLanguageList() {
        if (ConnectivityReceiver.manualCheck()) {
            // Reads the auth token and child id from preferences at send time, so a retry picks up
            // any values stored in the meantime.
            call = ApiClient.get().getLanguage(preferencesStorage.getStringData("token"), preferencesStorage.getStringData("childid"),"16.8");
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Only 200 and 201 count as success. Every other code, such as 204 or 404,
                        // goes to the error branch.
                        if (response.code() == 200 || response.code() == 201) {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            // The body is parsed twice, first into a JSONObject and then back to a
                            // string for Gson. A body that is not a JSON object throws a
                            // JSONException that the outer catch only logs, so neither a callback
                            // nor a dialog follows.
                            data = new Gson().fromJson(jsonObject.toString(), LanguageListResponse.class);
                            publishData(context);
                        } else {
                            // A failing response with a JSON body, no "error" key and a code
                            // other than 500 shows nothing.
                            JSONObject jsonObject;
                            // The inner try exists so that an error body that is not JSON still
                            // produces a retry dialog, not just a log line.
                            try {
                                jsonObject = new JSONObject(response.errorBody().string());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);
                                return;
                            }
                            // The server's own "error" text is shown as it is, with no retry
                            // sound, because the sound only plays for
                            // AppConstants.SOMETHING_WRONG.
                            if (jsonObject.has("error")) {
                                showMessageWithFinishWithRetry(jsonObject.get("error").toString(), true);
                            } else if (response.code() == 500) {
                                showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);
                            }
                        }
                    } catch (JSONException e) {
                        // Reached only from the success branch. It logs and nothing else, so the
                        // user sees no feedback.
                        e.printStackTrace();
                    } catch (IOException e) {
                        // An I/O failure while reading either body is logged only.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Also runs when cancelCall stops an enqueued call, because Retrofit reports
                    // cancellation through onFailure. The retry dialog then appears unless the
                    // activity is finishing.
                    showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);
                }
            });
        } else {
            Toast.makeText(context, R.string.internt_tryagain, Toast.LENGTH_LONG).show();
        }
    }

    private void showMessage(String message, boolean isShowNegativeButton) {
        // Because context is declared as Activity, the instanceof test doubles as a null check: a
        // null context fails it and nothing is shown.
        if (context instanceof Activity && !context.isFinishing()) {
            DialogHelper.showMessage(context, message, isShowNegativeButton);
        }
    }

    private void showMessageWithFinish(String message, boolean isShowNegativeButton) {
        if (context instanceof Activity && !context.isFinishing()) {
            DialogHelper.showMessageWithFinish(context, message, isShowNegativeButton);
        }
    }

    /**
     * Guards against showing a window on a finishing or missing activity, then widens to the
     * Context-typed overload that builds the dialog.
     */
    private void showMessageWithFinishWithRetry(String message, boolean isShowNegativeButton) {
        if (context instanceof Activity && !context.isFinishing()) {
            showMessageWithFinishWithRetry(context, message, isShowNegativeButton);
        }
    }

    /**
     * Entry point. Calling it again replaces the stored activity and flag, and it fires a new
     * request straight away.
     */
    public void callPresenter(Activity activity,Boolean isShowLockScreen) {
        this.context = activity;
        this.showLockScreen=isShowLockScreen;
        // The application context is used for preferences so that storage does not hold the
        // activity itself.
        this.preferencesStorage = new PreferenceStore(activity.getApplicationContext());
        this.dialogs = new DialogHelper();
        getLanguageList();
    }

    /**
     * Does nothing if no request was ever enqueued, for example when every attempt so far was made
     * while offline.
     */
    public void cancelCall() {
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Does nothing unless a progress dialog exists and is currently visible.
     */
    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The parameter shadows the field, but the payload always comes from the data and
     * showLockScreen fields. An activity of any other type receives nothing.
     */
    public void publishData(Activity context) {
        if (context != null) {
            if (context instanceof ChildCustomizationActivity) {
                ((ChildCustomizationActivity) context).languageDataFromServer(data);
            }else if (context instanceof ChildLearningBlocksActivity) {
               ((ChildLearningBlocksActivity) context).languageDataFromServer(data,showLockScreen);
            }else if (context instanceof PhonicsLevelActivity) {
                ((PhonicsLevelActivity) context).languageDataFromServer(data,showLockScreen);
            }
        }
    }

    private void showMessageWithFinishWithRetry(final Context context, String message, final boolean isShowCancellButton) {
        // The try-again sound plays only for the generic message. Server-supplied error text is
        // shown without it.
        if (message.equals(AppConstants.SOMETHING_WRONG)) {
            SoundPlayer.playMusic(context, AppConstants.TRY_AGAIN);
        }
        // The font is loaded from assets again each time a dialog is built.
        Typeface amaranth_regular = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");
        PreferenceStore preferences = new PreferenceStore(context);
        final Dialog simpledialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        simpledialog.setContentView(R.layout.custom_dialog);
        // Brightness is adjusted only when a nonzero "brightness" value has been stored. With 0,
        // the dialog keeps the window default.
        if (preferences.getFloatData("brightness") != 0) {
            WindowManager.LayoutParams lp = simpledialog.getWindow().getAttributes();
            lp.screenBrightness = BrightnessHelper.screenBrightness(context);
            simpledialog.getWindow().setAttributes(lp);
        }
        TextView dialogMessage = simpledialog.findViewById(R.id.dialog_message_tv);
        Button positive = simpledialog.findViewById(R.id.dialog_ok_bv);
        Button negative = simpledialog.findViewById(R.id.dialog_cancel_bv);
        dialogMessage.setTypeface(amaranth_regular);
        positive.setTypeface(amaranth_regular);
        negative.setTypeface(amaranth_regular);
        dialogMessage.setText(message);
        positive.setText(R.string.retry);
        // The negative button is removed entirely with GONE when it is not wanted, not just
        // hidden.
        if (isShowCancellButton) {
            negative.setVisibility(View.VISIBLE);
            negative.setText(R.string.cancel);
        } else {
            negative.setVisibility(View.GONE);
        }
        positive.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SoundPlayer.playMusic(context, AppConstants.OK_BUTTON);
                simpledialog.dismiss();
                // A retry reruns the whole request path, including the connectivity check, so when
                // offline it shows the toast instead.
                getLanguageList();
            }
        });

        simpledialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key is consumed after playing a sound, so this dialog can only close
                // through its buttons.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SoundPlayer.playMusic(context, AppConstants.BACK_BUTTON);
                    return true;
                } else return false;
            }
        });

        negative.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SoundPlayer.playMusic(context, AppConstants.CANCEL_BUTTON);
                // Cancel dismisses the dialog and then closes the host activity.
                simpledialog.dismiss();
                ((Activity) context).finish();
            }
        });
        // The activity is checked again here because building the dialog happens after the
        // asynchronous response. Showing a window on a finishing activity would fail.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            simpledialog.show();
        }
    }
}
