// Stand-in for Google Play Billing (com.android.billingclient.api), not served by Maven Central.
// There is no Play Store here: no product is found and no purchase is ever made or found.
package com.android.billingclient.api;

/** A product as the Play Store lists it; none is ever listed here. */
public class SkuDetails {

    private final String title;
    private final String price;

    private SkuDetails(String title, String price) {
        this.title = title;
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }
}
