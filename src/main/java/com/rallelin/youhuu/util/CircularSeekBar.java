package com.rallelin.youhuu.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rallelin.youhuu.R;

/**
 * Draws a ring with a pie-shaped progress wedge from the top, a centre image, and a heart marker
 * rotated to the current angle. Progress 0..maxProgress maps to 0..360 degrees.
 */
public class CircularSeekBar extends View {

    private int progress;
    private Context mContext;

    /*
     * This is the listener that is notified when the progress changes
     * through setProgress(int) or setAngle(int)
     * */
    private ProgressChangeListener mListener = new ProgressChangeListener() {
        public void onProgressChange(CircularSeekBar view, int newProgress) {
        }

    };

    private Matrix matrix = new Matrix();
    private float left, right, top, bottom, cx, cy, startPointX, startPointY, markPointX, markPointY, outerRadius, innerRadius, dx, dy;
    private int angle = 0;//This is the current angle of the progress arc in degrees, relative to the top.
    /**
     * Canvas angles start at 3 o'clock and run clockwise, so 270 is the top of the circle.
     */
    private int startAngle = 270;
    private int barWidth = 5;// This is the width of the progress ring.
    private int maxProgress = 16;//Maximum progress value.
    //maxProgress corresponds to 360degrees
    private int progressPercent;// This is the percent of the progress bar at some moment

    private Paint circleColor = new Paint();// This is the fill color of the progress arc
    private Paint innerColor = new Paint();//This is the inner color of the circle
    private Paint circleRing = new Paint();//This is the color of the circular ring inside the circle

   /*
   * This padding defines how sensitive the circular seekbar is to touch events.
   * Increasing it makes the seekbar register touch events that are far away from the circle, decreasing it does the opposite.
   */
    private float adjustmentFactor = 100f;

    private Bitmap progressMark,progressMarkPressed,ockypoky; // The progress markers and the centre image

    //Flags on whether this seekbar is pressed
    private boolean IS_PRESSED = false;
    private boolean CALLED_FROM_ANGLE = false;
    private boolean SHOW_SEEKBAR = true;

    private final RectF rect = new RectF();

    /**
     * These are static, so they are shared by every instance. Measuring or restoring one seekbar
     * overwrites them for all the others.
     */
    private static int width;
    private static int height;

    public CircularSeekBar(Context context) {
        super(context);
        circleColor.setColor(Color.parseColor("#A81012"));
        innerColor.setColor(Color.RED);
        circleRing.setColor(Color.parseColor("#F6BE5D"));
        circleColor.setAntiAlias(true);
        innerColor.setAntiAlias(true);
        circleRing.setAntiAlias(true);
        circleColor.setStrokeWidth(5);
        innerColor.setStrokeWidth(5);
        circleRing.setStrokeWidth(5);
        circleColor.setStyle(Paint.Style.FILL);
        mContext = context;
        initDrawable();//initialize the progress mark

    }


