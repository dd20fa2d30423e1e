/*
 * Scroll listener that asks a subclass for the next page when the end of a LinearLayoutManager
 * list is visible. For example, with 3 items visible from position 7 of 10, 7 + 3 reaches 10, so a
 * load fires. Subclasses must report true from isLoading while a page is in flight, or each scroll
 * event calls loadMoreItems again.
 */
package com.rallelin.youhuu.view.activity.SocialFeed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessRecyclerScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Lists holding fewer than 5 items never trigger a load.
     */
    private static final int LIMIT = 5;
    private LinearLayoutManager layoutManager;

    public EndlessRecyclerScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        // Request the next page once the end of the list is visible and nothing is loading
        if (!isLoading() && (visibleItemCount + firstVisibleItem) >= totalItemCount && firstVisibleItem >= 0 && totalItemCount >= LIMIT) {
            loadMoreItems();
        }
    }

    protected abstract void loadMoreItems();

    public abstract boolean isLoading();

}
