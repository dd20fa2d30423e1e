/*
 * Deletes a child profile on the server, then saves the children in the reply to preferences and
 * tells AllChildProfileActivity to remove the entry at a given position. callPresenter fills the
 * fields for the activity, child id, position and preference store, and only then calls
 * child_delete, whose async callbacks read those same fields. A loading dialog covers the request
 * and is dismissed on success, error and failure. Without a connection no request is sent; a
 * full-screen dialog instead offers Retry, which reruns child_delete with the same fields, or
 * Cancel, which finishes the activity.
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

import app.childprofile.ChildItem;
import app.childprofile.ChildListResponse;
import com.google.gson.Gson;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.ParentSection.AllChildProfileActivity;

import java.io.IOException;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * Each instance serves one deletion at a time, because a second callPresenter overwrites the child
 * id and position that a pending callback will read.
 */
public class ChildDeletePresenter {

    /**
     * Holds the last successful reply and is replaced on each one.
     */
    private ChildListResponse data;
    private DialogHelper dialogs;
    /**
     * Created per request by child_delete and closed through dismissDialog.
     */
    private Dialog loadingDialog;
    private Activity context;
    private PreferenceStore preferencesStorage;
    private String child_id;
    /**
     * Not used in the request; it is passed back unchanged to the activity so it can drop the
     * matching list row.
     */
    private int position;

