/*
 * Gives RecyclerView items negative horizontal offsets so each item overlaps its neighbour, with
 * larger overlaps at position 1 and at every position divisible by 4; all amounts scale with
 * AppConstants.SCREEN_WIDTH.
 */
package com.rallelin.youhuu.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class OverlapItemDecoration2 extends RecyclerView.ItemDecoration {
    /**
     * Computed once when the class loads, so SCREEN_WIDTH must already be set by then; with a
     * width of 1000 it is -21.
     */
    private static final int vertOverlap = -(int) (AppConstants.SCREEN_WIDTH * 0.021);
    private int positionPre;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Example with width 1000: position 0 keeps the incoming rect, position 1 gets left -55,
        // positions 4, 8, 12 and so on get left -55 and right -84, and the rest get left -21.
        if (position == 0) {
        } else {
            outRect.set(vertOverlap, 0, 0, 0);
            if (position == 1) {
                outRect.set(vertOverlap - ((int) (AppConstants.SCREEN_WIDTH * 0.034)), 0, 0, 0);
            } else if (position == 4) {
                positionPre = 4;
                outRect.set(vertOverlap - ((int) (AppConstants.SCREEN_WIDTH * 0.034)), 0, vertOverlap - ((int) (AppConstants.SCREEN_WIDTH * 0.063)), 0);
            } else if (position % 4 == 0) {
                positionPre = position;
                outRect.set(vertOverlap - ((int) (AppConstants.SCREEN_WIDTH * 0.034)), 0, vertOverlap - ((int) (AppConstants.SCREEN_WIDTH * 0.063)), 0);
            }
        }
    }
}
