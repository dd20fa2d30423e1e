/*
 * A RecyclerView that fades only at its bottom. Returning zero as the top edge strength hides the
 * top fade, while the bottom strength keeps RecyclerView's default, which shows only if fading
 * edges are enabled.
 */
package com.rallelin.youhuu.view.activity.stickers;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** BottomFadingRecyclerView does not show the top  edge fading
 *
 *
 */
public class BottomFadingRecyclerView extends RecyclerView {
    public BottomFadingRecyclerView(Context context) {
        super(context);
    }

    public BottomFadingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomFadingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        //Turn off top  fading edge
        return 0.0f;
    }
}
