/*
 * Draws a round progress badge: a stroked ring in the set colour, and inside it a filled pie slice
 * that grows clockwise from twelve o'clock with the drawable's level. The ring and pie rectangles
 * come from the largest centred square of the bounds and from the border width, and they are
 * rebuilt before every draw. Setters and level changes only store values and ask for a redraw.
 */
package com.rallelin.youhuu.util;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * A round progress badge: a ring in the given colour, filled like a pie up to the level, which
 * runs from 0 to 100.
 */
public class PieProgressDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF boundsF = new RectF();
    private final RectF innerBoundsF = new RectF();
    private float borderWidth;
    private int color;

    public PieProgressDrawable() {
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * @param dp ring width in dp
     */
    public void setBorderWidth(float dp, DisplayMetrics displayMetrics) {
        borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        invalidateSelf();
    }

    public void setColor(int color) {
        this.color = color;
        invalidateSelf();
    }

    public int getColor() {
        return color;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // This centres a square of the smaller side in the bounds. For bounds (0,0,100,60) and a 4
        // px border, boundsF becomes (22,2,78,58) and innerBoundsF (26,6,74,54).
        float size = Math.min(bounds.width(), bounds.height());
        float left = bounds.left + (bounds.width() - size) / 2f;
        float top = bounds.top + (bounds.height() - size) / 2f;
        boundsF.set(left, top, left + size, top + size);
        // Insetting by half the border keeps the whole stroke inside the square. The further
        // full-width inset below leaves a half-border gap between the ring's inner edge and the
        // pie.
        boundsF.inset(borderWidth / 2f, borderWidth / 2f);
        innerBoundsF.set(boundsF);
        innerBoundsF.inset(borderWidth, borderWidth);
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        // This runs on each draw, so a border width set after the bounds still takes effect.
        onBoundsChange(getBounds());
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        canvas.drawOval(boundsF, paint);

        // The level is clamped to 0..100, so any level above 100 draws a full disc. Level 25 gives
        // a 90 degree sweep that starts at -90, the top of the circle.
        float sweep = 360f * Math.max(0, Math.min(100, getLevel())) / 100f;
        paint.setStyle(Paint.Style.FILL);
        canvas.drawArc(innerBoundsF, -90f, sweep, true, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
