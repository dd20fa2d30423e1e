/*
 * Holds data for one annotation page: its id, an integer whiteboard page status and a create-page
 * flag. The three constructors set different subsets of these, and every value left out stays at
 * its Java default of 0 or false until a setter changes it.
 */
package com.belrozo.annotate;

import us.zoom.core.helper.ZMLog;

public class AnnoNewPageInfo {
    private boolean isBitmapChanged;
    private boolean isCreatePage;
    private long mPageId;
    private int wbPageStatus;

    public AnnoNewPageInfo(long pageId) {
        this.mPageId = pageId;
    }

    public long getPageId() {
        return this.mPageId;
    }

    public int getWbPageStatus() {
        return this.wbPageStatus;
    }

    public boolean isCreatePage() {
        return this.isCreatePage;
    }

    /**
     * Flips the bitmap-changed flag on each call, so two calls bring it back to where it was, and
     * logs the page id.
     */
    public void onBitmapChange() {
        this.isBitmapChanged = !this.isBitmapChanged;
        ZMLog.i(getClass().getName(), "onBitmapChange mPageId=" + this.mPageId);
    }

    public void setCreatePage(boolean isCreatePage) {
        this.isCreatePage = isCreatePage;
    }

    public void setPageId(long pageId) {
        this.mPageId = pageId;
    }

    public void setWbPageStatus(int wbPageStatus) {
        this.wbPageStatus = wbPageStatus;
    }

    public AnnoNewPageInfo(long pageId, int wbPageStatus) {
        this.mPageId = pageId;
        this.wbPageStatus = wbPageStatus;
    }

    /**
     * This constructor leaves the page id and status at 0.
     */
    public AnnoNewPageInfo(boolean isCreatePage) {
        this.isCreatePage = isCreatePage;
    }
}
