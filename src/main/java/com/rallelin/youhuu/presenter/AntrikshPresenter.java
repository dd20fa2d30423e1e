/*
 * Loads mindmap data for one of four categories from the server and hands the parsed result to the
 * calling Antriksh activity. callPresenter must run first, because it stores the activity, a
 * PreferenceStore, the request body and the purpose in fields before it starts the request. The
 * request shows a loading dialog. On a 200 or 201 reply, Gson fills data and publishData passes
 * it, together with purpose, to the activity. A failed request, a parse error or a missing
 * connection opens a full-screen dialog whose retry button sends the stored request again and
 * whose cancel button finishes the activity.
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

import app.space.MindmapData;
import app.space.SpaceBackgroundParams;
import com.google.gson.Gson;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.Unused.Antriksh;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches mindmap data for the Antriksh activity. The request body and purpose are stored so the
 * retry button repeats the same call.
 */
public class AntrikshPresenter {

    /**
     * The activity that receives results and hosts every dialog. callPresenter sets it, and the
     * asynchronous callbacks read it later.
     */
    private Activity context;
    /**
     * Holds the last parsed response and stays null until the first 200 or 201 reply arrives.
     */
    private MindmapData data;
    private SpaceBackgroundParams antrikshRequestPojo;
    private PreferenceStore preferencesStorage;
    private DialogHelper dialogs;
    /**
     * Holds the loading dialog of the request in flight. Each retry replaces it with a new dialog,
     * and only dismissDialog closes it.
     */
    private Dialog loadingDialog;
    /**
     * Sent back to the activity with data, so the activity can tell which of the four requests the
     * result belongs to.
     */
    private String purpose;

    /**
     * Entry point, which must run before dismissDialog or publishData, since both read the fields
     * set here. Each call replaces the stored body and purpose, so a later retry repeats the most
     * recent request.
     */
    public void callPresenter(Activity context, SpaceBackgroundParams antrikshRequestPojo, String purpose) {
        this.context = context;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        dialogs = new DialogHelper();
        this.antrikshRequestPojo = antrikshRequestPojo;
        this.purpose= purpose;
        AntrikshAll(antrikshRequestPojo,purpose);
    }

    private void showMessage(String message, boolean cancelVisible) {
        // The field is typed Activity, so the instanceof test only rules out null. The isFinishing
        // check keeps dialogs off an activity that is closing.
        if (context instanceof Activity && !context.isFinishing()) {
            DialogHelper.showMessage(context, message, cancelVisible);
        }
    }

    private void showMessageWithFinish(String message, boolean cancelVisible) {
        if (context instanceof Activity && !context.isFinishing()) {
            DialogHelper.showMessageWithFinish(context, message, cancelVisible);
        }
    }

    private void showMessageWithFinishWithRetry(String message, boolean cancelVisible) {
        if (context instanceof Activity && !context.isFinishing()) {
            // The field is passed as a Context, so this call resolves to the three-argument
            // overload that builds the dialog and does not call itself again.
            showMessageWithFinishWithRetry(context, message, cancelVisible);
        }
    }

    /**
     * Only an Antriksh instance receives the data. A null or any other activity is ignored without
     * error.
     */
    public void publishData(Activity currInstance) {
        if(currInstance!=null ) {
            if (currInstance instanceof Antriksh) {
                Antriksh activity = (Antriksh) currInstance;
                activity.dataFromServer(data, purpose);
            }
        }
    }

