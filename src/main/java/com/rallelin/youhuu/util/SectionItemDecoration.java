/*
 * Draws text headers over a RecyclerView. Items that the callback marks as section starts get a
 * gap of headerHeight pixels above them, and onDrawOver paints a header into that gap. One
 * TextView is built and laid out off-screen on the first draw, then given new text and drawn for
 * each header. The first visible item always gets its section's header when that title is not
 * empty, and with sticky set that header is clamped to the top edge.
 */
package com.rallelin.youhuu.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a header above every item that opens a section (the callback decides which, and the
 * header text). With sticky headers the header of the section at the top stays pinned until the
 * next header pushes it up.
 */
public class SectionItemDecoration extends RecyclerView.ItemDecoration {

    public interface SectionCallback {
        boolean isSection(int position);

        CharSequence getSectionHeader(int position);
    }

    private final int headerOffset;
    private final boolean sticky;
    private final SectionCallback sectionCallback;
    private TextView headerView;

    public SectionItemDecoration(int headerHeight, boolean sticky, SectionCallback sectionCallback) {
        this.headerOffset = headerHeight;
        this.sticky = sticky;
        this.sectionCallback = sectionCallback;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // Items with no adapter position get no gap. The header itself is painted later, in
        // onDrawOver.
        if (position != RecyclerView.NO_POSITION && sectionCallback.isSection(position)) {
            outRect.top = headerOffset;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (headerView == null) {
            headerView = inflateHeaderView(parent);
            fixLayoutSize(headerView, parent);
        }

        // Starting empty means the first visible child with a non-empty title gets a header even
        // when it does not open a section. This is the header that sticks.
        CharSequence previousHeader = "";
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            CharSequence title = sectionCallback.getSectionHeader(position);
            // The one shared view gets new text for each child, so the draw has to follow right
            // after the text is set.
            headerView.setText(title);
            if (!previousHeader.equals(title) || sectionCallback.isSection(position)) {
                drawHeader(c, child, headerView);
                previousHeader = title;
            }
        }
    }

    private void drawHeader(Canvas c, View child, View header) {
        c.save();
        if (sticky) {
            // With a 48 px header and the top child at -30, the header would sit at -78. Clamping
            // to 0 keeps it pinned at the top edge.
            c.translate(0, Math.max(0, child.getTop() - header.getHeight()));
        } else {
            c.translate(0, child.getTop() - header.getHeight());
        }
        header.draw(c);
        c.restore();
    }

    private TextView inflateHeaderView(RecyclerView parent) {
        TextView textView = new TextView(parent.getContext());
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerOffset));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextColor(Color.DKGRAY);
        textView.setBackgroundColor(Color.parseColor("#F2F2F2"));
        // With a 50 px header, 50 / 4 = 12 by integer division, so the side padding is 24 px.
        int padding = headerOffset / 4;
        textView.setPadding(padding * 2, 0, padding * 2, 0);
        return textView;
    }

    /**
     * Measures and lays out the header, which never joins the view hierarchy.
     */
    private void fixLayoutSize(View view, ViewGroup parent) {
        // The header never joins the hierarchy, so without this explicit EXACTLY measure and
        // layout it would stay 0 by 0 and draw nothing.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(headerOffset, View.MeasureSpec.EXACTLY);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
}