    /**
     * Depends on callPresenter having set context, child_id and preferencesStorage, since both the
     * call and its callbacks read those fields.
     */
    private void child_delete() {
        if (ConnectivityReceiver.manualCheck()) {
            loadingDialog = DialogHelper.showLoading(context, false);
            loadingDialog.setCanceledOnTouchOutside(false);
            // The stored token, the child id and the fixed "16.8" go with the call; enqueue
            // returns at once and the outcome arrives in onResponse or onFailure.
            ApiClient.get().deleteChild(preferencesStorage.getStringData("token"), child_id, "16.8").enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(final Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                    try {
                        // Only 200 and 201 count as success; any other HTTP status goes to the
                        // error-body branch.
                        if (response.code() == 200 || response.code() == 201) {
                            JSONObject jsonObjectResult = new JSONObject(response.body().string());
                            data = new Gson().fromJson(jsonObjectResult.toString(), ChildListResponse.class);
                            // A null or empty children array skips saving, but publishData below
                            // still runs.
                            if (data.getChildren() != null && data.getChildren().length > 0) {
                                // Every child writes the same keys, so after the loop they hold
                                // the last child's values; with children [A, B], "childid" ends as
                                // B's id.
                                for (ChildItem role : data.getChildren()) {
                                    preferencesStorage.saveStringData("childid", role.getId());
                                    preferencesStorage.saveStringData("add_name", role.getName());
                                    preferencesStorage.saveStringData("learningMedium", role.getLearning_medium());
                                    String ageGroupCheck = role.getAge_group();
                                    // Store only the part of the age group before the bracket
                                    if (ageGroupCheck.contains("(")) {
                                        // split takes a regex and a bare "(" would not compile,
                                        // hence Pattern.quote. Example: "3-5 (Nursery)" gives "3-5
                                        // " with the trailing space kept. Without a bracket,
                                        // the whole age group is stored.
                                        String ageGrpName[] = ageGroupCheck.split(Pattern.quote("("));
                                        preferencesStorage.saveStringData("add_age_group", ageGrpName[0]);
                                    } else {
                                        preferencesStorage.saveStringData("add_age_group", ageGroupCheck);
                                    }
                                }
                            }
                            // Reached on any 200/201 reply, so the activity is told about the
                            // deletion even when no children came back.
                            publishData(context);
                        } else {
                            // A message appears only when the error body is JSON with an "error"
                            // key; a non-JSON body ends in the JSONException handler, which shows
                            // a generic message.
                            JSONObject jsonObjectError = new JSONObject(response.errorBody().string());
                            if (jsonObjectError.has("error")) {
                                showMessage(jsonObjectError.get("error").toString(), false);
                            }
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        showMessage(AppConstants.SOMETHING_WRONG, false);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        showMessage(AppConstants.SOMETHING_WRONG, false);
                    } finally {
                        // In finally, so the loading dialog closes after a JSON or read error as
                        // well as after success.
                        dismissDialog();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dismissDialog();
                    // The application context is used so the toast does not depend on the activity
                    // window.
                    Toast.makeText(context.getApplicationContext(), AppConstants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();
                }
            });
        } else {
            // Passing true shows the Cancel button beside Retry.
            showMessageWithFinishWithRetry(context, AppConstants.CHECK_CONNECTION_FALSE, true);
        }
    }

    /**
     * The instanceof test is false for a null context, so this skips both a missing activity and
     * one that is finishing.
     */
    private void showMessage(String message, boolean cancelable) {
        if (context instanceof Activity && !context.isFinishing()) {
            DialogHelper.showMessage(context, message, cancelable);
        }
    }

    private void showMessageWithFinish(String message, boolean cancelable) {
        if (context instanceof Activity && !context.isFinishing()) {
            DialogHelper.showMessageWithFinish(context, message, cancelable);
        }
    }

    /**
     * The context parameter hides the field of the same name; the dialog is built on whatever
     * context is passed.
     */
    private void showMessageWithFinishWithRetry(final Context context,  String message, boolean cancel) {
        if (message.equals(AppConstants.SOMETHING_WRONG)){
            SoundPlayer.playMusic(context, AppConstants.TRY_AGAIN);
        }
        Typeface mFont = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");
        final PreferenceStore preferencesStorage = new PreferenceStore(context);
        final Dialog simpledialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        simpledialog.setContentView(R.layout.custom_dialog);
        TextView messageTv = simpledialog.findViewById(R.id.dialog_message_tv);
        Button okBv = simpledialog.findViewById(R.id.dialog_ok_bv);
        Button cancelBv = simpledialog.findViewById(R.id.dialog_cancel_bv);
        messageTv.setTypeface(mFont);
        okBv.setTypeface(mFont);
        cancelBv.setTypeface(mFont);
        messageTv.setText(message);
        okBv.setText(R.string.retry);
        // The flag only toggles the Cancel button; Retry is always shown.
        if (cancel){
            cancelBv.setVisibility(View.VISIBLE);
            cancelBv.setText(R.string.cancel);
        } else {
            cancelBv.setVisibility(View.GONE);
        }
        // Retry closes this dialog and calls child_delete again, which rechecks the connection and
        // may open a new dialog.
        okBv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playMusic(context, AppConstants.OK_BUTTON);
                simpledialog.dismiss();
                child_delete();
            }
        });
        // Returning true for Back consumes it, so Back plays a sound but cannot close the dialog;
        // other keys are left to the default handling.
        simpledialog.setOnKeyListener(new Dialog.OnKeyListener(){
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SoundPlayer.playMusic(context, AppConstants.BACK_BUTTON);
                    return true;
                }
                return false;}
        });
        // Cancel ends the whole screen, so the cast needs the passed context to be an Activity.
        cancelBv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playMusic(context, AppConstants.CANCEL_BUTTON);
                simpledialog.dismiss();
                ((Activity)context).finish();
            }
        });
        simpledialog.show();
    }

    /**
     * Entry point; the fields must be set before child_delete because the callbacks read them
     * later.
     */
    public void callPresenter(Activity context, String child_id, int position) {
        this.context = context;
        this.child_id = child_id;
        this.position = position;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        dialogs = new DialogHelper();
        child_delete();
    }

    public void dismissDialog() {
        // Skips the dismissal when the activity is finishing, as well as when no dialog exists or
        // it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing() && !context.isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Only AllChildProfileActivity receives the result; for any other activity the successful
     * delete is not reported.
     */
    public void publishData(Activity context) {
        if (context != null && context instanceof AllChildProfileActivity ) {
                ((AllChildProfileActivity) context).deleteChildFromServer(position, child_id);
        }
    }
}
