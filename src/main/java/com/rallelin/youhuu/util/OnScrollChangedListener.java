/*
 * Callback that receives a HorizontalScrollViewExt's new (l, t) and previous (oldl, oldt) scroll
 * positions.
 */
package com.rallelin.youhuu.util;

public interface OnScrollChangedListener {
    void onScrollChanged(HorizontalScrollViewExt scrollView, int l, int t, int oldl, int oldt);
}
