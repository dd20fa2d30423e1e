/*
 * Loads one page of the social feed from the server and hands it to the feed screen. callPresenter
 * stores the activity, the loader flag and the offset/limit window, then getFeed checks
 * connectivity, optionally shows a loading dialog and enqueues the request with the stored token
 * and child id. A success is parsed into a PostList and passed to FeedHomeActivity as a first or
 * later page. A 401 status refreshes the token and repeats the same request, while other failures
 * end in message dialogs, some of which rerun getFeed.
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
import com.rallelin.youhuu.view.activity.SocialFeed.FeedHomeActivity;

import community.PostList;
import com.rallelin.youhuu.interfaces.ActionCallback;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the state of one feed request so that Retry and the token-refresh path can call getFeed
 * again without arguments; callPresenter must run first, since getFeed reads context,
 * preferencesStorage, offset and limit.
 */
public class FeedPresenter {
    private Activity context;
    private Dialog loadingDialog;
    private PreferenceStore preferencesStorage;
    private DialogHelper dialogs;
    /**
     * When true, a blocking loading dialog opens for each request, including requests started by
     * Retry or after a token refresh.
     */
    Boolean show_refresh = true;
    /**
     * Last parsed page; publishData reads it right after each successful response.
     */
    PostList post;
    /**
     * Start index of the requested page; publishData uses it to choose between replacing the list
     * and appending to it.
     */
    int offset = 0;
    int limit;

