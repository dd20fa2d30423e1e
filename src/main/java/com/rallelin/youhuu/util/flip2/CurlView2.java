package com.rallelin.youhuu.util.flip2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A book whose leaves are turned by dragging, drawn on a Canvas. The pictures come from a
 * PageProvider, one CurlPage per leaf (front and back). In one-page mode the front of the current
 * leaf fills the view; in two-page mode the back of the previous leaf lies on the left half and
 * the front of the current leaf on the right half.
 * <p>
 * A drag that starts on the right side turns the current leaf to the left, one that starts on the
 * left side brings the previous leaf back. The fold follows the finger; on release the leaf
 * finishes turning when the fold passed the middle of the page, else it falls back. After every
 * finished turn (and once when the first pages are shown) PageProvider.pageFlipComplete gets the
 * new current index.
 */
public class CurlView2 extends View {

    public static final int SHOW_ONE_PAGE = 1;
    public static final int SHOW_TWO_PAGES = 2;

    private static final long ANIMATION_DURATION = 300;

    public interface PageProvider {
        int getPageCount();

        void updatePage(CurlPage page, int width, int height, int index);

        void pageFlipComplete(int index);
    }

    public interface OnSizeChangedListener {
        void onSizeChanged(int width, int height);
    }

    private PageProvider pageProvider;
    private OnSizeChangedListener sizeChangedObserver;
    private final Map<Integer, CurlPage> pages = new HashMap<>();
    private int currentIndex = 0;
    private int viewMode = SHOW_ONE_PAGE;
    private boolean allowLastPageCurl = true;
    private int backgroundColor = Color.WHITE;
    private boolean firstPageShown = false;

    /**
     * Leaf being turned, or -1. The fold is the vertical line at foldX.
     */
    private int turningPage = -1;
    private float foldX;
    private boolean turningForward;
    private ValueAnimator animator;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadowPaint = new Paint();
    private final RectF rect = new RectF();

    public CurlView2(Context context) {
        super(context);
    }

    public CurlView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CurlView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPageProvider(PageProvider pageProvider) {
        this.pageProvider = pageProvider;
        pages.clear();
        if (currentIndex > pageProvider.getPageCount()) {
            currentIndex = Math.max(0, pageProvider.getPageCount() - 1);
        }
        firstPageShown = false;
        showFirstPage();
        invalidate();
    }

    public void setSizeChangedObserver(OnSizeChangedListener observer) {
        this.sizeChangedObserver = observer;
    }

