// Stand-in for Google Play Billing (com.android.billingclient.api), not served by Maven Central.
// There is no Play Store here: no product is found and no purchase is ever made or found.
package com.android.billingclient.api;

/** A purchase as the Play Store reports it; none is ever reported here. */
public class Purchase {

    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final String orderId;
    private final String purchaseToken;
    private final int purchaseState;
    private final boolean acknowledged;

    private Purchase(String orderId, String purchaseToken, int purchaseState, boolean acknowledged) {
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
        this.acknowledged = acknowledged;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
