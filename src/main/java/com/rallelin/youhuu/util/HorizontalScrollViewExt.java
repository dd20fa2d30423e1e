/*
 * A HorizontalScrollView that passes every scroll position change to one optional listener. The
 * three constructors match the framework ones so that the view can be built in code or inflated
 * from XML.
 */
package com.rallelin.youhuu.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class HorizontalScrollViewExt extends HorizontalScrollView {
    private OnScrollChangedListener scrollViewListener = null;

    public HorizontalScrollViewExt(Context context) {
        super(context);
    }

    public HorizontalScrollViewExt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HorizontalScrollViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first so the view's own state is updated before the listener sees
        // the new and old offsets, which are in pixels.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public void setScrollViewListener(OnScrollChangedListener scrollViewListener) {
        // Replaces any earlier listener; passing null stops the forwarding.
        this.scrollViewListener = scrollViewListener;
    }
}