    public void setCurrentIndex(int index) {
        cancelTurn();
        currentIndex = Math.max(0, index);
        invalidate();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setAllowLastPageCurl(boolean allowLastPageCurl) {
        this.allowLastPageCurl = allowLastPageCurl;
    }

    /**
     * @param viewMode SHOW_ONE_PAGE (1) or SHOW_TWO_PAGES (2)
     */
    public void setViewMode(int viewMode) {
        if (this.viewMode != viewMode) {
            this.viewMode = viewMode;
            // The leaves are drawn at another size now.
            pages.clear();
            invalidate();
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        super.setBackgroundColor(color);
    }

    public void onPause() {
        if (animator != null) {
            animator.end();
        }
    }

    public void onResume() {
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        pages.clear();
        if (sizeChangedObserver != null) {
            sizeChangedObserver.onSizeChanged(w, h);
        }
        showFirstPage();
    }

    private void showFirstPage() {
        if (!firstPageShown && pageProvider != null && getWidth() > 0 && getHeight() > 0
                && currentIndex < pageProvider.getPageCount()) {
            firstPageShown = true;
            getPage(currentIndex);
            pageProvider.pageFlipComplete(currentIndex);
        }
    }

    // ---- geometry: the right page area is [rightLeft(), getWidth()] ----

    private float pageWidth() {
        return viewMode == SHOW_TWO_PAGES ? getWidth() / 2f : getWidth();
    }

    private float rightLeft() {
        return getWidth() - pageWidth();
    }

    private int pageCount() {
        return pageProvider == null ? 0 : pageProvider.getPageCount();
    }

    private CurlPage getPage(int index) {
        if (pageProvider == null || index < 0 || index >= pageCount() || getWidth() == 0) {
            return null;
        }
        CurlPage page = pages.get(index);
        if (page == null) {
            page = new CurlPage();
            pageProvider.updatePage(page, (int) pageWidth(), getHeight(), index);
            pages.put(index, page);
        }
        return page;
    }

    private Bitmap texture(int index, int side) {
        CurlPage page = getPage(index);
        return page == null ? null : page.getTexture(side);
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(backgroundColor);
        if (pageProvider == null || getWidth() == 0) {
            return;
        }
        float r0 = rightLeft();
        float r1 = getWidth();
        float pw = pageWidth();
        float h = getHeight();
        int p = turningPage >= 0 ? turningPage : currentIndex;

        // Left page: the back of the leaf before the one on the right.
        if (viewMode == SHOW_TWO_PAGES) {
            drawBitmap(canvas, texture(p - 1, CurlPage.SIDE_BACK), 0, 0, pw, h);
        }
        if (turningPage < 0) {
            drawBitmap(canvas, texture(currentIndex, CurlPage.SIDE_FRONT), r0, 0, r1, h);
            return;
        }

        // The leaf after the turning one shows under it.
        drawBitmap(canvas, texture(p + 1, CurlPage.SIDE_FRONT), r0, 0, r1, h);

        // The part of the turning leaf that is not folded yet.
        canvas.save();
        canvas.clipRect(r0, 0, foldX, h);
        drawBitmap(canvas, texture(p, CurlPage.SIDE_FRONT), r0, 0, r1, h);
        canvas.restore();

        // The folded part shows the leaf's back, laid over to the left of the fold.
        float backLeft = 2 * foldX - r1;
        canvas.save();
        canvas.clipRect(Math.max(backLeft, 0), 0, foldX, h);
        Bitmap back = texture(p, CurlPage.SIDE_BACK);
        if (back != null) {
            drawBitmap(canvas, back, backLeft, 0, backLeft + pw, h);
        } else {
            canvas.drawColor(backgroundColor);
        }
        float shadow = Math.min(pw * 0.08f, r1 - foldX);
        if (shadow > 0) {
            shadowPaint.setShader(new LinearGradient(foldX - shadow, 0, foldX, 0,
                    Color.TRANSPARENT, 0x66000000, Shader.TileMode.CLAMP));
            canvas.drawRect(foldX - shadow, 0, foldX, h, shadowPaint);
        }
        canvas.restore();
    }

    private void drawBitmap(Canvas canvas, Bitmap bitmap, float left, float top, float right, float bottom) {
        if (bitmap == null) {
            return;
        }
        rect.set(left, top, right, bottom);
        canvas.drawBitmap(bitmap, null, rect, bitmapPaint);
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pageProvider == null || getWidth() == 0) {
            return false;
        }
        float r0 = rightLeft();
        float r1 = getWidth();
        float x = Math.max(r0, Math.min(r1, event.getX()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                if (animator != null && animator.isRunning()) {
                    return false;
                }
                float middle = viewMode == SHOW_TWO_PAGES ? r0 : r1 / 2f;
                if (event.getX() >= middle) {
                    int last = allowLastPageCurl ? pageCount() : pageCount() - 1;
                    if (currentIndex < last) {
                        turningPage = currentIndex;
                        turningForward = true;
                        foldX = r1;
                    }
                } else if (currentIndex > 0) {
                    turningPage = currentIndex - 1;
                    turningForward = false;
                    foldX = r0;
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (turningPage >= 0) {
                    foldX = x;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (turningPage >= 0) {
                    foldX = x;
                    boolean turned = foldX < (r0 + r1) / 2f;
                    finishTurn(turned ? r0 : r1, turned);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Moves the fold to target, then makes the leaf lie on the left (turned) or on the right.
     */
    private void finishTurn(float target, final boolean turned) {
        animator = ValueAnimator.ofFloat(foldX, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(animation -> {
            foldX = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                int page = turningPage;
                turningPage = -1;
                if (page < 0) {
                    return;
                }
                int oldIndex = currentIndex;
                currentIndex = turned ? page + 1 : page;
                dropFarPages();
                invalidate();
                if (currentIndex != oldIndex && pageProvider != null && currentIndex < pageCount()) {
                    getPage(currentIndex);
                    pageProvider.pageFlipComplete(currentIndex);
                }
            }
        });
        animator.start();
    }

    private void cancelTurn() {
        // Cleared first, so the animation's end listener finishes no turn.
        turningPage = -1;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Keeps the pictures of the leaves next to the current one only.
     */
    private void dropFarPages() {
        Iterator<Integer> it = pages.keySet().iterator();
        while (it.hasNext()) {
            int index = it.next();
            if (index < currentIndex - 2 || index > currentIndex + 1) {
                it.remove();
            }
        }
    }
}
