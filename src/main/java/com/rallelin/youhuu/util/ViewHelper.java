package com.rallelin.youhuu.util;

import android.view.View;

/**
 * Common set-up of the train screens' horizontal scroller: smooth scrolling, no scroll bar and
 * no edge glow, with the content stretched to at least the viewport.
 */
public class ViewHelper {

    public static void setUp(HorizontalScrollViewExt scrollView) {
        scrollView.setSmoothScrollingEnabled(true);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollView.setFillViewport(true);
    }
}
