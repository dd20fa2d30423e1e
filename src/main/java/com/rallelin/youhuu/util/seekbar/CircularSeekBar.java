/*
 * Draws a half-circle dial in canvas angles, which grow clockwise from the right. Progress 0 sits
 * at 180 degrees on the left and MAX_PROGRESS at 360 on the right, passing the top at 270. Each
 * pointer stores its progress plus a cached angle, which drawing and hit tests use. A touch grabs
 * the nearest pointer and drags it along the arc in whole progress steps, and start, each change
 * and stop are reported to that pointer's own listener. All sizes scale with the view's smaller
 * side.
 */
package com.rallelin.youhuu.util.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A half-circle dial with several draggable pointers (the app timer's start and end hours). The
 * dial runs over the top from the left end (progress 0) to the right end (progress MAX_PROGRESS);
 * the stretch between the lowest and the highest pointer is drawn highlighted. Each pointer
 * reports to its own listener.
 */
public class CircularSeekBar extends View {

    /**
     * With 18 steps, each step covers 10 degrees of the dial.
     */
    public static final int MAX_PROGRESS = 18;
    private static final float START_ANGLE = 180f;
    private static final float SWEEP_ANGLE = 180f;

    public interface ProgressListener {
        void onProgressChanged(CircularSeekBar seekBar, int progress, float angle, Pointer pointer, boolean fromUser);

        void onStartTrackingTouch(CircularSeekBar seekBar, Pointer pointer);

        void onStopTrackingTouch(CircularSeekBar seekBar, Pointer pointer);
    }

    public static class Pointer {
        /**
         * This is public so callers can set it directly, after which recalculateAll has to run to
         * refresh mAngle.
         */
        public int mProgress;
        float mAngle;
        final ProgressListener mListener;

        Pointer(int progress, ProgressListener listener) {
            mProgress = progress;
            mListener = listener;
        }
    }

    private final List<Pointer> pointers = new ArrayList<>();
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Holds the pointer being dragged; it is set on touch down and cleared on up or cancel.
     */
    private Pointer activePointer;

    public CircularSeekBar(Context context) {
        super(context);
        init();
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(Color.parseColor("#D9D9D9"));
        rangePaint.setStyle(Paint.Style.STROKE);
        rangePaint.setStrokeCap(Paint.Cap.ROUND);
        rangePaint.setColor(Color.parseColor("#FFA306"));
        pointerPaint.setStyle(Paint.Style.FILL);
        pointerPaint.setColor(Color.parseColor("#556B2F"));
        pointerBorderPaint.setStyle(Paint.Style.STROKE);
        pointerBorderPaint.setColor(Color.WHITE);
    }

    public Pointer addPointer(int progress, ProgressListener listener) {
        Pointer pointer = new Pointer(clamp(progress), listener);
        pointers.add(pointer);
        recalculateAll();
        invalidate();
        return pointer;
    }

    /**
     * Recomputes every pointer's angle from its mProgress (after mProgress was set directly).
     */
    public void recalculateAll() {
        for (Pointer pointer : pointers) {
            // Clamps values set from outside into 0..MAX_PROGRESS. Nothing is redrawn here, unlike
            // in addPointer, so the view shows the new angles only at its next redraw.
            pointer.mProgress = clamp(pointer.mProgress);
            pointer.mAngle = angleOf(pointer.mProgress);
        }
    }

    private int clamp(int progress) {
        return Math.max(0, Math.min(MAX_PROGRESS, progress));
    }

    private float angleOf(int progress) {
        // Progress 9 gives 180 + 180 * 9 / 18 = 270 degrees, the top of the dial; progress 18
        // gives 360, the right end.
        return START_ANGLE + SWEEP_ANGLE * progress / MAX_PROGRESS;
    }

    private float strokeWidth() {
        return Math.min(getWidth(), getHeight()) * 0.06f;
    }

    private float radius() {
        // The 1.5-stroke margin leaves room for the pointer dots, whose radius is one stroke. In a
        // 200 px square the stroke is 12 and the radius 82, so a dot plus its 4 px border reaches
        // 96.
        return Math.min(getWidth(), getHeight()) / 2f - strokeWidth() * 1.5f;
    }

    private float pointerX(Pointer pointer) {
        return (float) (getWidth() / 2f + radius() * Math.cos(Math.toRadians(pointer.mAngle)));
    }

    private float pointerY(Pointer pointer) {
        return (float) (getHeight() / 2f + radius() * Math.sin(Math.toRadians(pointer.mAngle)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = radius();
        // A view that is not yet sized, or too small for the margins, draws nothing.
        if (radius <= 0) {
            return;
        }
        float stroke = strokeWidth();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        trackPaint.setStrokeWidth(stroke);
        rangePaint.setStrokeWidth(stroke);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, trackPaint);

        // The highlighted stretch runs from the lowest to the highest pointer angle, so it needs
        // at least two pointers, and pointers in between do not split it.
        if (pointers.size() > 1) {
            float min = Float.MAX_VALUE;
            float max = -Float.MAX_VALUE;
            for (Pointer pointer : pointers) {
                min = Math.min(min, pointer.mAngle);
                max = Math.max(max, pointer.mAngle);
            }
            canvas.drawArc(oval, min, max - min, false, rangePaint);
        }

        pointerBorderPaint.setStrokeWidth(stroke / 3f);
        for (Pointer pointer : pointers) {
            // Each dot is filled first, then ringed in white with a stroke a third as wide.
            canvas.drawCircle(pointerX(pointer), pointerY(pointer), stroke, pointerPaint);
            canvas.drawCircle(pointerX(pointer), pointerY(pointer), stroke, pointerBorderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                activePointer = nearestPointer(x, y);
                if (activePointer == null) {
                    // Returning false when no pointer is near lets the rest of this gesture go
                    // elsewhere.
                    return false;
                }
                // This stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (activePointer.mListener != null) {
                    activePointer.mListener.onStartTrackingTouch(this, activePointer);
                }
                // Moving on the down event makes the pointer jump to the finger at once.
                moveActivePointer(x, y);
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (activePointer != null) {
                    moveActivePointer(x, y);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (activePointer != null) {
                    Pointer pointer = activePointer;
                    activePointer = null;
                    if (pointer.mListener != null) {
                        pointer.mListener.onStopTrackingTouch(this, pointer);
                    }
                    return true;
                }
                return false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The pointer within three stroke widths of the touch, the nearest one when several are.
     */
    private Pointer nearestPointer(float x, float y) {
        Pointer nearest = null;
        // The hit radius is three stroke widths, 36 px in a 200 px square. Because the test uses
        // <=, a later pointer wins an exact tie.
        float best = strokeWidth() * 3f;
        for (Pointer pointer : pointers) {
            float distance = (float) Math.hypot(x - pointerX(pointer), y - pointerY(pointer));
            if (distance <= best) {
                best = distance;
                nearest = pointer;
            }
        }
        return nearest;
    }

    private void moveActivePointer(float x, float y) {
        // atan2 works in screen coordinates with y pointing down, so points above the centre give
        // negative angles, and adding 360 maps them to 180..360. A touch straight above the centre
        // gives -90, then 270, then progress round(90 / 180 * 18) = 9.
        double angle = Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
        if (angle < 0) {
            angle += 360;
        }
        int progress;
        // An angle of exactly 180, straight left, takes this branch and gives 0. An angle of
        // exactly 0, straight right, falls to the other branch and gives MAX_PROGRESS.
        if (angle >= START_ANGLE) {
            progress = (int) Math.round((angle - START_ANGLE) / SWEEP_ANGLE * MAX_PROGRESS);
        } else {
            // Below the dial: the nearer end.
            progress = angle < 90 ? MAX_PROGRESS : 0;
        }
        progress = clamp(progress);
        // Listeners hear only real step changes, with fromUser true, and addPointer and
        // recalculateAll never call them.
        if (progress != activePointer.mProgress) {
            activePointer.mProgress = progress;
            activePointer.mAngle = angleOf(progress);
            invalidate();
            if (activePointer.mListener != null) {
                activePointer.mListener.onProgressChanged(this, progress, activePointer.mAngle, activePointer, true);
            }
        }
    }
}
