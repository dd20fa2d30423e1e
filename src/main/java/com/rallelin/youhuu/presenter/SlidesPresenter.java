/*
 * Fetches help-screen slides from the server and hands them to the help screen. callPresenter
 * stores the activity and a preference store, then starts getSlides, which opens a loading dialog
 * and requests the help images with the saved token and a fixed string argument. A 200 or 201 body
 * is mapped into a HelpConfig kept in data, which publishData passes to the activity if it is a
 * HelpScreenActivity. Error replies show the server's "error" text in a dialog, and the loading
 * dialog is closed on every outcome unless the activity is finishing.
 */
package com.rallelin.youhuu.presenter;

import android.app.Activity;
import android.app.Dialog;

import com.google.gson.Gson;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.ParentSection.HelpScreenActivity;
import content.HelpConfig;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SlidesPresenter {

    PreferenceStore preferencesStorage;
    private Dialog loadingDialog;
    private Activity context;
    private DialogHelper dialogs;
    /**
     * Written just before publishData reads it, so it holds the latest parsed reply and is null
     * before the first success.
     */
    private HelpConfig data;

    private void getSlides() {
        // Offline, nothing happens at all: no dialog, request or message.
        if (ConnectivityReceiver.manualCheck()) {
            loadingDialog = DialogHelper.showLoading(context, false);
            loadingDialog.setCanceledOnTouchOutside(false);
            Call<ResponseBody> call = ApiClient
                    .get()
                    .getHelpImages(preferencesStorage.getStringData("token"), "16.8");

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.code() == 200 || response.code() == 201) {
                            JSONObject res = new JSONObject(response.body().string());
                            // The body is first parsed into a JSONObject and re-serialized for
                            // Gson, so a body that is not a JSON object fails with JSONException
                            // before any mapping.
                            HelpConfig userBased = new Gson().fromJson(res.toString(), HelpConfig.class);
                            data = userBased;
                            publishData(getContext());
                        } else {
                            JSONObject res = new JSONObject(response.errorBody().string());
                            // An error body without an "error" key shows nothing to the user.
                            if (res.has("error")) {
                                showMessage(res.get("error").toString(), false);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // The finally block runs after success, an error reply or a caught
                        // exception; dismissal is skipped while the activity is finishing.
                        if (!getContext().isFinishing()) {
                            dismissDialog();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // don't leave the loading dialog up after a failed request
                    if (!getContext().isFinishing()) {
                        dismissDialog();
                    }
                }
            });
        }
    }

    private Activity getContext() {
        return context;
    }

    private void showMessage(String message, boolean showCancel) {
        if ((context instanceof Activity) && !context.isFinishing()) {
            DialogHelper.showMessage(context, message, showCancel);
        }

    }

    /**
     * Must be called before any other method, since it sets the fields getSlides reads; it also
     * starts the request.
     */
    public void callPresenter(Activity context) {
        this.preferencesStorage = new PreferenceStore(context.getApplicationContext());
        this.context = context;
        this.dialogs = new DialogHelper();
        getSlides();
    }

    public void dismissDialog() {
        // Does nothing when no request opened a dialog or it is already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void publishData(Activity object) {
        // The instanceof test also rejects null, so other activities and null receive nothing.
        if (object != null && (object instanceof HelpScreenActivity)) {
            ((HelpScreenActivity) object).slidesFromServer(data);
        }
    }


}