    private void getFeed() {
        boolean connectionStatus = ConnectivityReceiver.manualCheck();
        if (connectionStatus) {
            if (show_refresh) {
                loadingDialog = DialogHelper.showLoading(context, false);
                loadingDialog.setCanceledOnTouchOutside(false);
            }
            // Token and child id are read from preferences on every call rather than cached, so
            // each retry uses whatever values preferences hold at that moment.
            ApiClient.get().getFeedData(preferencesStorage.getStringData("token"), preferencesStorage.getStringData("childid"),offset, limit, "16.8")
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                            JSONObject jsonObject;
                            try {
                                // Both 200 and 201 count as success; any other code is read from
                                // errorBody instead.
                                if (response.code() == 200 || response.code() == 201) {

                                    jsonObject = new JSONObject(response.body().string());
                                    // The body is parsed as a JSONObject first, so malformed JSON
                                    // throws JSONException and leads to the retry dialog before
                                    // Gson sees it.
                                    post = new Gson().fromJson(jsonObject.toString(), PostList.class);
                                    publishData(context);
                                } else {

                                    // The error body is also parsed as JSON; if it is not JSON,
                                    // JSONException again leads to the retry dialog.
                                    jsonObject = new JSONObject(response.errorBody().string());
                                    // token expired: refresh it, then load the feed again
                                    if (jsonObject.has("status") && jsonObject.get("status").toString().equalsIgnoreCase("401")) {
                                        new TokenRefreshPresenter().callPresenter(context, new ActionCallback() {
                                            @Override
                                            public void onActionSuccess(String message) {
                                                // Requests the same page with the same offset and
                                                // limit; with show_refresh true a new loading dialog
                                                // opens.
                                                getFeed();
                                            }

                                            @Override
                                            public void onActionFailure(Throwable t) {

                                            }

                                        });
                                    } else if (jsonObject.has("error")) {
                                        // showCancel is true here, so the retry dialog offers Cancel,
                                        // which closes the activity.
                                        showMessageWithFinishWithRetry(context, jsonObject.get("error").toString(), true);
                                    } else
                                        showMessageWithFinish(AppConstants.SOMETHING_WRONG, false);
                                }
                            } catch (JSONException e) {

                                e.printStackTrace();
                                // Parse failures on success and error bodies alike end here,
                                // offering Retry and Cancel.
                                showMessageWithFinishWithRetry(context, AppConstants.SOMETHING_WRONG, true);
                            } catch (IOException e) {

                                // A failed body read is only logged; no message is shown, though
                                // finally still hides the loader.
                                e.printStackTrace();
                            } finally {

                                // Placed in finally so the loader closes whichever branch ran,
                                // including a thrown exception.
                                dismissDialog();

                            }

                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {

                            dismissDialog();
                            // On a transport failure the loader is closed first, then a message
                            // without Retry is shown.
                            showMessageWithFinish(context.getString(R.string.cant_reach_server1), false);

                        }
                    });
        } else
            showMessageWithFinishWithRetry(context, AppConstants.CHECK_CONNECTION_FALSE, true);
    }

    private void showMessageWithFinish(String message, boolean showCancel) {
        // Skips the dialog once the activity is finishing, so nothing is attached to a closing
        // window.
        if (context instanceof Activity && !context.isFinishing())
            DialogHelper.showMessageWithFinish(context, message, showCancel);
    }

    /**
     * Full-screen dialog whose OK button always retries the feed. Cancel appears only when showCancel
     * is true and finishes the activity, so context must be an Activity. Back is consumed, so the
     * user has to choose.
     */
    private void showMessageWithFinishWithRetry(Context context, String message, boolean showCancel) {

        // Only the generic error text plays the try-again sound; server error strings and the
        // no-connection text appear silently.
        if (message.equals(AppConstants.SOMETHING_WRONG))
            SoundPlayer.playMusic(context, AppConstants.TRY_AGAIN);
        final Typeface mFont = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");
        final Dialog simpledialog;
        PreferenceStore preferencesStorage = new PreferenceStore(context);
        // A new full-screen dialog is built on every call, so each failure creates its own dialog.
        simpledialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        simpledialog.setContentView(R.layout.custom_dialog);
        TextView msg = (TextView) simpledialog.findViewById(R.id.dialog_message_tv);
        Button ok = (Button) simpledialog.findViewById(R.id.dialog_ok_bv);
        Button cancel = (Button) simpledialog.findViewById(R.id.dialog_cancel_bv);
        msg.setTypeface(mFont);
        ok.setTypeface(mFont);
        cancel.setTypeface(mFont);
        msg.setText(message);
        ok.setText(R.string.retry);
        if (showCancel) {
            cancel.setVisibility(View.VISIBLE);
            cancel.setText(R.string.cancel);
        } else
            cancel.setVisibility(View.GONE);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SoundPlayer.playMusic(context, AppConstants.OK_BUTTON);
                simpledialog.dismiss();

                // Runs getFeed with the fields from the last callPresenter, so the same page is
                // requested again.
                getFeed();


            }
        });

        simpledialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SoundPlayer.playMusic(context, AppConstants.BACK_BUTTON);
                    // consume the back key so the dialog stays open
                    return true;
                } else
                    return false;
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SoundPlayer.playMusic(context, AppConstants.CANCEL_BUTTON);
                simpledialog.dismiss();

                ((Activity) context).finish();

            }
        });

        simpledialog.show();

    }

    /**
     * Stores the activity, loader flag and paging window, then starts the request; for example
     * (activity, true, 0, 20) loads the first 20 posts with a loader, and (activity, false, 20,
     * 20) fetches the next 20 without one.
     */
    public void callPresenter(Activity activity, Boolean show_refresh, int offset, int limit) {
        this.context = activity;
        this.show_refresh = show_refresh;
        // Must be set before getFeed runs, because getFeed reads the token and child id from it.
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        dialogs = new DialogHelper();
        this.offset = offset;
        this.limit = limit;
        getFeed();
    }

    public void dismissDialog() {
        // Dismisses only a dialog that is showing, and only while the activity is not yet
        // destroyed.
        if ((loadingDialog != null) && loadingDialog.isShowing())
            if (!context.isDestroyed() && loadingDialog.isShowing())
                loadingDialog.dismiss();
    }

    /**
     * Only FeedHomeActivity receives data; for any other activity the parsed page stays in post
     * and is not delivered.
     */
    public void publishData(Activity context) {
        if (context != null) {
            if (context instanceof FeedHomeActivity) {
                // Offset 0 calls postFeedData for a fresh list; any positive offset, such as 20,
                // calls feedNextData for the next page.
                if (offset > 0)
                    ((FeedHomeActivity) context).feedNextData(post);
                else
                    ((FeedHomeActivity) context).postFeedData(post);
            }

        }
    }

}
