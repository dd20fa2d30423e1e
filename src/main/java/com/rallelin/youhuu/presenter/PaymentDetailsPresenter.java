/*
 * Sends a purchase record for the current child and reports the outcome to PaymentActivity.
 * callPresenter records the request's payment type, then enqueues the request with the stored
 * "token" and "childid". There is no connectivity check and no dialog. The status is "Success"
 * only for a 200 or 201 whose body parses into CourseOffer, and "Failed" for every other outcome.
 * Each report carries the payment type captured at the start.
 */
package com.rallelin.youhuu.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.Payment.PaymentActivity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import app.offers.CourseOffer;
import okhttp3.ResponseBody;
import app.payment.OfferPurchaseRequest;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentDetailsPresenter {
    private Activity context;
    private CourseOffer data;
    private PreferenceStore preferencesStorage;
    private Call call;
    /**
     * Copied from the request before sending so the callback can pass it on; it stays empty until
     * callPresenter runs.
     */
    private String paymentType = "";

    private void sendPaymentsDetails(OfferPurchaseRequest paymentDetails) {
        Call<ResponseBody> call = ApiClient.get().sendPaymentData(preferencesStorage.getStringData("token"), preferencesStorage.getStringData("childid"), paymentDetails, "16.8");
        this.call = call;

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                JSONObject myJsonObject = null;
                try {
                    if (response.code() == 200 || response.code() == 201) {
                        myJsonObject = new JSONObject(response.body().string());
                        data = new Gson().fromJson(myJsonObject.toString(), CourseOffer.class);
                        publishData(getContext(), data, "Success");
                    } else {
                        // The error body is not read, and data keeps whatever it held before. On a
                        // fresh presenter that is null, so a 400 reports Failed with a null offer.
                        publishData(getContext(), data, "Failed");
                    }
                } catch (JSONException | IOException e) {
                    // An unreadable body is reported to PaymentActivity as Failed.
                    e.printStackTrace();
                    publishData(getContext(), data, "Failed");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures are reported the same way as server errors.
                publishData(getContext(), data, "Failed");
            }
        });
    }

    public void callPresenter(Activity context, OfferPurchaseRequest paymentDetails) {
        this.context = context;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        paymentType = paymentDetails.getPaymentType();
        sendPaymentsDetails(paymentDetails);
    }

    /**
     * Activities other than PaymentActivity get no report.
     */
    public void publishData(Activity context, CourseOffer data, String status) {
        if (context != null && context instanceof PaymentActivity) {
            ((PaymentActivity) context).paymentDetailsFromServer(data, status, paymentType);
        }
    }

    private Activity getContext() {
        return context;
    }
}
