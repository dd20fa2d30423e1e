/*
 * Steps added with addAnimation are shown in order by one ValueAnimator. Each 800 ms cycle drives
 * fraction from 0 to 1 and redraws, and each repeat moves current to the next step, wrapping to
 * the first. onDraw fills a circle in the step's colour and draws its picture shifted toward the
 * step's side, by an offset that falls to zero halfway through the cycle. pauseAnimation freezes
 * the cycle and a later startAnimation resumes it. Detaching from the window cancels the animator,
 * so the next start builds a fresh one.
 */
package com.rallelin.youhuu.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Loading animation of DialogHelper: a round badge that shows the added pictures one after the
 * other, each on its own colour and sliding in from its own side (FROM_LEFT, FROM_TOP,
 * FROM_RIGHT or FROM_BOTTOM), over and over until paused.
 */
public class LoadingView extends View {

    public static final int FROM_LEFT = 0;
    public static final int FROM_TOP = 1;
    public static final int FROM_RIGHT = 2;
    public static final int FROM_BOTTOM = 3;

    /**
     * Length of one step in ms. Because the slide takes half of it, each picture moves for 400 ms
     * and then rests centred for 400 ms.
     */
    private static final long STEP_DURATION = 800;

    private static class Step {
        final int color;
        final Drawable drawable;
        final int direction;

        Step(int color, Drawable drawable, int direction) {
            this.color = color;
            this.drawable = drawable;
            this.direction = direction;
        }
    }

    private final List<Step> steps = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * Index into steps of the step being drawn. It is only ever advanced by the repeat listener,
     * modulo the step count.
     */
    private int current = 0;
    /**
     * Progress of the current step, from 0 to 1. It starts at 1, so a draw before the first start
     * gives slide 0 and shows the picture centred.
     */
    private float fraction = 1f;

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Steps play in the order they are added. A direction that is not one of the FROM_ constants
     * matches no case in onDraw, so dx and dy stay 0 and the picture stays centred.
     */
    public void addAnimation(int color, int drawableRes, int direction) {
        steps.add(new Step(color, ContextCompat.getDrawable(getContext(), drawableRes), direction));
    }

    public void startAnimation() {
        if (steps.isEmpty()) {
            return;
        }
        // A paused animator resumes where it stopped and keeps current and fraction, so pausing
        // and then starting again does not restart from the first step.
        if (animator != null && animator.isPaused()) {
            animator.resume();
            return;
        }
        // A running animator is cancelled before it is replaced, so two update listeners never
        // drive this view. current is not reset, so the new animator continues from the step last
        // shown.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(STEP_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                // Each repeat moves to the next step. With 4 steps, current goes 0, 1, 2, 3 and
                // then back to 0.
                current = (current + 1) % steps.size();
            }
        });
        animator.start();
    }

    public void pauseAnimation() {
        if (animator != null) {
            animator.pause();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The repeat count is infinite, so without this cancel the animator would keep
        // invalidating a detached view. Nulling it makes a later startAnimation build a new
        // animator instead of calling resume.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (steps.isEmpty()) {
            return;
        }
        Step step = steps.get(current);
        int width = getWidth();
        int height = getHeight();
        float radius = Math.min(width, height) / 2f;
        paint.setColor(step.color);
        canvas.drawCircle(width / 2f, height / 2f, radius, paint);
        if (step.drawable == null) {
            return;
        }
        // The picture covers the middle 60% of the badge and slides from its side to the centre
        // during the first half of the step.
        int size = (int) (radius * 1.2f);
        // Worked values: fraction 0 gives slide 1, a full radius off centre; fraction 0.25 gives
        // 0.5; any fraction from 0.5 up gives 0.
        float slide = 1f - Math.min(1f, fraction * 2f);
        int dx = 0;
        int dy = 0;
        switch (step.direction) {
            case FROM_LEFT:
                dx = (int) (-radius * slide);
                break;
            case FROM_TOP:
                dy = (int) (-radius * slide);
                break;
            case FROM_RIGHT:
                dx = (int) (radius * slide);
                break;
            case FROM_BOTTOM:
                dy = (int) (radius * slide);
                break;
        }
        // Worked example for a 200x200 view: radius 100 and size 120, so left = 40 + dx. For
        // FROM_LEFT at fraction 0, dx = -100, so left = -60.
        int left = (width - size) / 2 + dx;
        int top = (height - size) / 2 + dy;
        canvas.save();
        // Clips to the square around the circle, so a sliding picture is cut at the badge's square
        // edges, not drawn in the wider parts of a non-square view. save and restore keep this
        // clip from outliving the picture.
        canvas.clipRect(width / 2f - radius, height / 2f - radius, width / 2f + radius, height / 2f + radius);
        step.drawable.setBounds(left, top, left + size, top + size);
        step.drawable.draw(canvas);
        canvas.restore();
    }
}
