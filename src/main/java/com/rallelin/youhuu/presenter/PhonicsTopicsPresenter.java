/*
 * Fetches the phonics topics for one topic id and passes the parsed CatalogResponse to
 * PhonicsSoundsTopicsActivity. callPresenter stores the activity and id, then getAuth checks
 * connectivity, shows a loader and enqueues the request with the stored token, child id, the topic
 * id and AppConstants.CATEGORY. A 401 status runs TokenRefreshPresenter and repeats getAuth when
 * the refresh succeeds. Server and parse errors use DialogHelper's finishing message, a transport
 * failure only shows a toast, and having no connection opens a full-screen dialog whose Retry
 * calls getAuth again.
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
import com.rallelin.youhuu.view.activity.Voice.Phonics.PhonicsSoundsTopicsActivity;
import app.catalog.CatalogResponse;
import com.rallelin.youhuu.interfaces.ActionCallback;

import java.io.IOException;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhonicsTopicsPresenter {

    private PreferenceStore preferencesStorage;
    private DialogHelper dialogs;
    /**
     * Set in callPresenter; every later method reads it, so callPresenter must come first.
     */
    private Activity context;
    private Dialog progressDialog;
    /**
     * Holds the last parsed response until publishData hands it over.
     */
    private CatalogResponse data;
    /**
     * Package-private; kept so getAuth can send the same id on every retry or after a token
     * refresh.
     */
    String topicId;

    /**
     * Starts loading the phonics topics for the given id.
     *
     * @param context activity that receives the result
     * @param topicId id sent with the topics request
     */
    public void callPresenter(Activity context,  String topicId) {
        this.context = context;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        dialogs = new DialogHelper();
        this.topicId =topicId;
        getAuth();

    }

    /**
     * stop loader
     */
    public void dismissDialog() {
        // Closes the loader only while it shows and the activity is not destroyed;
        // Activity.isDestroyed needs API level 17 or higher.
        if (progressDialog != null) {
            if (progressDialog.isShowing() ) {
                if (!context.isDestroyed())
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
            }

        }
    }

    private void getAuth() {
        // Offline goes straight to the retry dialog without showing a loader.
        if (ConnectivityReceiver.manualCheck()) {

            progressDialog = DialogHelper.showLoading(context, false);
            progressDialog.setCanceledOnTouchOutside(false);

            // The call is a local here, so nothing outside this method can cancel it.
            Call call = ApiClient.get().getPhonicstopics(preferencesStorage.getStringData("token"),preferencesStorage.getStringData("childid"),topicId, AppConstants.CATEGORY,"16.8");
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {

                        // Only 200 and 201 count as success; other codes are read from the error
                        // body.
                        if (response.code() == 200 || response.code() == 201) {
                            JSONObject jsonResponse = new JSONObject(response.body().string());
                            // The body must be a JSON object. Otherwise JSONException shows the
                            // generic error and the finally block still dismisses the loader.
                            data = new Gson().fromJson(jsonResponse.toString(), CatalogResponse.class);
                            publishData(context);
                        } else {
                            JSONObject jsonResponse = new JSONObject(response.errorBody().string());

                            // Compared as text, so a numeric 401 and the string "401" both match.
                            if (jsonResponse.has("status") && jsonResponse.get("status").toString().equalsIgnoreCase("401") ) {
                                TokenRefreshPresenter pRegister = new TokenRefreshPresenter();
                                pRegister.callPresenter(context, new ActionCallback() {
                                    @Override
                                    public void onActionSuccess(String data) {
                                        // A successful refresh reruns the whole request with a
                                        // fresh loader; a failed refresh ends silently.
                                        getAuth();

                                    }

                                    @Override
                                    public void onActionFailure(Throwable t) {

                                    }
                                });

                            } else if (jsonResponse.has("error")) {
                                // The server's error text is shown through the finishing message
                                // without a cancel option.
                                showMessageWithFinish(jsonResponse.get("error").toString(), false);
                            } else {
                                showMessageWithFinish(AppConstants.SOMETHING_WRONG, false);
                            }



                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Parse failures get the generic finishing message.
                        showMessageWithFinish(AppConstants.SOMETHING_WRONG, false);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Unlike CategoryPresenter, a failed body read also shows the generic
                        // message.
                        showMessageWithFinish(AppConstants.SOMETHING_WRONG, false);
                    } finally {
                        // Runs on every branch, including the 401 path, so this attempt's loader
                        // always closes.
                        dismissDialog();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dismissDialog();
                    // Transport failure gives only a toast, with no retry; the loader closes
                    // first.
                    Toast.makeText(context.getApplicationContext(),AppConstants.SOMETHING_WRONG,Toast.LENGTH_LONG).show();
                }
            });
        } else {
            // The try-again sound plays only if this connection text equals
            // AppConstants.SOMETHING_WRONG.
            showMessageWithFinishWithRetry(context, AppConstants.CHECK_CONNECTION_FALSE, true);
        }
    }

    /**
     * Publish Data to activity
     * @param mContext - activity Activity
     */
    public void publishData(Activity mContext){
        // Only PhonicsSoundsTopicsActivity receives the topics; any other activity gets nothing.
        if(mContext != null && mContext instanceof PhonicsSoundsTopicsActivity){
            ((PhonicsSoundsTopicsActivity) mContext).phonicsTopicsFromServer(data);
        }
    }

    /**
     * Package-private; shows DialogHelper's plain message unless the activity is finishing.
     */
    void showMessage(String message, boolean isToCancelShow) {
        if (context instanceof Activity && !context.isFinishing()) {
            DialogHelper.showMessage(context, message, isToCancelShow);
        }
    }

    private void showMessageWithFinish(String message, boolean isToCancelShow) {
        if (context instanceof Activity && !context.isFinishing()) {
            DialogHelper.showMessageWithFinish(context, message, isToCancelShow);
        }
    }

    /**
     * Builds a full-screen dialog from custom_dialog with the message, a Retry button that reruns
     * getAuth and an optional Cancel that finishes the activity. It shows the dialog without
     * checking whether the activity is finishing.
     */
    private void showMessageWithFinishWithRetry(final Context context, String message, boolean isToCancelShow) {

        if(message.equals(AppConstants.SOMETHING_WRONG)){
            SoundPlayer.playMusic(context, AppConstants.TRY_AGAIN);
        }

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
        // Without Cancel the only exit is Retry, because Back is consumed below.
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
                // The retry uses the same topicId and repeats the connectivity check, so offline
                // it reopens this dialog.
                getAuth();

            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes Back and keeps the dialog open; it only plays a sound.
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
                // The cast below holds because the only caller passes the stored Activity.
                dialog.dismiss();
                ((Activity) context).finish();
            }
        });
        dialog.show();
    }

}
