/*
 * Sends a social-feed post to the server and reports the outcome to the screen that started it.
 * callPresenter stores the activity and the PostRequest, then getPOSt checks connectivity, shows a
 * blocking loading dialog and enqueues an authenticated Retrofit call. The asynchronous callback
 * does one of three things: it notifies CreatePostActivity through publishData, it refreshes the
 * token and resends on a 401 status, or it opens a dialog whose Retry button calls getPOSt again
 * with the same stored post. The activity, post and loadingDialog fields are shared between these
 * steps, so callPresenter must run before any of them.
 */
package com.rallelin.youhuu.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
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
import com.rallelin.youhuu.view.activity.SocialFeed.CreatePostActivity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.rallelin.youhuu.interfaces.ActionCallback;
import community.PostRequest;

public class CreatePostPresenter {

    private Activity context;
    private PreferenceStore preferencesStorage;
    private DialogHelper dialogs;
    /**
     * Holds the spinner from the latest getPOSt attempt; each attempt replaces it, and
     * dismissDialog only closes the one currently held.
     */
    private Dialog loadingDialog;
    /**
     * Kept so that every resend, whether from the Retry button or after a token refresh, uses the
     * identical PostRequest.
     */
    PostRequest post;

    public void callPresenter(Activity context,PostRequest post) {
        this.context = context;
        this.post=post;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        dialogs = new DialogHelper();
        getPOSt();
    }

    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // The destroyed-activity check avoids dismissing a dialog whose window belonged to an
            // activity that no longer exists, which can throw on Android.
            if(!context.isDestroyed()&&loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }


    private void getPOSt() {

        // Without a connection no request is made; the else branch offers a retry dialog instead.
        if (ConnectivityReceiver.manualCheck()) {

            loadingDialog = DialogHelper.showLoading(context, false);
            loadingDialog.setCanceledOnTouchOutside(false);

        // The auth token is read from preferences under "token" and sent with the post and the
        // fixed "16.8" argument.
        retrofit2.Call<okhttp3.ResponseBody> call = ApiClient.get().sendPostData(preferencesStorage.getStringData("token"),post,"16.8");


        call.enqueue(new retrofit2.Callback<okhttp3.ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<okhttp3.ResponseBody> call, retrofit2.Response<okhttp3.ResponseBody> response) {
                try {
                    if (response.code() == 200 || response.code() == 201) {

                        // The parsed object is not needed for the result; if the body is not JSON,
                        // the JSONException handler below still publishes because the code is 200
                        // or 201.
                        JSONObject obj = new JSONObject(response.body().string());

                        publishData(context);

                    } else {
                        JSONObject obj = new JSONObject(response.errorBody().string());
                        // The status is compared as text, so a numeric 401 and the string "401" in
                        // the error JSON both trigger a token refresh.
                        if ((obj.has("status")) && obj.get("status").toString().equalsIgnoreCase("401"))
                        {


                            TokenRefreshPresenter tokenRefreshPresenter = new TokenRefreshPresenter();
                            ActionCallback actionCallback=new ActionCallback() {
                                @Override
                                public void onActionSuccess(String response) {

                                    // On a successful refresh the whole request is repeated,
                                    // including a fresh connectivity check and a new loading
                                    // dialog.
                                    getPOSt();

                                }

                                @Override
                                public void onActionFailure(Throwable t) {

                                }
                            };
                            tokenRefreshPresenter.callPresenter(context,actionCallback);

                        }
                        else if(obj.has("error")){
                            // Server-supplied error text is shown with Retry and Cancel buttons,
                            // and Cancel finishes the activity.
                            showMessageWithFinishWithRetry(context,obj.get("error").toString(), true);
                        }
                        else {
                            // Used when the error body has neither a 401 status nor an error
                            // field; the generic text goes through DialogHelper with no negative
                            // button.
                            showMessageWithFinish(AppConstants.SOMETHING_WRONG, false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reached when a body is not valid JSON; a success code still counts as a
                    // posted item, and any other code offers a retry.
                    if (response.code() == 200 || response.code() == 201) {
                        publishData(context);
                    } else {
                        showMessageWithFinishWithRetry(context, AppConstants.SOMETHING_WRONG, true);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Runs after every handled outcome, including after a retry dialog has been
                    // opened, so the spinner is closed once the response is processed.
                    dismissDialog();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<okhttp3.ResponseBody> call, Throwable t) {

                // Network or conversion failures end with a plain message rather than the retry
                // dialog.
                dismissDialog();
                showMessageWithFinish(context.getString(R.string.cant_reach_server1), false);
            }

        });
        } else {
            // CHECK_CONNECTION_FALSE is not SOMETHING_WRONG, so no try-again sound plays for this
            // dialog.
            showMessageWithFinishWithRetry(context, AppConstants.CHECK_CONNECTION_FALSE, true);
        }
    }

    private void showMessageWithFinish(String message, boolean isShowNegativeMsg) {
        // Skips the dialog when the activity is already finishing, because a window cannot be
        // shown for it.
        if (context instanceof Activity && !context.isFinishing()) {
            DialogHelper.showMessageWithFinish(context, message, isShowNegativeMsg);
        }
    }



    private void showMessageWithFinishWithRetry(final Context context, String message, boolean isShowNegativeMsg) {

        // The try-again sound is tied to the exact generic message; server-supplied texts play no
        // sound.
        if (message.equals(AppConstants.SOMETHING_WRONG)) {
            SoundPlayer.playMusic(context, AppConstants.TRY_AGAIN);
        }

        //customdialog starts
        final Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");
        final PreferenceStore preferenceStore = new PreferenceStore(context);

        // The full-screen theme lets the custom layout cover the whole screen.
        final Dialog simpledialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        simpledialog.setContentView(R.layout.custom_dialog);
        

        TextView dialog_title = (TextView) simpledialog.findViewById(R.id.dialog_message_tv);
        Button button_pos = (Button) simpledialog.findViewById(R.id.dialog_ok_bv);
        Button button_neg = (Button) simpledialog.findViewById(R.id.dialog_cancel_bv);

        dialog_title.setTypeface(typeface);
        button_pos.setTypeface(typeface);
        button_neg.setTypeface(typeface);

        dialog_title.setText(message);
        button_pos.setText(R.string.retry);

        if (isShowNegativeMsg) {
            button_neg.setVisibility(View.VISIBLE);
            button_neg.setText(R.string.cancel);
        } else {
            button_neg.setVisibility(View.GONE);
        }
        button_pos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                SoundPlayer.playMusic(context, AppConstants.OK_BUTTON);
                simpledialog.dismiss();
                // Retry calls getPOSt again, which reuses the stored post and reads the token
                // afresh.
                getPOSt();


            }
        });

        simpledialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(android.content.DialogInterface dialog, int keyCode, android.view.KeyEvent event) {

                // Returning true consumes Back, so the dialog cannot be closed without choosing a
                // button; only a sound plays.
                if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                    SoundPlayer.playMusic(context, AppConstants.BACK_BUTTON);
                    return true;

                } else {
                    return false; // pass on to be processed as normal
                }
            }
        });

        button_neg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                SoundPlayer.playMusic(context, AppConstants.CANCEL_BUTTON);
                // Cancel abandons the post by finishing the activity; the cast holds because every
                // caller passes the stored Activity.
                simpledialog.dismiss();
                ((Activity) context).finish();
            }
        });

        simpledialog.show();
        //customdialog ends
    }

    /**
     * Only a CreatePostActivity is notified; for any other activity, or null, nothing happens.
     */
    public void publishData(Activity context) {

        if (context != null) {
            if (context instanceof CreatePostActivity) {
                ((CreatePostActivity) context).postsuccess();


            }


        }

    }
}
