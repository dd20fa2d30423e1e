/*
 * Fetches the category list for the signed-in child and hands it to CategorySelectionActivity.
 * callPresenter stores the activity and builds the preference store, then getCategoryList checks
 * connectivity, shows a loader that touches outside cannot close, and enqueues the request with
 * the stored token and child id. On success the parsed CategoryList goes into data and then to
 * publishData. A 401 status runs TokenRefreshPresenter and repeats the request when the refresh
 * succeeds; other failures open a message or retry dialog whose Retry calls getCategoryList again.
 * cancelCall cancels the request held in call.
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
import com.rallelin.youhuu.view.activity.UserOnBoarding.LoginActivity;
import com.rallelin.youhuu.view.activity.Video.CategorySelectionActivity;
import app.category.CategoryList;
import com.rallelin.youhuu.interfaces.ActionCallback;

import java.io.IOException;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryPresenter {

    /**
     * Built in callPresenter from the application context; supplies the "token" and "childid"
     * values read for every request.
     */
    private PreferenceStore preferencesStorage;
    private DialogHelper dialogs;
    /**
     * Activity given to callPresenter; the loader, dialogs, toast and publishData all use it, so
     * callPresenter must run before any other method.
     */
    private Activity context;
    private Dialog progressDialog;
    /**
     * Last parsed category list, assigned just before publishData reads it.
     */
    private CategoryList data;
    /**
     * Latest request; each retry or token refresh replaces it, so cancelCall reaches only the most
     * recent one.
     */
    private Call call;

    /**
     * Starts loading the category list for the given activity.
     *
     * @param context activity that receives the result
     */
    public void callPresenter(Activity context) {
        this.context = context;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        dialogs = new DialogHelper();
        getCategoryList();
    }

    /**
     * Does nothing before the first request. With Retrofit a cancelled call reports to onFailure,
     * which closes the loader and offers Retry if the activity is not finishing.
     */
    public void cancelCall() {
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * stop loader
     */
    public void dismissDialog() {
        // Leaves the loader alone once the activity is finishing; otherwise closes it only while
        // it is showing.
        if (progressDialog != null) {
            if (progressDialog.isShowing() && !context.isFinishing()) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    private void getCategoryList() {
        // Chooses between the network request and the offline path.
        if (ConnectivityReceiver.manualCheck()) {
            // Kept in a field so dismissDialog can close it from either callback.
            progressDialog = DialogHelper.showLoading(context, false);
            progressDialog.setCanceledOnTouchOutside(false);
            // Sends the stored token and child id plus a fixed "16.8" value; the call is stored
            // for cancelCall.
            call = ApiClient.get().getCategories(preferencesStorage.getStringData("token"), preferencesStorage.getStringData("childid"), "16.8");
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Only 200 and 201 count as success; every other code is handled by
                        // parsing the error body.
                        if (response.code() == 200 || response.code() == 201) {
                            JSONObject jsonResponse = new JSONObject(response.body().string());
                            // The body must be a JSON object. Anything else throws JSONException,
                            // which shows the generic error with Retry; the finally block still
                            // dismisses the loader.
                            data = new Gson().fromJson(jsonResponse.toString(), CategoryList.class);
                            publishData(context);
                        } else {
                            JSONObject jsonResponse = new JSONObject(response.errorBody().string());
                            // The status is compared as text, so a numeric 401 and the string
                            // "401" both match.
                            if (jsonResponse.has("status") && jsonResponse.get("status").toString().equalsIgnoreCase("401") ) {
                                // When the refresh succeeds the full request runs again with a new
                                // loader; when it fails nothing more happens and the user sees no
                                // message.
                                TokenRefreshPresenter pRegister = new TokenRefreshPresenter();
                                pRegister.callPresenter(context, new ActionCallback() {
                                    @Override
                                    public void onActionSuccess(String data) {
                                       getCategoryList();
                                    }

                                    @Override
                                    public void onActionFailure(Throwable t) {

                                    }
                                });

                            } else if (jsonResponse.has("error")) {
                                // The server's error text is shown with both Retry and Cancel.
                                showMessageWithFinishWithRetry(context,jsonResponse.get("error").toString(), true);
                            } else {
                                // Error bodies with neither a status nor an error field get
                                // DialogHelper's finishing message with no cancel option.
                                showMessageWithFinish(AppConstants.SOMETHING_WRONG, false);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Bodies that are not JSON objects end here and get the generic retry
                        // dialog.
                        showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);
                    } catch (IOException e) {
                        // A failed body read is only logged; no message is shown, though finally
                        // still closes the loader.
                        e.printStackTrace();
                    } finally {
                        // Runs on every branch, including the 401 path, so this attempt's loader
                        // closes even while a refresh starts a new request.
                        dismissDialog();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Transport failure: the loader closes before the retry dialog is built.
                    dismissDialog();
                    showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);
                }
            });
        } else {
            // Offline: no loader or request, only the toast and the offline switch.
            Toast.makeText(context, R.string.internt_tryagain, Toast.LENGTH_LONG).show();
            trigerOfflineMode(context);
        }
    }

    /**
     * Publish Data to Main Activity
     * @param mContext - Main Activity
     */
    public void publishData(Activity mContext){
        // Only CategorySelectionActivity receives the list; for any other activity the parsed data
        // is not passed on.
        if(mContext != null && mContext instanceof CategorySelectionActivity){
            ((CategorySelectionActivity) mContext).categoryListFromServer(data);
        }
    }
    private void showMessage(String message, boolean isToCancelShow) {
        if (context instanceof Activity && !context.isFinishing()) {
            DialogHelper.showMessage(context, message, isToCancelShow);
        }
    }
    private void showMessageWithFinish(String message, boolean isToCancelShow) {
        if (context instanceof Activity && !context.isFinishing()) {
            DialogHelper.showMessageWithFinish(context, message, isToCancelShow);
        }
    }
    private void showMessageWithFinishWithRetry(String message, boolean isToCancelShow) {
        if (context instanceof Activity && !context.isFinishing()) {
            showMessageWithFinishWithRetry(context, message, isToCancelShow);
        }
    }
    /**
     * Builds a full-screen dialog from custom_dialog with the message, a Retry button that reruns
     * getCategoryList and an optional Cancel that finishes the activity. The context cast in the
     * Cancel listener holds because the caller passes the stored Activity.
     */
    private void showMessageWithFinishWithRetry(Context context, String message, boolean isToCancelShow) {

        // The sound plays only when the text equals the generic error constant; server-supplied
        // text stays silent.
        if(message.equals(AppConstants.SOMETHING_WRONG)){
            SoundPlayer.playMusic(context, AppConstants.TRY_AGAIN);
        }

        // The font is loaded from assets each time a dialog is built.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");
        new PreferenceStore(context);
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.custom_dialog);
// set the custom dialog components - text and buttons
        TextView text = (TextView) dialog.findViewById(R.id.dialog_message_tv);
        Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialog_ok_bv);
        Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialog_cancel_bv);
        text.setTypeface(typeface);
        dialogButtonOK.setTypeface(typeface);
        dialogButtonCancel.setTypeface(typeface);
        text.setText(message);
        dialogButtonOK.setText(R.string.retry);
        // Without Cancel the dialog can only be left through Retry, because Back is consumed
        // below.
        if (isToCancelShow) {
            dialogButtonCancel.setVisibility(View.VISIBLE);
            dialogButtonCancel.setText(R.string.cancel);
        } else {
            dialogButtonCancel.setVisibility(View.GONE);
        }

        dialogButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playMusic(context, AppConstants.OK_BUTTON);
                dialog.dismiss();
                // The retry repeats the connectivity check, so retrying while offline gives the
                // toast and offline switch instead of a request.
                getCategoryList();

            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes Back so the dialog stays open; it only plays a sound.
                // Other keys return false and keep their default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SoundPlayer.playMusic(context, AppConstants.BACK_BUTTON);
                    return true;
                }
                return false;
            }
        });
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playMusic(context, AppConstants.CANCEL_BUTTON);
                dialog.dismiss();
                ((Activity) context).finish();
            }
        });

        // Checked again before showing, since the dialog may be built after the activity has begun
        // finishing.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Switches the login screen to offline mode.
     * @param mContext - Main Activity
     */
    public void trigerOfflineMode(Activity mContext){
        // Only LoginActivity is switched to offline mode; for any other activity the offline path
        // shows just the toast.
        if(mContext != null && mContext instanceof LoginActivity){
            ((LoginActivity) mContext).offlineModeTrigger();
        }
    }
}
