/*
 * Prompt background that first paints a black layer over the whole display, its opacity following
 * the prompt's focal size, and then draws the library's rectangle background on top.
 */
package com.rallelin.youhuu.util;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import uk.co.samuelwall.materialtaptargetprompt.extras.PromptOptions;
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.RectanglePromptBackground;

public  class DimBackground extends RectanglePromptBackground {
    private Paint dimPaint;
    private RectF dimBounds;

    public DimBackground() {
        dimBounds = new RectF();
        dimPaint = new Paint();
        dimPaint.setColor(Color.BLACK);

    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(dimBounds, dimPaint);
        super.draw(canvas);
    }

    @Override
    public void prepare(PromptOptions state, boolean reverse, Rect bounds) {
        super.prepare(state, reverse, bounds);
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // The dim layer covers the full display size in pixels, not just the prompt bounds.
        dimBounds.set(0.f, 0.f, metrics.widthPixels, metrics.heightPixels);
    }

    @Override
    public void update(PromptOptions state, float amount, float finalFocalSize) {
        super.update(state, amount, finalFocalSize);

        // Alpha grows linearly with finalFocalSize: 1 gives 200 of 255, and 0.5 gives 100.
        final float alpha = finalFocalSize * 200;
        dimPaint.setAlpha((int) alpha);
    }
}
