// Stand-in for BlurView (eightbitlab.com.blurview): a FrameLayout that shows, behind its children,
// a blurred copy of the part of a root view it covers. The library is not served by Maven Central.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * setupWith(root) names the view whose drawing is blurred. The copy is drawn at a quarter of the
 * size and blurred with a box blur of the given radius, each time this view is drawn; auto update
 * is kept as a setting only, as the copy is always made anew.
 */
public class BlurView extends FrameLayout implements BlurViewFacade {

    private static final int SCALE = 4;

    private ViewGroup rootView;
    private boolean blurEnabled = true;
    private boolean autoUpdate = true;
    private float blurRadius = 16f;
    private Bitmap blurred;
    private boolean drawingRoot;
    private final int[] rootLocation = new int[2];
    private final int[] ownLocation = new int[2];

    public BlurView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public BlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public BlurViewFacade setupWith(ViewGroup rootView) {
        this.rootView = rootView;
        invalidate();
        return this;
    }

    @Override
    public BlurViewFacade setBlurEnabled(boolean enabled) {
        blurEnabled = enabled;
        invalidate();
        return this;
    }

    @Override
    public BlurViewFacade setBlurAutoUpdate(boolean enabled) {
        autoUpdate = enabled;
        return this;
    }

    @Override
    public BlurViewFacade setBlurRadius(float radius) {
        blurRadius = radius;
        invalidate();
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawingRoot) {
            // the root is being drawn into the copy: leave this view out of it
            return;
        }
        if (blurEnabled && rootView != null && getWidth() > 0 && getHeight() > 0) {
            updateBlur();
            canvas.save();
            canvas.scale(SCALE, SCALE);
            canvas.drawBitmap(blurred, 0, 0, null);
            canvas.restore();
        }
        super.draw(canvas);
    }

    private void updateBlur() {
        int width = Math.max(1, getWidth() / SCALE);
        int height = Math.max(1, getHeight() / SCALE);
        if (blurred == null || blurred.getWidth() != width || blurred.getHeight() != height) {
            blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        blurred.eraseColor(0);
        rootView.getLocationOnScreen(rootLocation);
        getLocationOnScreen(ownLocation);
        Canvas copy = new Canvas(blurred);
        copy.scale(1f / SCALE, 1f / SCALE);
        copy.translate(rootLocation[0] - ownLocation[0], rootLocation[1] - ownLocation[1]);
        drawingRoot = true;
        try {
            rootView.draw(copy);
        } finally {
            drawingRoot = false;
        }
        boxBlur(blurred, Math.max(1, Math.round(blurRadius / SCALE)));
    }

    /** One horizontal and one vertical pass of a box blur over the bitmap's pixels. */
    private static void boxBlur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] out = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        blurPass(pixels, out, w, h, radius, 1, w);
        blurPass(out, pixels, h, w, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /** Averages each pixel with its neighbours along lines of length n; step moves along a line, lineStep to the next. */
    private static void blurPass(int[] in, int[] out, int n, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < n; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(n - 1, i + radius); k++) {
                    int c = in[base + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    count++;
                }
                out[base + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }
}
