/*
 * Fetches the voice word learning history for the stored child, parses it into a
 * LearnHistoryResponse and passes it to VoiceWordBookActivity. callPresenter stores the activity,
 * builds the preference store and starts the request, which shows a loading dialog closed after
 * every response and failure. Error responses, JSON parse failures and network failures open a
 * full-screen retry dialog; Retry repeats the request with the same stored values and Cancel
 * finishes the activity. The dialog window takes the app's brightness when a nonzero brightness is
 * stored.
 */
package com.rallelin.youhuu.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.BrightnessHelper;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.ParentSection.VoiceWordBookActivity;

import java.io.IOException;

import app.childwords.LearnHistoryResponse;
import org.json.JSONException;
import org.json.JSONObject;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VoiceWordHistoryPresenter {
    /**
     * Built in callPresenter from the application context; it supplies "token", "childid" and
     * "brightness".
     */
    private PreferenceStore preferencesStorage;
    private DialogHelper dialogs;
    private Activity context;
    /**
     * Overwritten by each successful response before publishData hands it to the screen.
     */
    private LearnHistoryResponse data;
    /**
     * Replaced by each new request, so dismissDialog closes only the latest loading dialog.
     */
    private Dialog dialog;



    /**
     * Needs context and preferencesStorage from callPresenter. Without connectivity it only shows
     * a toast and sends nothing.
     */
    private void getVoiceDataHistory(){
        if (ConnectivityReceiver.manualCheck()) {
            dialog = DialogHelper.showLoading(context,false);
            dialog.setCanceledOnTouchOutside(false);

            // Sends the token and child id from preferences and a fixed string.
            Call<ResponseBody> call = ApiClient.get().get_VoiceDataHistory(preferencesStorage.getStringData("token"),preferencesStorage.getStringData("childid"),"16.8");
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Only 200 and 201 count as success; any other code goes to the error
                        // branch.
                        if (response.code() == 200 || response.code() == 201) {
                            JSONObject jsonObject = new JSONObject(response.body().string());

                            Gson gson = new  Gson();
                            data = gson.fromJson(jsonObject.toString(), LearnHistoryResponse.class);
                            publishData(context);
                        } else {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            if (jsonObject.has("error")){
                                // The server's own "error" text becomes the retry dialog message,
                                // so the try-again sound does not play for it.
                                showMessageWithFinishWithRetry(jsonObject.get("error").toString(), true);
                            }else{
                                // An error body without "error" falls back to the generic message.
                                showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Runs in every case, so the loading dialog closes before or while a retry
                        // dialog appears.
                        dismissDialog();
                    }
                }
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dismissDialog();
                    // Reached when no HTTP response arrives; the user can retry or leave.
                    showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);
                }

            });

        }else{
            Toast.makeText(context, R.string.internt_tryagain, Toast.LENGTH_LONG).show();

        }
    }


    public void callPresenter(Activity context){
        this.context=context;
        preferencesStorage =new PreferenceStore(this.context.getApplicationContext());
        dialogs =new DialogHelper();
        getVoiceDataHistory();
    }

    /**
     * Does nothing when no dialog was created, it is already closed, or the activity is finishing.
     */
    public void dismissDialog(){
        if (dialog != null && dialog.isShowing() && !context.isFinishing()) dialog.dismiss();
    }

    /**
     * Any activity other than VoiceWordBookActivity, or null, gets no data.
     */
    public void publishData(Activity activity){
        if (activity != null && activity instanceof VoiceWordBookActivity){
            ((VoiceWordBookActivity) activity).getVoiceDataHistoryFromServer(data);
        }
    }

    /**
     * Skips the dialog when the activity is finishing, so nothing is shown on a screen that is
     * closing.
     */
    private void showMessageWithFinishWithRetry(final String message, boolean isCancel) {
        if (!(context instanceof Activity) || context.isFinishing()) return;
        showMessageWithFinishWithRetry(context, message,isCancel);
    }

    private void showMessageWithFinishWithRetry(final Context context, final String message,boolean isCancel) {

        // Only the generic message plays the try-again sound.
        if (message.equals(AppConstants.SOMETHING_WRONG)) {
            SoundPlayer.playMusic(context, AppConstants.TRY_AGAIN);
        }
        final Typeface tf= Typeface.createFromAsset(context.getAssets(),"fonts/AmaranthRegular.ttf");
        final PreferenceStore preferences = new PreferenceStore(context);
        final Dialog simpledialog = new Dialog(context,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        simpledialog.setContentView(R.layout.custom_dialog);
        // A stored brightness of zero leaves the window at its default; any other value applies
        // BrightnessHelper's brightness to the dialog.
        if (preferences.getFloatData("brightness") != 0) {
            WindowManager.LayoutParams lp = simpledialog.getWindow().getAttributes();
            lp.screenBrightness = BrightnessHelper.screenBrightness(context);
            simpledialog.getWindow().setAttributes(lp);
        }
        TextView textView = (TextView) simpledialog.findViewById(R.id.dialog_message_tv);
        Button button=(Button)simpledialog.findViewById(R.id.dialog_ok_bv);
        Button button1=(Button)simpledialog.findViewById(R.id.dialog_cancel_bv);
        textView.setTypeface(tf);
        button.setTypeface(tf);
        button1.setTypeface(tf);
        textView.setText(message);
        button.setText(R.string.retry);
        // Every caller here passes true, so Cancel is always visible.
        if (isCancel){
            button1.setVisibility(View.VISIBLE);
            button1.setText(R.string.cancel);
        }else
            button1.setVisibility(View.GONE);

        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoundPlayer.playMusic(context,AppConstants.OK_BUTTON);
                simpledialog.dismiss();
                // Starts a fresh request with a new loading dialog.
                getVoiceDataHistory();
            }
        });
        simpledialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Back only plays a sound and is consumed, so the dialog stays until Retry or
                // Cancel is pressed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SoundPlayer.playMusic(context,AppConstants.BACK_BUTTON);
                    return true; // Consumed
                } else {
                    return false; // Not consumed
                }
            }
        });
        button1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoundPlayer.playMusic(context,AppConstants.CANCEL_BUTTON);
                // Cancel closes the dialog and then finishes the activity that hosted it.
                simpledialog.dismiss();
                ((Activity)context).finish();
            }
        });

        // Checked again before showing, since the activity may have begun finishing while the
        // dialog was built.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing())
            return;
        simpledialog.show();
    }



}