    /**
     * purpose must be one of "all", "ignited", "curious" or "starstruck". Each selects a different
     * endpoint, all sent with the stored token and child id and the same body.
     */
    private void AntrikshAll(SpaceBackgroundParams antrikshRequestPojo, String purpose) {
        // This check runs before any dialog is shown. When there is no connection, no request is
        // made and the retry dialog opens straight away.
        boolean isConnected = ConnectivityReceiver.manualCheck();
        if (isConnected) {
            loadingDialog = DialogHelper.showLoadingSimple(context);
            loadingDialog.setCanceledOnTouchOutside(false);
            Call<ResponseBody> call = null;
            if(purpose.equals("all")) {
                call = ApiClient.get().getAntriksh(preferencesStorage.getStringData("token"), preferencesStorage.getStringData("childid"), antrikshRequestPojo);
            }else if(purpose.equals("ignited")) {
                call = ApiClient.get().getAntrikshIgnited(preferencesStorage.getStringData("token"), preferencesStorage.getStringData("childid"), antrikshRequestPojo);
            }else if(purpose.equals("curious")) {
                call = ApiClient.get().getAntrikshCurious(preferencesStorage.getStringData("token"), preferencesStorage.getStringData("childid"), antrikshRequestPojo);
            }else if(purpose.equals("starstruck")){
                call = ApiClient.get().getAntrikshStarStruck(preferencesStorage.getStringData("token"), preferencesStorage.getStringData("childid"), antrikshRequestPojo);
            }
            // Retrofit on Android delivers these callbacks on the main thread, so the dialog and
            // activity calls below can touch views directly.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Only 200 and 201 count as success. Any other code, including other 2xx
                        // codes, goes to the error branch and reads errorBody.
                        if (response.code() == 200 || response.code() == 201) {
                            dismissDialog();
                            // The body is read into a JSONObject and then serialized back for
                            // Gson. A body that is not a JSON object therefore raises
                            // JSONException, which opens the retry dialog.
                            JSONObject json = new JSONObject(response.body().string());
                            Gson gson = new Gson();
                            data = gson.fromJson(json.toString(), MindmapData.class);
                            publishData(context);
                        } else {
                            dismissDialog();
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            // The retry dialog opens only when the error body has an "error" key,
                            // and it shows fixed text instead of that value. Without the key, the
                            // loading dialog closes and nothing else is shown.
                            if (jObjError.has("error")) {
                                showMessageWithFinishWithRetry("Antriksh Could not load\nTry again", true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // The loading dialog closes first, and the retry dialog then takes its place.
                    dismissDialog();
                    showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);
                }
            });
        } else {
            showMessageWithFinishWithRetry(AppConstants.CHECK_CONNECTION_FALSE, true);
        }
    }



    public void dismissDialog() {
        // Nothing is dismissed while the activity is finishing, so this method never touches the
        // dialogs of a screen that is closing.
        if (loadingDialog != null && loadingDialog.isShowing() && context instanceof Activity && !context.isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Builds the full-screen retry dialog from custom_dialog. Only the two generic messages play
     * the try-again sound, so any other text opens the dialog silently.
     */
    private void showMessageWithFinishWithRetry(Context context, String message, boolean cancelVisible) {
        if(message.equals(AppConstants.SOMETHING_WRONG) || message.equals(AppConstants.CHECK_CONNECTION_FALSE)){
            SoundPlayer.stopMusic();
            SoundPlayer.playMusic(context,AppConstants.TRY_AGAIN);
        }
        Typeface font_style = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");
        PreferenceStore preferencesStorage = new PreferenceStore(context);
        final Dialog simpledialog = new Dialog(context,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        simpledialog.setContentView(R.layout.custom_dialog);
        TextView message_tv = (TextView) simpledialog.findViewById(R.id.dialog_message_tv);
        Button ok_bv = (Button) simpledialog.findViewById(R.id.dialog_ok_bv);
        Button cancel_bv = (Button) simpledialog.findViewById(R.id.dialog_cancel_bv);
        message_tv.setTypeface(font_style);
        ok_bv.setTypeface(font_style);
        cancel_bv.setTypeface(font_style);
        message_tv.setText(message);
        // The OK button of the shared layout is relabelled as retry.
        ok_bv.setText(R.string.retry);
        if (cancelVisible) {
            cancel_bv.setVisibility(View.VISIBLE);
            cancel_bv.setText(R.string.cancel);
        } else {
            cancel_bv.setVisibility(View.GONE);
        }
        ok_bv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(context,AppConstants.OK_BUTTON);
                simpledialog.dismiss();
                // Repeats the call with the stored body and purpose.
                AntrikshAll(antrikshRequestPojo,purpose);
            }
        });

        // Back is consumed and only plays a sound, so the dialog can close only through retry or
        // cancel.
        simpledialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK) {
                    SoundPlayer.stopMusic();
                    SoundPlayer.playMusic(context,AppConstants.BACK_BUTTON);
                    return true;
                }
                return false;
            }
        });
        // Cancel finishes the hosting activity, which ends the whole screen and not just the
        // dialog.
        cancel_bv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(context,AppConstants.CANCEL_BUTTON);
                simpledialog.dismiss();
                ((Activity)context).finish();
            }
        });
        simpledialog.show();
    }
}
