/*
 * Requests an order id for a payment and reports the outcome to PaymentActivity as "success" or
 * "error", together with the parsed OrderResponse. callPresenter stores the activity and the
 * preference store, then starts the request whose callbacks read both. Each outcome ends in one
 * publishData call, whether it is a transport failure, a non-200/201 code or a parse error.
 */
package com.rallelin.youhuu.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import app.payment.OrderRequest;
import app.payment.OrderResponse;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.Payment.PaymentActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPresenter {
    /**
     * Parsed response handed to PaymentActivity; on "error" it keeps whatever it held before,
     * which is null if this instance has parsed no order.
     */
    OrderResponse data;

    private Activity context;
    private PreferenceStore preferencesStorage;
    /**
     * Holds the call of the latest request; each call to callPresenter replaces it.
     */
    private Call<ResponseBody> call;

    private void getOffersDetails(OrderRequest orderRequest) {
        call = ApiClient.get().getOrderID(preferencesStorage.getStringData("token"),
                preferencesStorage.getStringData("childid"),
                orderRequest,
                "16.8");

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                publishData(context, "error");
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200 || response.code() == 201) {
                        // The body is parsed as a JSONObject first; a non-object body throws
                        // JSONException and is reported as "error".
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        Gson gson = new Gson();
                        data = gson.fromJson(jsonObject.toString(), OrderResponse.class);
                        publishData(context, "success");
                    } else {
                        publishData(context, "error");
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                    publishData(context, "error");
                }
            }
        });
    }

    /**
     * Sets the activity and the store the callbacks use before starting the request.
     */
    public void callPresenter(Activity context, OrderRequest orderRequest) {
        this.context = context;
        this.preferencesStorage = new PreferenceStore(context.getApplicationContext());
        getOffersDetails(orderRequest);
    }

    /**
     * Only a PaymentActivity receives the result; for any other activity the status is dropped.
     */
    public void publishData(Activity context, String status) {
        if (context != null) {
            if (context instanceof PaymentActivity) {
                ((PaymentActivity) context).orderIDFromServer(data, status);
            }
        }
    }
}
