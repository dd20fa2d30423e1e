// Stand-in for the Paytm payment SDK (com.paytm.pgsdk), not served by Maven Central. The payment
// page is served by Paytm's gateway, which is not reachable here: a transaction never starts, and
// the callback hears that the page could not be loaded. No payment is ever made.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebViewClient;

public class PaytmPGService {

    private static final String PRODUCTION_URL = "https://securegw.paytm.in/order/process";

    private final String gatewayUrl;
    private PaytmOrder order;

    private PaytmPGService(String gatewayUrl) {
        this.gatewayUrl = gatewayUrl;
    }

    public static PaytmPGService getProductionService() {
        return new PaytmPGService(PRODUCTION_URL);
    }

    public void initialize(PaytmOrder order, PaytmClientCertificate certificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
            PaytmPaymentTransactionCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onErrorLoadingWebPage(WebViewClient.ERROR_HOST_LOOKUP,
                "The payment gateway cannot be reached", gatewayUrl));
    }
}
