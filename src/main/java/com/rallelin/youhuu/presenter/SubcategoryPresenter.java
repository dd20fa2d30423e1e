/*
 * Loads the subcategory catalog for one learning id and hands it to the activity that asked for
 * it. callPresenter stores the activity, helpers and learning id, then starts the request;
 * callbacks and the retry dialog read these fields. A 200 or 201 body becomes a CatalogResponse
 * passed to publishData. A 401 status refreshes the token and repeats the request, a server error
 * text shows a retry dialog, and other error bodies show a closing message. A transport failure
 * shows only a toast and leaves the activity open.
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
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.view.activity.Voice.ChildLearningBlocksActivity;
import com.rallelin.youhuu.view.activity.Voice.ChildVoiceCategoryActivity;
import app.catalog.CatalogResponse;
import com.rallelin.youhuu.interfaces.ActionCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SubcategoryPresenter {
    private Activity context;
    private DialogHelper dialogs;
    private PreferenceStore preferencesStorage;
    /**
     * Set by callPresenter and sent unchanged with every request, retry and post-refresh repeat.
     */
    String learningId;
    /**
     * Holds the latest request's loading dialog for dismissDialog; each request replaces it.
     */
    private Dialog loadingDialog;
    /**
     * Last CatalogResponse from a 200 or 201 response, read by publishData; null until one
     * arrives.
     */
    private CatalogResponse data;

    /**
     * Sends the catalog request asynchronously behind a loading dialog; with no connection it
     * shows the retry dialog and sends nothing.
     */
    private void getAssignemnt() {
        if (ConnectivityReceiver.manualCheck()) {
            loadingDialog = dialogs.showLoading(context, false);
            loadingDialog.setCanceledOnTouchOutside(false);
            // Token, child id, app language and learning medium are read from the store on every
            // call, so a retry or post-refresh request uses their current values.
            Call<ResponseBody> responseCall = ApiClient.get().getSubcategory(preferencesStorage.getStringData("token"),
                    learningId,
                    preferencesStorage.getStringData("childid"),
                    preferencesStorage.getStringData("app_lang"),
                    preferencesStorage.getStringData("learningMedium"), "1", "16.8");

            responseCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // The dialog is closed only while the activity is not finishing. The activity
                    // stays open, and no retry is offered here.
                    if (!context.isFinishing()) {
                        dismissDialog();
                    }
                    Toast.makeText(context.getApplicationContext(), AppConstants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {
                        if (response.code() == 200 || response.code() == 201) {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            Gson gson = new Gson();
                            data = gson.fromJson(jsonObject.toString(), CatalogResponse.class);
                            publishData(context);
                        } else {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            // Status is compared as text ignoring case, so a numeric or string 401
                            // both start a refresh.
                            if (jsonObject.has("status") && jsonObject.get("status").toString().equalsIgnoreCase("401")) {
                                // Session expired: refresh the token, then request again
                                TokenRefreshPresenter tokenRefreshPresenter = new TokenRefreshPresenter();
                                tokenRefreshPresenter.callPresenter(context, new ActionCallback() {
                                    @Override
                                    public void onActionSuccess(String data) {
                                        // On refresh success the full request repeats with a new
                                        // connectivity check and loading dialog.
                                        getAssignemnt();
                                    }

                                    @Override
                                    public void onActionFailure(Throwable throwable) {

                                    }
                                });
                            } else if (jsonObject.has("error")) {
                                // Server error text is shown with Retry and a visible Cancel.
                                showMessageWithFinishWithRetry(context, jsonObject.get("error").toString(), true);
                            } else {
                                // Without a 401 status or an error key, the generic message is
                                // shown through DialogHelper, not cancelable.
                                showMessageWithFinish(AppConstants.SOMETHING_WRONG, false);
                            }
                        }
                    } catch (JSONException e) {
                        // A read or parse error here only prints a stack trace: the activity gets
                        // no data and no dialog, though finally still closes the loader.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Runs after every branch, including right after a refresh is started; the
                        // repeated request shows its own loader.
                        dismissDialog();
                    }
                }
            });
        } else {
            // Offline: Retry checks connectivity again, and Cancel finishes the activity.
            showMessageWithFinishWithRetry(context, AppConstants.CHECK_CONNECTION_FALSE, true);
        }
    }

    private void showMessage(String message, boolean cancelable) {
        if (context instanceof Activity) {
            if (!context.isFinishing()) {
                dialogs.showMessage(context, message, cancelable);
            }
        }
    }

    private void showMessageWithFinish(String message, boolean cancelable) {
        if (context instanceof Activity) {
            if (!context.isFinishing()) {
                dialogs.showMessageWithFinish(context, message, cancelable);
            }
        }
    }

    /**
     * Full-screen custom_dialog with Retry, which runs the request again, and Cancel, which
     * finishes the activity. The context parameter shadows the field.
     */
    private void showMessageWithFinishWithRetry(Context context, String message, boolean cancelable) {

        // Plays the try-again sound only for the exact generic message.
        if (message.equals(AppConstants.SOMETHING_WRONG)) {
            SoundPlayer.playMusic(context, AppConstants.TRY_AGAIN);
        }
        Typeface onTypefaceRegular = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");
        PreferenceStore preferenceStore = new PreferenceStore(context);

        final Dialog simpledialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        simpledialog.setContentView(R.layout.custom_dialog);

        TextView dialogMsg = simpledialog.findViewById(R.id.dialog_message_tv);
        Button okButton = simpledialog.findViewById(R.id.dialog_ok_bv);
        Button cancelButton = simpledialog.findViewById(R.id.dialog_cancel_bv);
        dialogMsg.setTypeface(onTypefaceRegular);
        okButton.setTypeface(onTypefaceRegular);
        cancelButton.setTypeface(onTypefaceRegular);

        dialogMsg.setText(message);
        okButton.setText(R.string.retry);
        // Cancel is shown only when cancelable; every call in this file passes true.
        if (cancelable) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(R.string.cancel);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
        // Dismisses first so that a failed retry can open a new dialog without stacking on this
        // one.
        okButton.setOnClickListener(view -> {
            SoundPlayer.playMusic(context, AppConstants.OK_BUTTON);
            simpledialog.dismiss();
            getAssignemnt();
        });
        // The back key is swallowed; it only plays a sound
        simpledialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SoundPlayer.playMusic(context, AppConstants.BACK_BUTTON);
                    return true;
                } else
                    return false;
            }
        });
        cancelButton.setOnClickListener(view -> {
            SoundPlayer.playMusic(context, AppConstants.CANCEL_BUTTON);
            simpledialog.dismiss();
            ((Activity) context).finish();
        });
        // Shows the dialog when the context is not an Activity, or is an Activity that is not
        // finishing.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            simpledialog.show();
        }
    }

    /**
     * Must run first: it sets all shared fields, then starts the request.
     */
    public void callPresenter(Activity context, String learningId) {
        this.context = context;
        this.preferencesStorage = new PreferenceStore(context.getApplicationContext());
        this.dialogs = new DialogHelper();
        this.learningId = learningId;
        getAssignemnt();
    }

    /**
     * Does nothing before a loader exists; otherwise it closes it only while it is showing and the
     * activity is not finishing.
     */
    public void dismissDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing() && !context.isFinishing()) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }
    }


    /**
     * Delivers data only to the two category activities; other activity types receive nothing.
     */
    public void publishData(Activity context) {
        if (context != null) {
            if (context instanceof ChildLearningBlocksActivity) {
                ((ChildLearningBlocksActivity) context).subCategoryFromServer(data);
            } else if (context instanceof ChildVoiceCategoryActivity) {
                ((ChildVoiceCategoryActivity) context).subCategoryFromServer(data);
            }
        }
    }
}
