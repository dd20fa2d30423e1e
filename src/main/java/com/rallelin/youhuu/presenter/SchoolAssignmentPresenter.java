/*
 * Requests the child's school assignments, parses the reply into a VideoListResponse and delivers
 * it to a CategorySelectionActivity. callPresenter stores the activity and builds the
 * PreferenceStore before getSchoolAssignments reads the child id and enqueues the call. Network
 * failures and most parse or read failures lead to a fullscreen retry dialog. In that dialog,
 * Retry reruns getSchoolAssignments and Cancel finishes the activity.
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

import app.schoolvideo.VideoListResponse;

import com.google.gson.Gson;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.Video.CategorySelectionActivity;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SchoolAssignmentPresenter {
    private Activity context;
    private PreferenceStore preferencesStorage;
    /**
     * Starts as an empty response rather than null, so a publishData call made before any reply
     * still passes a non-null object.
     */
    private VideoListResponse data = new VideoListResponse();
    private Dialog progressDialog;
    private DialogHelper dialogs;

    /**
     * Enqueues nothing when offline and only shows a toast. The Call is local, so this class
     * cannot cancel it later.
     */
    private void getSchoolAssignments() {
        if (ConnectivityReceiver.manualCheck()) {
            // Uses the client from ApiClient.getSchool() and sends only the child id, with no auth
            // token.
            Call call = ApiClient.getSchool()
                    .getSchoolAssignment(preferencesStorage.getStringData("childid"),"16.8");
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Only 200 and 201 count as success. Every other code goes to the error
                        // branch.
                        if (response.code() == 200 || response.code() == 201) {
                            // A body that is not a JSON object opens the retry dialog, and no
                            // callback follows.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            data = new Gson().fromJson(jsonObject.toString(), VideoListResponse.class);
                            publishData(context);
                        } else {
                            // An error body that is not JSON throws here, and the outer
                            // JSONException catch turns that into the generic retry dialog.
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            // An error body with an "error" key shows that text. One without it
                            // shows the generic message only for code 500, and nothing at all for
                            // other codes.
                            if (jsonObject.has("error")) {
                                showMessageWithFinishWithRetry(jsonObject.get("error").toString(), true);
                            } else if (response.code() == 500) {
                                showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failure while reading the body is treated the same as malformed JSON:
                        // log it, then offer a retry.
                        showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Covers network errors and any other failure that Retrofit reports before a
                    // response exists.
                    showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);
                }
            });
        } else {
            Toast.makeText(context, R.string.internt_tryagain, Toast.LENGTH_LONG).show();
        }
    }

    private void showMessageWithFinishWithRetry(String message, boolean isShowNegativeButton) {
        // Context is declared as Activity, so the instanceof test also rejects null. A finishing
        // activity gets no dialog.
        if (context instanceof Activity && !context.isFinishing()) {
            showMessageWithFinishWithRetry(context, message, isShowNegativeButton);
        }
    }

    /**
     * Entry point. Each call replaces the stored activity and immediately sends a new request.
     */
    public void callPresenter(Activity activity) {
        this.context = activity;
        this.preferencesStorage = new PreferenceStore(activity.getApplicationContext());
        this.dialogs = new DialogHelper();
        getSchoolAssignments();
    }


    /**
     * The parameter shadows the field, but the payload always comes from the data field. Only a
     * CategorySelectionActivity receives it.
     */
    public void publishData(Activity context) {
        if (context != null) {
            if (context instanceof CategorySelectionActivity) {
                ((CategorySelectionActivity) context).schoolAssignmentFromServer(data);
            }
        }
    }

    private void showMessageWithFinishWithRetry(final Context context, String message, final boolean isShowCancellButton) {
        // The try-again sound plays only for the generic message. Server-supplied error text is
        // shown without it.
        if (message.equals(AppConstants.SOMETHING_WRONG)) {
            SoundPlayer.playMusic(context, AppConstants.TRY_AGAIN);
        }
        Typeface amaranth_regular = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");
        new PreferenceStore(context);
        final Dialog simpledialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        simpledialog.setContentView(R.layout.custom_dialog);
        TextView dialogMessage = simpledialog.findViewById(R.id.dialog_message_tv);
        Button positive = simpledialog.findViewById(R.id.dialog_ok_bv);
        Button negative = simpledialog.findViewById(R.id.dialog_cancel_bv);
        dialogMessage.setTypeface(amaranth_regular);
        positive.setTypeface(amaranth_regular);
        negative.setTypeface(amaranth_regular);
        dialogMessage.setText(message);
        positive.setText(R.string.retry);
        // When no cancel button is wanted it is removed with GONE, which leaves Retry as the only
        // way out.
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
                // A retry reruns the full request path, including the connectivity check.
                getSchoolAssignments();
            }
        });

        simpledialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key is consumed after playing a sound, so only the buttons can close
                // the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SoundPlayer.playMusic(context, AppConstants.BACK_BUTTON);
                    return true;
                } else return false;
            }
        });

        negative.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SoundPlayer.playMusic(context, AppConstants.CANCEL_BUTTON);
                simpledialog.dismiss();
                ((Activity) context).finish();
            }
        });
        // The activity is checked again because the dialog is built inside an asynchronous
        // callback. Showing it on a finishing activity would fail.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            simpledialog.show();
        }
    }
}
