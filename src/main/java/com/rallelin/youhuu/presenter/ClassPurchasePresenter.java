/*
 * Posts the PriceRefreshInfo given to callPresenter to buy_class with the stored token, behind a
 * loading dialog. A 200 or 201 reply is parsed into a ClassPlanResponse and handed over only if
 * the screen is a PaymentFlowActivity; being offline, error bodies, unreadable replies and network
 * failures show DialogHelper's plain message.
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

import java.io.IOException;

import app.catalog.ClassPlanResponse;
import app.catalog.PriceRefreshInfo;
import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Tells the server which classes were bought (names), or asks for the prices again when the offer
 * ran out (price_refresh), and hands the class plan back to the payment screen.
 */
public class ClassPurchasePresenter {

    private Activity context;
    private PreferenceStore preferencesStorage;
    private Dialog loadingDialog;
    /**
     * Sent as given; callPresenter stores it before buyClass reads it.
     */
    private PriceRefreshInfo request;
    /**
     * Latest parsed plan; publishData forwards it.
     */
    private ClassPlanResponse data;

    public void callPresenter(Activity context, PriceRefreshInfo request) {
        this.context = context;
        this.request = request;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        buyClass();
    }

    private void buyClass() {
        if (ConnectivityReceiver.manualCheck()) {
            loadingDialog = DialogHelper.showLoading(context, false);
            // Taps outside the loading dialog leave it up until the reply arrives.
            loadingDialog.setCanceledOnTouchOutside(false);

            ApiClient.get().buy_class(preferencesStorage.getStringData("token"), request).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Only 200 and 201 are success; every other code is read as an error body.
                        if (response.code() == 200 || response.code() == 201) {
                            data = new Gson().fromJson(response.body().string(), ClassPlanResponse.class);
                            publishData(context);
                        } else {
                            // Example: a 409 with {"error":"offer ended"} shows offer ended; JSON
                            // without an error key shows SOMETHING_WRONG; non-JSON falls to the
                            // catch.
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
                    // Placed after the try so the loading dialog closes on every outcome of
                    // onResponse, after any message opens.
                    dismissDialog();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Dismissed before the message, the reverse of onResponse's order.
                    dismissDialog();
                    showMessage(AppConstants.SOMETHING_WRONG);
                }
            });
        } else {
            showMessage(AppConstants.CHECK_CONNECTION_FALSE);
        }
    }

    public void dismissDialog() {
        // Dismissal is skipped once the activity is destroyed.
        if (loadingDialog != null && loadingDialog.isShowing() && !context.isDestroyed()) {
            loadingDialog.dismiss();
        }
    }

    private void showMessage(String message) {
        // Skipped when the activity is unset or finishing, so a late reply shows nothing.
        if (context != null && !context.isFinishing()) {
            DialogHelper.showMessage(context, message, false);
        }
    }

    public void publishData(Activity context) {
        // data goes to the screen as parsed, with no null check; an empty body would arrive as
        // null.
        if (context instanceof com.rallelin.youhuu.view.activity.ParentSection.PaymentFlowActivity) {
            ((com.rallelin.youhuu.view.activity.ParentSection.PaymentFlowActivity) context).sendPaymentDataFromServer(data);
        }
    }
}
