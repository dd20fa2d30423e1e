/*
 * Creates a child profile on the server and passes the parsed child to the screen that started the
 * request. callPresenter stores the activity, a preference store and the request, then sends it at
 * once. The request stays in a field so the retry dialog can resend the same body. A loading
 * dialog covers the wait. Every failure path that reaches a dialog ends on a full-screen
 * Retry/Cancel dialog: Retry repeats the whole call and Cancel finishes the activity.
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
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.ParentSection.ChildCustomizationActivity;
import com.rallelin.youhuu.view.activity.Unused.ChildGenderActivity;
import com.rallelin.youhuu.view.activity.Unused.ChildNameActivity;
import com.rallelin.youhuu.view.activity.Unused.ChildVideoLanguageSelectionActivity;
import com.rallelin.youhuu.view.activity.Unused.EditChildProfileActivity;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddChildPresenter {

    private Activity context;
    private PreferenceStore preferencesStorage;
    private DialogHelper dialogHelper;
    private Dialog loadingDialog;
    /**
     * Kept after the first call so that a Retry press resends exactly the same request without the
     * screen building it again.
     */
    private app.child.AddChildRequest requestAddChildPojo;
    /**
     * Set from the success body just before publishData reads it, and null until a request
     * succeeds.
     */
    private app.childprofile.ChildItem data;

    /**
     * Must run first, because the other members depend on context, preferencesStorage and
     * requestAddChildPojo, which are only set here.
     */
    public void callPresenter(Activity context, app.child.AddChildRequest requestAddChildPojo) {

        this.context = context;
        this.preferencesStorage = new PreferenceStore(context.getApplicationContext());
        this.dialogHelper = new DialogHelper();
        this.requestAddChildPojo = requestAddChildPojo;
        addChild(this.requestAddChildPojo);
    }

    /**
     * Sends the add-child request and publishes the created child to the calling screen.
     */
    private void addChild(app.child.AddChildRequest requestAddChildPojo) {
        // Stored in a field so that dismissDialog, called from either callback, can close it. Each
        // Retry replaces it with a new loading dialog.
        loadingDialog = DialogHelper.showLoading(context, false);
        loadingDialog.setCanceledOnTouchOutside(false);
        Call<ResponseBody> call;
        // The value saved under the "token" preference key is sent as the first argument to
        // authorise the call.
        call = ApiClient.get().addChild(preferencesStorage.getStringData("token"), requestAddChildPojo);
        call.enqueue(new Callback<ResponseBody>() {
            // Only 200 and 201 count as success, and any other status is read from the error body.
            // A parse failure lands in a catch block that offers Retry. The loading dialog is
            // closed at the end of every path.
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if ((response.code() == 200) || (response.code() == 201)) {
                        JSONObject jsonRESULTS = new JSONObject(response.body().string());
                        Gson gson = new Gson();
                        // The body is parsed into a JSONObject before Gson maps it, so a body that
                        // is not a JSON object fails here with JSONException and goes to the retry
                        // path.
                        data = gson.fromJson(((jsonRESULTS).toString()), app.childprofile.ChildItem.class);
                        publishData(context);


                    } else {

                        JSONObject jsonObject = null;

                        jsonObject = new JSONObject(response.errorBody().string());

                        // If a 500 also carries "error", the plain message and the retry dialog
                        // are both shown.
                        if (jsonObject.has("error")) {
                            dismissDialog();
                            DialogHelper.showMessage(context, jsonObject.get("error").toString(), false);
                        }
                        // A 500 without an "error" key still gets the retry dialog. Other statuses
                        // without that key only close the loading dialog.
                        if (response.code() == 500) {

                            showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);
                } catch (IOException e) {
                    e.printStackTrace();
                    showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);
                }
                dismissDialog();

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);
                dismissDialog();

            }

        });


    }

    /**
     * Shows nothing once the activity is finishing, because the callbacks can arrive after the
     * user has left the screen.
     */
    private void showMessageWithFinishWithRetry(String message, boolean isCancelShown) {
        if (context instanceof Activity && !context.isFinishing()) {
            showMessageWithFinishWithRetry(context, message, isCancelShown);
        }
    }

    /**
     * Builds the full-screen dialog from the custom_dialog layout with the Amaranth font from
     * assets. The try-again sound plays only for the generic error text. Back is consumed with a
     * sound, so the dialog closes only through Retry or, when isCancelShown is true, Cancel.
     */
    private void showMessageWithFinishWithRetry(final Context context, String message, boolean isCancelShown) {

        if (message.equals(AppConstants.SOMETHING_WRONG)) {
            SoundPlayer.playMusic(context, AppConstants.TRY_AGAIN);
        }

        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");
        PreferenceStore preferencesStorage = new PreferenceStore(context);
        final Dialog simpledialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        simpledialog.setContentView(R.layout.custom_dialog);
        TextView dialogMesgTextView = (TextView) simpledialog
                .findViewById(R.id.dialog_message_tv);
        Button dialogOkBtn = (Button) simpledialog
                .findViewById(R.id.dialog_ok_bv);
        Button dialogCancelBtn = (Button) simpledialog
                .findViewById(R.id.dialog_cancel_bv);
        dialogMesgTextView.setTypeface(myTypeface);
        dialogOkBtn.setTypeface(myTypeface);
        dialogCancelBtn.setTypeface(myTypeface);
        dialogMesgTextView.setText(message);
        dialogOkBtn.setText(R.string.retry);
        if (isCancelShown) {
            dialogCancelBtn.setVisibility(View.VISIBLE);
            dialogCancelBtn.setText(R.string.cancel);
        } else {
            dialogCancelBtn.setVisibility(View.GONE);
        }
        dialogOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playMusic(context, AppConstants.OK_BUTTON);
                simpledialog.dismiss();
                // Retry goes through addChild again, which opens a new loading dialog, so repeated
                // failures can chain any number of retries.
                addChild(requestAddChildPojo);

            }
        });
        simpledialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SoundPlayer.playMusic(context, AppConstants.BACK_BUTTON);
                    return true;
                } else {
                    return false; // pass on to be processed as normal
                }
            }
        });
        dialogCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playMusic(context, AppConstants.CANCEL_BUTTON);
                // Cancel abandons the flow by finishing the activity that was passed in.
                simpledialog.dismiss();
                ((Activity) context).finish();
            }
        });
        simpledialog.show();

    }

    /**
     * The isShowing check makes a second call do nothing, which happens after the "error" branch
     * because the method also runs at the end of onResponse.
     */
    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Routes the parsed child by the caller's concrete class, and a caller of any other class
     * receives nothing. Two of the screens receive it through dataFromServerForNewChild instead of
     * dataFromServer.
     */
    public void publishData(Activity context) {

        if (context != null) {
            if (context instanceof ChildGenderActivity) {
                ((ChildGenderActivity) context).dataFromServer(data);
            } else if (context instanceof ChildNameActivity) {
                ((ChildNameActivity) context).dataFromServer(data);
            } else if (context instanceof ChildVideoLanguageSelectionActivity) {
                // nothing is published to the language selection screen
            } else if (context instanceof EditChildProfileActivity) {
                ((EditChildProfileActivity) context).dataFromServerForNewChild(data);
            } else if (context instanceof ChildCustomizationActivity) {
                ((ChildCustomizationActivity) context).dataFromServerForNewChild(data);
            }

        }


    }
}
