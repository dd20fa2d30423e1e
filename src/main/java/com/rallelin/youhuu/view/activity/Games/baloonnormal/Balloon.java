/*
 * A balloon image that floats upward under a ValueAnimator and reports a pop back to the Context
 * that created it. The owner builds it with the five-argument constructor, adds it to a layout and
 * calls releaseBalloon, whose update callbacks move the view each frame. The first ACTION_DOWN
 * sets mPopped, cancels that animator and calls popBalloon on the listener, after which frame
 * updates no longer move it and later touches do nothing.
 */
package com.rallelin.youhuu.view.activity.Games.baloonnormal;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.rallelin.youhuu.R;

public class Balloon extends AppCompatImageView implements View.OnTouchListener, Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

    private boolean mPopped;
    private ValueAnimator mAnimator;
    private BalloonPopListener mListener;

    /**
     * Convert Dp to Pixel
     */
    public static int pixelsToDp(int pixels, Context context) {
        Resources r = context.getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels, r.getDisplayMetrics());
        return (int) px;
    }

    public Balloon(Context context) {
        super(context);
    }

    public interface BalloonPopListener {
        void popBalloon(Balloon balloon, boolean userTouch, MotionEvent event);
    }

    public Balloon(Context context, int color, String colorName, int size, int mLevel) {
        super(context);
        // The cast requires the Context to implement BalloonPopListener, otherwise this
        // constructor throws ClassCastException.
        mListener = (BalloonPopListener) context;

        setImageResource(R.drawable.blue_bubble);
        setElevation(1f);
        // The view is twice as tall as it is wide: size 150 gives 150 dp by 75 dp.
        int height = pixelsToDp(size, context);
        int width = pixelsToDp(size / 2, context);
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
        setOnTouchListener(this);

    }

    public void setPopped(boolean popped) {
        this.mPopped = popped;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }


    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // After a pop, any remaining frames are ignored, so the balloon stays where it was
        // touched.
        if (!mPopped) {

            float newY = (float) animation.getAnimatedValue();
            setY(newY);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the first press pops. Every touch still returns true, so this view consumes all of
        // its touch events.
        if (!mPopped && event.getAction() == MotionEvent.ACTION_DOWN) {

            setPopped(true);
            // Uses the animator built in releaseBalloon, so that call has to come before the
            // balloon can be popped.
            mAnimator.cancel();
            float xPos = event.getX();
            float yPos = event.getY();
            mListener.popBalloon(this, true, event);
        }
        return true;
    }

    public void releaseBalloon(int screenHeight, int duration) {

        mAnimator = new ValueAnimator();
        mAnimator.setDuration(duration);

        // Moves Y linearly from the screen height to 500 px above the top edge, so the balloon has
        // left the screen before the animation ends.
        mAnimator.setFloatValues(screenHeight, -500);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setTarget(this);
        mAnimator.addListener(this);
        mAnimator.addUpdateListener(this);
        mAnimator.start();
    }


}
