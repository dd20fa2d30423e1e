/*
 * Loads the phonics learning blocks for the stored child and hands them to the calling screen.
 * callPresenter records the activity and builds the preference store, then getAuth checks
 * connectivity, shows a non-cancellable loading dialog and enqueues the request with the saved
 * token and child id. A 200 or 201 body is parsed into a HomeContent and passed to publishData.
 * Any other status, or a JSON or read error, is reported through
 * DialogHelper.showMessageWithFinish. With no connection, a full-screen dialog offers Retry, which
 * reruns getAuth, and Cancel, which finishes the activity.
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
import com.rallelin.youhuu.view.activity.Voice.Phonics.PhonicsLevelActivity;
import app.catalog.HomeContent;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import okhttp3.ResponseBody;

public class PhonicsPresenter2 {


    /**
     * Set by callPresenter and read by getAuth, dismissDialog and the message helpers, so
     * callPresenter must run before anything else.
     */
    private Activity context;
    private DialogHelper dialogs;
    /**
     * Replaced on each getAuth call, so after a Retry only the newest loading dialog is tracked by
     * dismissDialog.
     */
    private Dialog progressDialog;
    private PreferenceStore preferencesStorage;
    /**
     * Holds the last parsed answer, and publishData forwards it; it is only filled after a
     * successful response.
     */
    private HomeContent data;

    /**
     * The activity must stay alive until the callback returns, because dismissDialog and the
     * message helpers read its state.
     */
    public void callPresenter(Activity context) {
        this.context = context;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        dialogs = new DialogHelper();
        getAuth();
    }



    private void getAuth() {
        // Connectivity is checked once per call; a later attempt comes only from the Retry button.
        if (ConnectivityReceiver.manualCheck()) {
            progressDialog = DialogHelper.showLoading(context, false);
            progressDialog.setCanceledOnTouchOutside(false);

           // The body arrives as a raw ResponseBody and is parsed by hand, so status codes and the
           // error JSON are handled below.
           ApiClient.get().getPhonicsLearningBlocks(preferencesStorage.getStringData("token"), preferencesStorage.getStringData("childid"),"16.8").enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {

                        // Only 200 and 201 count as success; any other code is treated as an
                        // error, and its error body is parsed.
                        if (response.code() == 200 || response.code() == 201) {

                            // Going through JSONObject first means malformed text raises
                            // JSONException, which the catch turns into the generic message,
                            // before Gson maps the text to HomeContent.
                            JSONObject obj = new JSONObject(response.body().string());
                            Gson gson = new Gson();
                            data = gson.fromJson(obj.toString(), HomeContent.class);
                            publishData(context);
                        } else {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            // Text from the server's error key is shown as it is; without that
                            // key, the generic message is used instead.
                            if (jObjError.has("error")) {
                                showMessageWithFinish(jObjError.get("error").toString(), false);

                            } else {
                                showMessageWithFinish(AppConstants.SOMETHING_WRONG, false);
                            }
                         }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessageWithFinish(AppConstants.SOMETHING_WRONG, false);
                    }  catch (IOException e) {
                        e.printStackTrace();
                        showMessageWithFinish(AppConstants.SOMETHING_WRONG, false);
                    }finally {
                        // The finally block closes the loading dialog on every path through
                        // onResponse, including parse failures.
                        dismissDialog();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A transport failure only shows a toast; no retry dialog is offered from
                    // here.
                    dismissDialog();
                    Toast.makeText(context.getApplicationContext(), AppConstants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();

                }

            });


        } else {
            // Passing true shows Cancel, so the user has a way out other than Retry.
            showMessageWithFinishWithRetry(context, AppConstants.CHECK_CONNECTION_FALSE, true);

        }
    }

    public void dismissDialog() {
        // Dismissal is skipped once the activity is destroyed, since dismissing a dialog whose
        // window is gone can throw.
        if (progressDialog != null && progressDialog.isShowing() && !context.isDestroyed()) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();

            }
        }
    }

    private void showMessage(String message, boolean showCancel) {
        // instanceof only rules out null for this Activity field; the real guard is isFinishing,
        // which keeps dialogs off a closing screen.
        if (context instanceof Activity && !context.isFinishing()) {
            DialogHelper.showMessage(context, message, showCancel);
        }
    }

    private void showMessageWithFinish(String message, boolean showCancel) {
        if (context instanceof Activity && !context.isFinishing()) {
            DialogHelper.showMessageWithFinish(context, message, showCancel);
        }
    }
    /**
     * Retry always shows; Cancel appears only when showCancel is true and finishes the activity, so
     * context must be an Activity.
     */
    private void showMessageWithFinishWithRetry(final Context context, String message, boolean
            showCancel) {

        // The try-again sound plays only for the generic error text; the no-connection message
        // that getAuth passes does not trigger it.
        if( message.equals(AppConstants.SOMETHING_WRONG))
        {
            SoundPlayer.playMusic(context,AppConstants.TRY_AGAIN);
        }

        Typeface type = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");
        PreferenceStore pref=new PreferenceStore(context);
        // The full-screen theme makes this dialog cover the whole activity.
        final Dialog simpledialog=new Dialog(context,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        simpledialog.setContentView(R.layout.custom_dialog);
        TextView msg= (TextView) simpledialog.findViewById(R.id.dialog_message_tv);
        //get the Buttons
        final Button button1= (Button) simpledialog.findViewById(R.id.dialog_ok_bv);
        final Button button2= (Button) simpledialog.findViewById(R.id.dialog_cancel_bv);
        msg.setTypeface(type);
        button1.setTypeface(type);
        button2.setTypeface(type);
        msg.setText(message);
        button1.setText(R.string.retry);
        if(showCancel)
        {
            button2.setVisibility(View.VISIBLE);
            button2.setText(R.string.cancel);
        }else
        {
            button2.setVisibility(View.GONE);
        }
        // Retry closes this dialog before calling getAuth again, which either starts the request
        // or builds a fresh dialog if the device is still offline.
        button1.setOnClickListener(new View.OnClickListener(){
            public  void onClick(View v)
            {
                SoundPlayer.playMusic(context,AppConstants.OK_BUTTON);
                simpledialog.dismiss();
                getAuth();


            }


        });
        // Returning true for Back consumes the key, so only Retry or Cancel can close the dialog.
        simpledialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SoundPlayer.playMusic(context,AppConstants.BACK_BUTTON);
                    return true;
                }
                return false;
            }
        });
        // Cancel finishes the activity cast from context, which is why callers must pass an
        // Activity.
        button2.setOnClickListener(new View.OnClickListener(){
            public  void onClick(View v)
            {
                SoundPlayer.playMusic(context,AppConstants.CANCEL_BUTTON);
                simpledialog.dismiss();
                ((Activity)context).finish();
            }


        });
        simpledialog.show();
    }


    /**
     * Data is delivered only when the caller is a PhonicsLevelActivity; for any other activity the
     * parsed result is dropped.
     */
    public void publishData(Activity context) {
        if (context != null && context instanceof PhonicsLevelActivity)
            ((PhonicsLevelActivity) context).phonicsBlocksFromServer(data);

    }
}
