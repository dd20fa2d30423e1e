package com.rallelin.youhuu.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose letters get a dark outline: the text is drawn once as a stroke in the outline
 * colour and then again filled in its own colour.
 */
public class TextViewOutline extends AppCompatTextView {

    private static final int OUTLINE_COLOR = Color.parseColor("#5D2E0C");
    private float outlineWidth;
    private boolean drawingOutline;

    public TextViewOutline(Context context) {
        super(context);
        init();
    }

    public TextViewOutline(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewOutline(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        outlineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    }

    @Override
    public void invalidate() {
        // setTextColor below would otherwise redraw the view in a loop.
        if (!drawingOutline) {
            super.invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int textColor = getCurrentTextColor();
        Paint paint = getPaint();

        drawingOutline = true;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(outlineWidth);
        setTextColor(OUTLINE_COLOR);
        super.onDraw(canvas);

        paint.setStyle(Paint.Style.FILL);
        setTextColor(textColor);
        drawingOutline = false;
        super.onDraw(canvas);
    }
}
