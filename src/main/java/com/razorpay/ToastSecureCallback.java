/*
 * Holds a toast message and duration until the bridge's WebView safety check answers; only a
 * secure result passes them to the interactor's toast, while unsecure drops them.
 */
package com.razorpay;

final class ToastSecureCallback implements CheckoutBridge.WebViewSafeCheckCallback {
    private String message;
    private int duration;
    private CheckoutBridge bridge;
    ToastSecureCallback(CheckoutBridge bridge, String message, int duration) {
        this.bridge = bridge;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public void secure() {
        bridge.interactor.toast(message, duration);
    }

    @Override
    public void unSecure() {
    }
}