    public CircularSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        circleColor.setColor(Color.parseColor("#A81012"));
        innerColor.setColor(Color.RED);
        circleRing.setColor(Color.parseColor("#F6BE5D"));
        circleColor.setAntiAlias(true);
        innerColor.setAntiAlias(true);
        circleRing.setAntiAlias(true);
        circleColor.setStrokeWidth(5);
        innerColor.setStrokeWidth(5);
        circleRing.setStrokeWidth(5);
        circleColor.setStyle(Paint.Style.FILL);
        mContext = context;
        initDrawable();

    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        circleColor.setColor(Color.parseColor("#A81012"));
        innerColor.setColor(Color.RED);
        circleRing.setColor(Color.parseColor("#F6BE5D"));
        circleColor.setAntiAlias(true);
        innerColor.setAntiAlias(true);
        circleRing.setAntiAlias(true);
        circleColor.setStrokeWidth(5);
        innerColor.setStrokeWidth(5);
        circleRing.setStrokeWidth(5);
        circleColor.setStyle(Paint.Style.FILL);
        mContext = context;
        initDrawable();

    }

    /*
    * This essentially detects any movement
     * of the touch event. If there is a move and that touch is happening anywhere
     * inside the circle, the action is carrier out;
     *
     * The angle of the touched point is also reported back as is the progress value.
     * */
    private void moved(float x, float y, boolean fromUp) {
        // atan2(x - cx, cy - y) measures clockwise from the top, because screen y grows downward.
        // A touch directly right of the centre gives 90 degrees.
        final float distance = (float) Math.sqrt(Math.pow(x - cx, 2) + Math.pow(y - cy, 2));
        // A touch counts when it lies within adjustmentFactor of the ring on either side. It is
        // ignored when fromUp is true.
        if (distance < outerRadius + adjustmentFactor && distance > innerRadius - adjustmentFactor && !fromUp) {
            IS_PRESSED = true;
            //Move the progress mark
            markPointX = (float) (cx + outerRadius * Math.cos(Math.atan2(x - cx, cy - y) - (Math.PI / 2)));
            // Subtracting PI/2 turns the from-top angle back into the from-3-o'clock angle that
            // cos and sin expect.
            markPointY = (float) (cy + outerRadius * Math.sin(Math.atan2(x - cx, cy - y) - (Math.PI / 2)));

            //calculate the angle
            float tempAngle = (float) (Math.toDegrees(Math.atan2(x - cx, cy - y)) + 360) % 360;
            tempAngle = tempAngle < 0 ? (float) (tempAngle + 2 * Math.PI) : tempAngle;
            // Rounding can yield 360, for example 359.6 becomes 360, which setAngle treats as a
            // full circle.
            int ang = Math.round(tempAngle);
            setAngle(ang);

            invalidate();
        } else {
            IS_PRESSED = false;
            invalidate();
        }
    }
    public void drawMarkerAtProgress(Canvas canvas) {
        Matrix matrix = new Matrix();
        matrix.reset();
        // The marker is lifted above the origin, rotated about the origin, then moved to the
        // centre. Together these swing it around (cx, cy).
        matrix.postTranslate(-(progressMark.getWidth() / 2)+8, -(progressMark.getHeight() / 2)-35);// Offsets the marker from the centre before rotating
        matrix.postRotate(getAngle());
        matrix.postTranslate(cx, cy);

        canvas.drawBitmap(progressMark, matrix, null);
    }

    //This gets the point on the x axis on the radius of the button.
    public float getXFromAngle() {

        int w1 = progressMark.getWidth();
        int w2 = progressMarkPressed.getWidth();
        // Uses the larger of the two bitmaps, so the returned point works for either marker.
        int width = (w1 <= w2) ? w2 : w1;
        return markPointX - width / 2;

    }

    //This gets the point on the y axis on the radius of the button.
    public float getYFromAngle() {

        int h1 = progressMark.getHeight();
        int h2 = progressMarkPressed.getHeight();
        int height = (h1 <= h2) ? h2 : h1;
        return markPointY - height / 2;

    }

    //Init the images for the progress mark
    public void initDrawable() {
        progressMark = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.heart_icon);
        progressMarkPressed = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.heart_icon);
        ockypoky = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.smiling_ocky_poky);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        canvas.drawCircle(cx, cy, innerRadius, circleRing);

        // Sweeps `angle` degrees clockwise from the top. useCenter makes the arc a filled wedge.
        canvas.drawArc(rect, startAngle, angle, true, circleColor);

        matrix.reset();
        matrix.postTranslate(-(ockypoky.getWidth() / 2), -(ockypoky.getHeight() / 2));// Centers the image on the origin
        matrix.postTranslate(cx, cy);

        canvas.drawBitmap(ockypoky, matrix,null);

        //Draw the progress mark
        if (SHOW_SEEKBAR) {
            dx = getXFromAngle();
            dy = getYFromAngle();
            drawMarkerAtProgress(canvas);
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float x = event.getX();
        float y = event.getY();

        // Returning true consumes every touch, so parent views never receive them.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
        }
        return true;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Geometry uses 25% of the screen width and 40% of the screen height, not the measured
        // size. For example, 1080x1920 gives 270x768, so min is 270, outerRadius 135 and
        // innerRadius 130.
        width = (int) (AppConstants.SCREEN_WIDTH * 0.25);
        height = (int) (AppConstants.SCREEN_HEIGHT *0.40);

        // Falls back to the view's own size only when the width constant yields 0.
        if(width == 0){

            width =  getWidth();
            height = getHeight();
        }

        int min = Math.min(width, height);

        // Integer division happens before the result is stored as a float.
        cx = width / 2;
        cy = height / 2;

        outerRadius = min / 2;
        innerRadius = min / 2 - barWidth;

        left = cx - outerRadius;
        right = cx + outerRadius;
        top = cy - outerRadius;
        bottom = cy + outerRadius;

        startPointX = cx;//This is actually cx
        startPointY = cy - outerRadius;//This is actually the top coordinate

        // Every measure pass puts the marker back at the top.
        markPointX = startPointX;//Coincide with the starting point
        markPointY = startPointY;

        rect.set(left, top, right, bottom);//The bounds of the circle
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {

        // The state must be the Bundle built by onSaveInstanceState, with the same keys. Angle and
        // progress are not saved, so after a restore they keep their current field values.
        Bundle bundle = (Bundle) state;
        Parcelable superState = bundle.getParcelable("PARENT");
        super.onRestoreInstanceState(superState);

        left = bundle.getFloat("LEFT");
        right = bundle.getFloat("RIGHT");
        top = bundle.getFloat("TOP");
        bottom = bundle.getFloat("BOTTOM");
        markPointX = bundle.getFloat("MARKX");
        markPointY = bundle.getFloat("MARKY");
        cx = bundle.getFloat("CENTERX");
        cy = bundle.getFloat("CENTERY");
        outerRadius = bundle.getFloat("OUTER_R");
        innerRadius = bundle.getFloat("INNER_R");
        width = bundle.getInt("WIDTH");
        height = bundle.getInt("HEIGHT");

        rect.set(left, top, right, bottom);
        invalidate();

    }


    @Override
    protected Parcelable onSaveInstanceState() {

        Parcelable superstate = super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        bundle.putParcelable("PARENT", superstate);
        bundle.putFloat("LEFT", left);
        bundle.putFloat("TOP", top);
        bundle.putFloat("RIGHT", right);
        bundle.putFloat("BOTTOM", bottom);
        bundle.putFloat("MARKX", markPointX);
        bundle.putFloat("MARKY", markPointY);
        bundle.putFloat("CENTERX", cx);
        bundle.putFloat("CENTERY", cy);
        bundle.putInt("WIDTH", width);
        bundle.putInt("HEIGHT", height);
        bundle.putFloat("OUTER_R", outerRadius);
        bundle.putFloat("INNER_R", innerRadius);
        return bundle;

    }

    public interface ProgressChangeListener {
        public void onProgressChange(CircularSeekBar view, int newProgress);
    }

    /*
     * Sets the listener that is notified every time
     * the progress changes
     *
     * */
    public void setSeekBarChangeListener(ProgressChangeListener listener) {
        mListener = listener;
    }

    public ProgressChangeListener getSeekBarChangeListener() {
        return mListener;
    }

    public int getProgress() {
        return progress;
    }

    public int getProgressPercent() {
        return progressPercent;
    }

    public int getAngle() {
        return angle;
    }

    public int getBarWidth() {
        return barWidth;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public float getAdjustmentFactor() {
        return adjustmentFactor;
    }

    public void setAngle(int val) {
        angle = val;
        // For example, 90 degrees gives 25 percent, which is progress 4 when maxProgress is 16.
        float percent = ((float) val / 360f) * 100f;
        float progressVal = percent / 100;
        float progress = progressVal * getMaxProgress();
        setProgressPercent(Math.round(percent));
        // Tells setProgress not to recompute the angle, which would call setAngle again.
        CALLED_FROM_ANGLE = true;
        setProgress(Math.round(progress));
        CALLED_FROM_ANGLE = false;
    }

    public void setProgressPercent(int val) {
        progressPercent = val;
    }

    public void setProgress(int pg) {
        // The listener fires only when the rounded progress actually changes.
        if (this.progress != pg) {
            this.progress = pg;

            /*
             * The progress mark must be changed to properly
             * reflect the position on the circle.
             * However, this may have been changed by
             * setProgress(int) so, we must ensure that the
             * progress mark is in the correct place
             */
            if (!CALLED_FROM_ANGLE) {
                // Uses integer math, so maxProgress must not be zero. For example, progress 5 of
                // 16 gives 500/16 = 31 percent, then 31*360/100 = 111 degrees. The nested setAngle
                // rounds back to 5, so no second change is reported.
                int tmpPercent = (progress * 100) / maxProgress;
                setAngle((tmpPercent * 360) / 100);
                setProgressPercent(tmpPercent);
            }

            mListener.onProgressChange(this, getProgress());
            CALLED_FROM_ANGLE = false;
        }
    }

    public void setProgressColor(int color) {
        circleColor.setColor(color);
    }

    public void setRingBackgroundColor(int color) {
        circleRing.setColor(color);
    }

    public void setBackGroundColor(int color) {
        innerColor.setColor(color);
    }

    /**
     * Only takes effect at the next measure, where innerRadius is derived from it.
     */
    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
    }

    /**
     * Does not rescale the current progress or angle.
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setAdjustmentFactor(float adjustmentFactor) {
        this.adjustmentFactor = adjustmentFactor;
    }

    public void ShowSeekBar() {
        this.SHOW_SEEKBAR = true;
    }

    public void hideSeekBar() {
        this.SHOW_SEEKBAR = false;
    }

}
