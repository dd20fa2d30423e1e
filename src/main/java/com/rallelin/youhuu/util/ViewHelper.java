package com.rallelin.youhuu.util;

import android.view.View;

import java.util.List;

/**
 * Common set-up of the train screens' horizontal scroller: smooth scrolling, no scroll bar and
 * no edge glow, with the content stretched to at least the viewport; and the holder lists that the
 * train and video list adapters keep by adapter position.
 */
public class ViewHelper {

    public static void setUp(HorizontalScrollViewExt scrollView) {
        scrollView.setSmoothScrollingEnabled(true);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollView.setFillViewport(true);
    }

    /**
     * Stores a row's holder at its adapter position, replacing an earlier one; positions not bound
     * yet hold null, so rows may bind in any order.
     */
    public static <T> void putAt(List<T> holders, int position, T holder) {
        while (holders.size() <= position) {
            holders.add(null);
        }
        holders.set(position, holder);
    }
}
