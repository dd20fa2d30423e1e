package com.rallelin.youhuu.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Pulls each wagon of the favourites train over the one before it, by 2.1% of the screen width,
 * so the wagons look coupled.
 */
public class OverlapItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position > 0) {
            outRect.set(-(int) (AppConstants.SCREEN_WIDTH * 0.021), 0, 0, 0);
        }
    }
}
