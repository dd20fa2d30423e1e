/*
 * Fetches a child's word tags from the server and hands the parsed result to the certificate-words
 * screen. callPresenter must run first: it stores the activity and creates the preference store,
 * then starts getChildTags. getChildTags checks connectivity, shows a loading dialog and sends the
 * saved token and child id. On a 200 or 201 reply, Gson parses the body into the data field and
 * publishData passes it to the activity. Most failures surface as an error dialog, a toast or a
 * full-screen retry dialog whose Retry button calls getChildTags again.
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
import com.rallelin.youhuu.view.activity.ParentSection.CertificateWordsActivity;

import java.io.IOException;

import app.childwords.ChildWordsData;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChildTagsPresenter {
    /**
     * getChildTags and the dialog helpers dereference this activity, so callPresenter must have
     * set it before any of them run.
     */
    private Activity context;
    private PreferenceStore preferencesStorage;
    private Dialog loadingDialog;
    private DialogHelper dialogs;
    /**
     * Set only by a 200 or 201 response; until then it is null, and publishData would pass null to
     * the activity.
     */
    private ChildWordsData data;

    public void callPresenter(Activity con) {
        context = con;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        dialogs = new DialogHelper();
        getChildTags();
    }

    private void getChildTags() {
        // When no connection is reported, no request is sent and the retry dialog opens instead,
        // offering Cancel.
        if (ConnectivityReceiver.manualCheck()) {
            loadingDialog = DialogHelper.showLoading(context, false);
            // Taps outside the dialog cannot close it, so it stays up until dismissDialog runs
            // from the callback.
            loadingDialog.setCanceledOnTouchOutside(false);
            // Sends the token and child id strings read from the preference store, plus the fixed
            // "16.8" argument. enqueue makes the call asynchronous, and Retrofit delivers the
            // callbacks on the Android main thread, so the dialogs can be touched from them.
            ApiClient.get().getChildWords(preferencesStorage.getStringData("token"), preferencesStorage.getStringData("childid"), "16.8").enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {
                        // Only 200 and 201 count as success; every other code, including other 2xx
                        // codes, takes the error-body branch.
                        if ((response.code() == 200) || (response.code() == 201)) {

                            // The body is read once as text and parsed as JSON first, so a
                            // malformed body throws JSONException and leads to the retry dialog.
                            JSONObject successObject = new JSONObject(response.body().string());
                            Gson gson = new Gson();
                            // Gson parses the re-serialized JSON text into ChildWordsData before
                            // the activity is told.
                            data = gson.fromJson(successObject.toString(), ChildWordsData.class);
                            publishData(context);
                        } else {
                            // The error body must also be JSON. If it has no "error" key, the user
                            // sees nothing, although the loading dialog still closes.
                            JSONObject errorObject = new JSONObject(response.errorBody().string());
                            if (errorObject.has("error")) {
                                showMessage(errorObject.get("error").toString(), false);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Showing a dialog on an activity that is finishing is skipped.
                        if (!context.isFinishing()) {
                            showMessageWithFinishWithRetry(context, AppConstants.SOMETHING_WRONG, true);
                        }
                    } catch (IOException e) {
                        // A failed body read is only logged; the user gets no message.
                        e.printStackTrace();
                    } finally {
                        // Runs on every path through onResponse, caught exceptions included, and
                        // only after publishData or any error dialog has been triggered.
                        dismissDialog();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A transport failure shows a long toast through the application context
                    // rather than the retry dialog.
                    dismissDialog();
                    Toast.makeText(context.getApplicationContext(), AppConstants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();
                }
            });
        } else {
            showMessageWithFinishWithRetry(context, AppConstants.CHECK_CONNECTION_FALSE, true);
        }
    }

    /**
     * Skips the dialog once the activity is finishing.
     */
    private void showMessage(String msg, boolean isCancel) {
        if (context instanceof Activity && !context.isFinishing()) {
            DialogHelper.showMessage(context, msg, isCancel);
        }
    }

    private void showMessageWithFinish(String msg, boolean isCancel) {
        if (context instanceof Activity && !context.isFinishing()) {
            DialogHelper.showMessageWithFinish(context, msg, isCancel);
        }
    }

    /**
     * Builds a full-screen custom dialog with the Amaranth font loaded from assets. The try-again
     * sound plays only for the SOMETHING_WRONG message, not for the connection message.
     */
    private void showMessageWithFinishWithRetry(final Context context, String msg, boolean isCancel) {
        if (msg.equals(AppConstants.SOMETHING_WRONG)) {
            SoundPlayer.playMusic(context, AppConstants.TRY_AGAIN);
        }
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");
        PreferenceStore pref = new PreferenceStore(context);
        final Dialog simpledialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        simpledialog.setContentView(R.layout.custom_dialog);


        TextView text = (TextView) simpledialog.findViewById(R.id.dialog_message_tv);
        Button dialogButton = (Button) simpledialog.findViewById(R.id.dialog_ok_bv);
        Button cancelButton = (Button) simpledialog.findViewById(R.id.dialog_cancel_bv);

        text.setTypeface(typeface);
        dialogButton.setTypeface(typeface);
        cancelButton.setTypeface(typeface);

        text.setText(msg);
        dialogButton.setText(R.string.retry);
        // Every call in this class passes true, so Cancel is always shown here.
        if (isCancel) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(R.string.cancel);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
        // Retry closes the dialog and restarts getChildTags, which checks connectivity again, so
        // the same dialog can reappear at once.
        dialogButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoundPlayer.playMusic(context, AppConstants.OK_BUTTON);
                simpledialog.dismiss();

                getChildTags();

            }
        });
        // The back key is consumed and only plays a sound, so the dialog can be left only through
        // Retry or Cancel.
        simpledialog.setOnKeyListener(new Dialog.OnKeyListener() {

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
        // Cancel also finishes the activity. The cast holds because every caller passes the stored
        // activity.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoundPlayer.playMusic(context, AppConstants.CANCEL_BUTTON);
                simpledialog.dismiss();
                ((Activity) context).finish();

            }
        });

        simpledialog.show();
    }

    public void dismissDialog() {
        // Dismisses only an existing, showing dialog whose activity is not finishing.
        if (loadingDialog != null && loadingDialog.isShowing() && !context.isFinishing()) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * The tags are forwarded only when the activity is a CertificateWordsActivity; any other
     * activity receives nothing.
     */
    public void publishData(Activity context) {
        if (context != null && context instanceof CertificateWordsActivity) {
            ((CertificateWordsActivity) context).tagsFromServer(data);
        }

    }
}
