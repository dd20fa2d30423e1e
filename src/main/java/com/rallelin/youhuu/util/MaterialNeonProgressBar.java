/*
 * Each attach starts a linear ValueAnimator that sweeps angle from 0 to 360 degrees every 1200 ms
 * without end and invalidates on each frame. Each detach cancels it. onDraw sizes everything from
 * the smaller side of the view: it draws the full track circle, then a quarter arc that starts at
 * angle and uses the glowing paint.
 */
package com.rallelin.youhuu.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * An endless loading ring with a neon glow: a bright arc that turns around a faint track while
 * the view is attached and visible.
 */
public class MaterialNeonProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ValueAnimator animator;
    private float angle;

    public MaterialNeonProgressBar(Context context) {
        super(context);
        init();
    }

    public MaterialNeonProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaterialNeonProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The blur mask needs software drawing.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        trackPaint.setStyle(Paint.Style.STROKE);
        // The track uses the arc colour with a low alpha byte, so it shows faintly behind the arc.
        trackPaint.setColor(Color.parseColor("#4000E5FF"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#00E5FF"));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new animator is built on every attach, because detach nulls it. A re-attached view
        // therefore starts again from 0 degrees.
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            angle = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        // Worked example for a 100 px side: stroke 8, and the oval is inset 8 on each side,
        // leaving 84 px across. The full-stroke inset keeps the half stroke and its glow inside
        // the view.
        float stroke = size * 0.08f;
        trackPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeWidth(stroke);
        // A new filter is made on each draw because the blur radius follows the stroke width,
        // which changes with the view size.
        arcPaint.setMaskFilter(new BlurMaskFilter(stroke / 2f, BlurMaskFilter.Blur.SOLID));
        float left = (getWidth() - size) / 2f + stroke;
        float top = (getHeight() - size) / 2f + stroke;
        oval.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        canvas.drawOval(oval, trackPaint);
        // The arc sweeps 90 degrees from angle, and Android measures angles clockwise from the 3
        // o'clock position.
        canvas.drawArc(oval, angle, 90f, false, arcPaint);
    }
}
