/*
 * Forwards every global layout pass of the observed view tree to the static
 * LayoutAdjuster.adjustLayout, using the adjuster supplied at construction.
 */
package com.razorpay;

import android.view.ViewTreeObserver;

final class GlobalLayoutForwarder implements ViewTreeObserver.OnGlobalLayoutListener {
    private LayoutAdjuster layout;
    GlobalLayoutForwarder(LayoutAdjuster layout) {
        this.layout = layout;
    }

    @Override
    public void onGlobalLayout() {
        LayoutAdjuster.adjustLayout(layout);
    }
}
