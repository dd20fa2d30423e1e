/*
 * Sends the child's selected words to the server and passes the returned certificate data to the
 * certificate words screen. callPresenter builds one SaveChildTagsRequest from the stored
 * "childid" and the current contents of AppConstants.CHILD_WORD_LIST. saveChildTags then posts
 * that request with the stored "token" behind a loading dialog. A 200 or 201 response is mapped by
 * Gson onto CertificateData and handed to CertificateWordsActivity through publishData. Being
 * offline opens a full-screen retry dialog whose OK button posts the same request object again and
 * whose Cancel finishes the activity.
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

import app.childwords.CertificateData;
import app.childwords.SaveChildTagsRequest;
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

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SaveChildTagsPresenter {
    private Activity context;
    private Dialog loadingDialog;
    private PreferenceStore preferencesStorage;
    private DialogHelper dialogs;
    /**
     * Result of the latest successful save, read by publishData.
     */
    private CertificateData data;
    private SaveChildTagsRequest saveChildTagPojo;

    public void callPresenter(Activity context) {
        this.context = context;

        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        dialogs = new DialogHelper();

        // The words are copied into an array at this point, so later changes to CHILD_WORD_LIST
        // are not sent, even on retries. For example, a list of "cat" and "sun" becomes a
        // two-element array, and an empty list sends an empty array.
        saveChildTagPojo = new SaveChildTagsRequest();
        saveChildTagPojo.setChild_id(preferencesStorage.getStringData("childid"));
        saveChildTagPojo.setTags(AppConstants.CHILD_WORD_LIST.toArray(new String[AppConstants.CHILD_WORD_LIST.size()]));

        saveChildTags();
    }

    private void saveChildTags() {
        if (ConnectivityReceiver.manualCheck()) {
            loadingDialog = DialogHelper.showLoading(context, false);
            loadingDialog.setCanceledOnTouchOutside(false);

            ApiClient.get().saveChildWords(preferencesStorage.getStringData("token"), saveChildTagPojo).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Success requires a JSON body, which is then re-serialised to a string
                        // and mapped onto CertificateData.
                        if (response.code() == 200 || response.code() == 201) {
                            JSONObject verifyResponse = new JSONObject(response.body().string());

                            Gson gson = new Gson();
                            data = gson.fromJson(verifyResponse.toString(), CertificateData.class);
                            publishData(context);
                        } else {
                            // An error body carrying "error" shows that text in a plain dialog.
                            // Any other JSON error body only closes the loading dialog, and a
                            // non-JSON one ends in the JSONException toast.
                            JSONObject verifyError = new JSONObject(response.errorBody().string());
                            if (verifyError.has("error")) {
                                showMessage(verifyError.get("error").toString(), false);
                            }
                        }
                    } catch (JSONException e) {
                        // Parse and read failures end in the same generic toast, and the finally
                        // block closes the loading dialog.
                        e.printStackTrace();
                        Toast.makeText(context.getApplicationContext(), AppConstants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(context.getApplicationContext(), AppConstants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();
                    } finally {
                        dismissDialog();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A network failure gives only a toast, with no retry dialog.
                    dismissDialog();
                    Toast.makeText(context.getApplicationContext(), AppConstants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();
                }
            });
        } else {
            // Only the offline branch uses the retry dialog, and no loading dialog has been
            // created at that point.
            showMessageWithFinishWithRetry(context, AppConstants.CHECK_CONNECTION_FALSE, true);
        }
    }

    private void showMessage(String message, boolean showCancel) {
        if (context instanceof Activity && !this.context.isFinishing()) {
            DialogHelper.showMessage(this.context, message, showCancel);
        }
    }

    private void showMessageWithFinish(String message, boolean showCancel) {
        if (context instanceof Activity && !this.context.isFinishing()) {
            DialogHelper.showMessageWithFinish(this.context, message, showCancel);
        }
    }

    private void showMessageWithFinishWithRetry(Context context, final String message, boolean showCancel) {
        // The try-again sound plays only for a message equal to AppConstants.SOMETHING_WRONG.
        if (message.equals(AppConstants.SOMETHING_WRONG)) {
            SoundPlayer.playMusic(context, AppConstants.TRY_AGAIN);
        }
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");
        final PreferenceStore preferenceStore = new PreferenceStore(context);

        final Dialog simpledialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        simpledialog.setContentView(R.layout.custom_dialog);

        TextView dialog_message_tv = simpledialog.findViewById(R.id.dialog_message_tv);
        Button ok_button = simpledialog.findViewById(R.id.dialog_ok_bv);
        Button cancel_button = simpledialog.findViewById(R.id.dialog_cancel_bv);

        dialog_message_tv.setTypeface(tf);
        ok_button.setTypeface(tf);
        cancel_button.setTypeface(tf);

        dialog_message_tv.setText(message);
        // OK always reads Retry. Cancel appears only when showCancel is true; otherwise GONE
        // removes it from the layout.
        ok_button.setText(R.string.retry);

        if (showCancel) {
            cancel_button.setVisibility(View.VISIBLE);
            cancel_button.setText(R.string.cancel);
        } else {
            cancel_button.setVisibility(View.GONE);
        }

        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playMusic(context, AppConstants.OK_BUTTON);
                simpledialog.dismiss();
                // Retrying reuses saveChildTagPojo and re-checks connectivity, so staying offline
                // reopens this dialog.
                saveChildTags();
            }
        });

        simpledialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Back is consumed with a sound, so the dialog stays open until Retry or Cancel is
                // pressed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SoundPlayer.playMusic(context, AppConstants.BACK_BUTTON);
                    return true;
                }
                return false;
            }
        });

        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel casts the context to Activity and finishes it, so the context passed in
                // must be an activity.
                SoundPlayer.playMusic(context, AppConstants.CANCEL_BUTTON);
                simpledialog.dismiss();
                ((Activity) context).finish();
            }
        });

        simpledialog.show();
    }

    public void dismissDialog() {
        // Does nothing if no loading dialog was ever shown or if it is already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void publishData(Activity context) {
        if (context != null) {
            // Only a CertificateWordsActivity receives the data; other callers get nothing.
            if (context instanceof CertificateWordsActivity) {
                ((CertificateWordsActivity) context).dataFromServer(data);
            }
        }
    }

}
