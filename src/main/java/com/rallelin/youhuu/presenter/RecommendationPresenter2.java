/*
 * Fetches recommended cards for a subcategory and id and hands the parsed CatalogResponse to
 * whichever assignment or game activity requested them. callPresenter stores the activity, the two
 * ids and whether to show a loading dialog, then calls getclassDetails. getclassDetails checks
 * connectivity, optionally shows the dialog and enqueues a request carrying the token, child id
 * and learning medium from preferences. A 200 or 201 body is converted with Gson into the data
 * field, which publishData passes to the matching activity type; error bodies with an "error" key,
 * and parse failures, show message dialogs. showMessageWithFinishWithRetry builds a full-screen
 * dialog whose retry button re-runs the request from the stored fields and whose cancel button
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
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.R.id;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.BrightnessHelper;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.Games.baloonnormal.BaloonPopActivity;
import com.rallelin.youhuu.view.activity.Games.hidenseek.HideNSeekActivity;
import com.rallelin.youhuu.view.activity.Games.whackamole.WhackGameActivity;
import com.rallelin.youhuu.view.activity.Voice.IdentifyAndUnderstandAssignmentActivity;
import com.rallelin.youhuu.view.activity.Voice.ListenAndLearnAssignmentActivity;
import com.rallelin.youhuu.view.activity.Voice.ReadAssignmentActivity;
import com.rallelin.youhuu.view.activity.Voice.SpeechAssignmentActivity;

import app.catalog.CatalogResponse;
import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendationPresenter2 {
    private PreferenceStore preferencesStorage;
    private Activity context;
    private DialogHelper dialogs;
    private Dialog dialog;
    /**
     * Set by callPresenter and reused as they are when the retry button calls getclassDetails
     * again.
     */
    String l_id,subcategoryName;
    /**
     * Holds the latest parsed response; it is assigned just before publishData reads it.
     */
    private CatalogResponse data;
    /**
     * Defaults to true but is overwritten by every callPresenter call. Both the show and the
     * dismiss steps check it, so a call started with false never opens or closes a loading dialog.
     */
    boolean showLoadingDialog=true;

    /**
     * Reads only fields, which lets the retry dialog call it again without arguments.
     */
    private void getclassDetails() {
        if (ConnectivityReceiver.manualCheck()) {
            // When this is false, dialog may still refer to a dialog from an earlier call.
            if (showLoadingDialog) {
                dialog = DialogHelper.showLoading(context, false);
                dialog.setCanceledOnTouchOutside(false);
            }
            // l_id goes before subcategoryName here, although callPresenter takes them in the
            // opposite order. The child id and learning medium are read from preferences at
            // request time, not at callPresenter time.
            ApiClient.get().getCardsRecmdClass(preferencesStorage.getStringData("token"),l_id,subcategoryName,preferencesStorage.getStringData("childid"),
                    preferencesStorage.getStringData("learningMedium"),
                    "16.8").enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {

                        JSONObject jsonObject;
                        if (response.code() == 200 || response.code() == 201) {

                            // The body is parsed and then serialised again for Gson, so a body
                            // that is not JSON throws and shows the SOMETHING_WRONG dialog.
                            jsonObject = new JSONObject(response.body().string());
                            data = new Gson().fromJson(jsonObject.toString(), CatalogResponse.class);
                            // data is assigned on the line before, so the activity receives this
                            // response's cards.
                            publishData(context);
                            // Adds a breadcrumb to Crashlytics logs and reports nothing as an
                            // error.
                            FirebaseCrashlytics.getInstance().log("get_cards_recommendation Api Call Successful");
                        } else {
                            jsonObject = new JSONObject(response.errorBody().string());
                            // An error body without an "error" key shows nothing; the loading
                            // dialog is just dismissed.
                            if (jsonObject.has("error")) {
                                DialogHelper.showMessage(context, jsonObject.get("error").toString(), false);
                                FirebaseCrashlytics.getInstance().log("get_cards_recommendation Api Call Error");
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        DialogHelper.showMessage(context, AppConstants.SOMETHING_WRONG, false);
                    } catch (IOException e) {
                        e.printStackTrace();
                        DialogHelper.showMessage(context, AppConstants.SOMETHING_WRONG, false);
                    }
                    // Uses the same flag that decided whether the dialog was shown.
                    if (showLoadingDialog)
                        dismissDialog();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (showLoadingDialog)
                        dismissDialog();
                    // Network failures show a toast, while HTTP errors show a message dialog.
                    Toast.makeText(context.getApplicationContext(), AppConstants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();

                }
            });
        } else {
            // When offline, no request is sent and no loading dialog is opened.
            showMessage(AppConstants.CHECK_CONNECTION_FALSE, false);
        }
    }

    /**
     * The activity types are checked in order and the first match receives data; any other
     * activity gets nothing.
     */
    private void publishData(Activity context) {
        if (context != null) {
            if (context instanceof IdentifyAndUnderstandAssignmentActivity) {
                ((IdentifyAndUnderstandAssignmentActivity) context).recommendationCards(data);
            } else if (context instanceof ReadAssignmentActivity) {
                ((ReadAssignmentActivity) context).recommendationCards(data);
            } else if (context instanceof ListenAndLearnAssignmentActivity) {
                ((ListenAndLearnAssignmentActivity) context).recommendationCards(data);
            } else if (context instanceof SpeechAssignmentActivity) {
                ((SpeechAssignmentActivity) context).recommendationCards(data);
            }else if (context instanceof BaloonPopActivity) {
                ((BaloonPopActivity) context).recommendationCards(data);
            }else if (context instanceof WhackGameActivity) {
                ((WhackGameActivity) context).recommendationCards(data);
            }
            else if (context instanceof HideNSeekActivity) {
                ((HideNSeekActivity) context).recommendationCards(data);
            }
        }
    }

    /**
     * Always stops current music and plays the NO_INTERNET sound, whatever the message; its only
     * caller here passes CHECK_CONNECTION_FALSE.
     */
    private void showMessage(String message, boolean showCancel) {
        SoundPlayer.stopMusic();
        SoundPlayer.playMusic(context, AppConstants.NO_INTERNET);
        // context is declared as Activity, so this check is false only when context is null.
        if (context instanceof Activity) {
            if (!context.isFinishing())
                DialogHelper.showMessage(context, message, showCancel);
        }
    }

    /**
     * Checks that the activity is still running before delegating to the Context overload below.
     */
    private void showMessageWithFinishWithRetry(String message, boolean showCancel) {
        if (context instanceof Activity) {
            if (!context.isFinishing())
                showMessageWithFinishWithRetry(context, message, showCancel);
        }
    }

    /**
     * The request starts immediately, so the activity should be ready for recommendationCards when
     * this is called.
     */
    public void callPresenter(Activity context,String subcategoryName,String l_id,boolean showLoadingDialog) {
        this.context = context;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        this.l_id=l_id;
        this.showLoadingDialog=showLoadingDialog;
        // Without braces this if covers only the dialogs assignment; the lines below always run.
        if(showLoadingDialog)
        dialogs = new DialogHelper();

        this.subcategoryName=subcategoryName;

        getclassDetails();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            if (!context.isFinishing())
                dialog.dismiss();
        }
    }

    /**
     * A SOMETHING_WRONG message also plays the TRY_AGAIN sound; other messages play nothing here.
     */
    private void showMessageWithFinishWithRetry(Context context, String message, boolean showCancel) {
        if (message.equals(AppConstants.SOMETHING_WRONG))
            SoundPlayer.playMusic(context, AppConstants.TRY_AGAIN);
        // The typeface is loaded from assets on every call and applied to the message and both
        // buttons.
        Typeface tb = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");
        final PreferenceStore preferenceStore = new PreferenceStore(context);
        final Dialog simpledialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        simpledialog.setContentView(R.layout.custom_dialog);
        // A stored brightness of 0 leaves the window at its default brightness; any other value
        // applies BrightnessHelper's level to this dialog's window only.
        if (preferenceStore.getFloatData("brightness") != 0) {
            WindowManager.LayoutParams layoutParams = simpledialog.getWindow().getAttributes();
            layoutParams.screenBrightness = BrightnessHelper.screenBrightness(context);
            simpledialog.getWindow().setAttributes(layoutParams);
        }

        final TextView dialog_message_tv = (TextView) simpledialog.findViewById(id.dialog_message_tv);
        Button dialog_ok_bv = (Button) simpledialog.findViewById(id.dialog_ok_bv);
        Button dialog_cancel_bv = (Button) simpledialog.findViewById(id.dialog_cancel_bv);
        dialog_message_tv.setTypeface(tb);
        dialog_ok_bv.setTypeface(tb);
        dialog_cancel_bv.setTypeface(tb);
        dialog_message_tv.setText(message);
        // The confirm button is relabelled as retry, which matches its click handler below.
        dialog_ok_bv.setText(R.string.retry);
        if (showCancel) {
            dialog_cancel_bv.setVisibility(View.VISIBLE);
            dialog_cancel_bv.setText(R.string.cancel);
        } else
            dialog_cancel_bv.setVisibility(View.GONE);


        // Dismisses first, then calls getclassDetails again with the stored l_id and
        // subcategoryName; that call may show a new loading dialog.
        dialog_ok_bv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playMusic(context, AppConstants.OK_BUTTON);
                simpledialog.dismiss();
                getclassDetails();
            }
        });
        // Consuming the back key keeps the dialog open, so the user must choose retry or cancel.
        // Other keys return false and are handled normally.
        simpledialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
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
        // Cancel closes the dialog and finishes the activity that opened it; the cast relies on
        // context being an Activity.
        dialog_cancel_bv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playMusic(context, AppConstants.CANCEL_BUTTON);
                simpledialog.dismiss();
                ((Activity) context).finish();
            }
        });
        // Shows the dialog only while the activity is still running.
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing())
                simpledialog.show();
        }
    }
}
