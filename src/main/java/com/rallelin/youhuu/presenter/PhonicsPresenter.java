/*
 * Fetches the sounds of one category for the child whose token and id are stored in preferences,
 * parses the reply with Gson into a CatalogResponse and passes it to the calling activity.
 * callPresenter has to run first, since it sets the activity, category id and preference store
 * that the request and callbacks read. A loading dialog covers the request until the callback
 * ends. Each handled failure shows a message instead of data.
 */
package com.rallelin.youhuu.presenter;

import android.app.Activity;
import android.app.Dialog;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.Voice.Phonics.PhonicsLevelActivity;

import java.io.IOException;

import app.catalog.CatalogResponse;
import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the first-sound subcategories of one phonics level (category id) for the stored child and
 * hands them to PhonicsLevelActivity, which opens the sounds screen with them.
 */
public class PhonicsPresenter {

    private Activity context;
    private PreferenceStore preferencesStorage;
    private Dialog loadingDialog;
    /**
     * Holds the last parsed reply; publishData reads this field, not a parameter.
     */
    private CatalogResponse data;
    private String categoryId;

    public void callPresenter(Activity context, String categoryId) {
        this.context = context;
        this.categoryId = categoryId;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        getPhonicsSounds();
    }

    private void getPhonicsSounds() {
        if (ConnectivityReceiver.manualCheck()) {
            loadingDialog = DialogHelper.showLoading(context, false);
            loadingDialog.setCanceledOnTouchOutside(false);

            ApiClient.get().getPhonicsSounds(preferencesStorage.getStringData("token"), preferencesStorage.getStringData("childid"),
                    categoryId, "16.8").enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Only 200 and 201 count as success; any other code, even another 2xx,
                        // takes the error branch.
                        if (response.code() == 200 || response.code() == 201) {
                            data = new Gson().fromJson(response.body().string(), CatalogResponse.class);
                            publishData(context);
                        } else {
                            // The error body is read as a JSON object: {"error":"Invalid token"}
                            // shows Invalid token, and {"message":"x"} shows the generic text. A
                            // body that is not JSON throws JSONException and also ends in the
                            // generic text.
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            if (jsonObject.has("error")) {
                                showMessage(jsonObject.get("error").toString());
                            } else {
                                showMessage(AppConstants.SOMETHING_WRONG);
                            }
                        }
                    } catch (JSONException | JsonSyntaxException | IOException e) {
                        e.printStackTrace();
                        showMessage(AppConstants.SOMETHING_WRONG);
                    }
                    // Reached after either branch and after a caught exception, so the dialog
                    // closes once the reply is handled.
                    dismissDialog();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dismissDialog();
                    showMessage(AppConstants.SOMETHING_WRONG);
                }
            });
        } else {
            showMessage(AppConstants.CHECK_CONNECTION_FALSE);
        }
    }

    public void dismissDialog() {
        // Dismissing after the activity is destroyed could fail because its window is gone, so the
        // dialog is left alone then.
        if (loadingDialog != null && loadingDialog.isShowing() && !context.isDestroyed()) {
            loadingDialog.dismiss();
        }
    }

    private void showMessage(String message) {
        if (context != null && !context.isFinishing()) {
            DialogHelper.showMessage(context, message, false);
        }
    }

    public void publishData(Activity context) {
        // A different activity type, a null reply or a reply without subcategories is ignored, and
        // the screen gets no data.
        if (context instanceof PhonicsLevelActivity && data != null && data.getSubcategories() != null) {
            ((PhonicsLevelActivity) context).phonicsSoundsFromServer(data);
        }
    }
}
