// Stand-in for androidx.percentlayout (PercentLayoutHelper): sizes and margins of children given as
// fractions of the parent. androidx.percentlayout is not served by Maven Central.
package androidx.percentlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Before the parent measures, adjustChildren turns each child's percentages into pixel sizes and
 * margins (widths and left/right/start/end margins of the parent's width, heights and top/bottom
 * margins of its height); restoreOriginalParams puts the child's own values back afterwards.
 * The attributes (layout_widthPercent, layout_marginTopPercent, layout_aspectRatio, ...) are
 * fractions read from the layout XML.
 */
public class PercentLayoutHelper {

    private static final String[] ATTRS = {"layout_widthPercent", "layout_heightPercent", "layout_marginPercent",
            "layout_marginLeftPercent", "layout_marginTopPercent", "layout_marginRightPercent",
            "layout_marginBottomPercent", "layout_marginStartPercent", "layout_marginEndPercent",
            "layout_aspectRatio"};

    private final ViewGroup host;

    public PercentLayoutHelper(ViewGroup host) {
        this.host = host;
    }

    public interface PercentLayoutParams {
        PercentLayoutInfo getPercentLayoutInfo();
    }

    /**
     * The library returns null when no percentage is set. This stub always returns an info, with
     * every field at -1 when attrs is null or nothing is set. Each attribute is looked up by name
     * in the app's own package, so one not defined there stays at -1.
     */
    public static PercentLayoutInfo getPercentLayoutInfo(Context context, AttributeSet attrs) {
        PercentLayoutInfo info = new PercentLayoutInfo();
        if (attrs == null) {
            return info;
        }
        float[] values = new float[ATTRS.length];
        for (int i = 0; i < ATTRS.length; i++) {
            values[i] = -1f;
            int attr = context.getResources().getIdentifier(ATTRS[i], "attr", context.getPackageName());
            if (attr == 0) {
                continue;
            }
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{attr});
            values[i] = array.getFraction(0, 1, 1, -1f);
            array.recycle();
        }
        info.widthPercent = values[0];
        info.heightPercent = values[1];
        if (values[2] >= 0) {
            info.leftMarginPercent = info.topMarginPercent = info.rightMarginPercent = info.bottomMarginPercent = values[2];
        }
        if (values[3] >= 0) info.leftMarginPercent = values[3];
        if (values[4] >= 0) info.topMarginPercent = values[4];
        if (values[5] >= 0) info.rightMarginPercent = values[5];
        if (values[6] >= 0) info.bottomMarginPercent = values[6];
        info.startMarginPercent = values[7];
        info.endMarginPercent = values[8];
        info.aspectRatio = values[9];
        return info;
    }

    public void adjustChildren(int widthMeasureSpec, int heightMeasureSpec) {
        int widthHint = View.MeasureSpec.getSize(widthMeasureSpec) - host.getPaddingLeft() - host.getPaddingRight();
        int heightHint = View.MeasureSpec.getSize(heightMeasureSpec) - host.getPaddingTop() - host.getPaddingBottom();
        for (int i = 0; i < host.getChildCount(); i++) {
            ViewGroup.LayoutParams params = host.getChildAt(i).getLayoutParams();
            if (params instanceof PercentLayoutParams) {
                PercentLayoutInfo info = ((PercentLayoutParams) params).getPercentLayoutInfo();
                if (info != null) {
                    info.fillLayoutParams(params, widthHint, heightHint);
                }
            }
        }
    }

    public void restoreOriginalParams() {
        for (int i = 0; i < host.getChildCount(); i++) {
            ViewGroup.LayoutParams params = host.getChildAt(i).getLayoutParams();
            if (params instanceof PercentLayoutParams) {
                PercentLayoutInfo info = ((PercentLayoutParams) params).getPercentLayoutInfo();
                if (info != null) {
                    info.restoreLayoutParams(params);
                }
            }
        }
    }

    /** The percentages of one child; -1 means not given. */
    public static class PercentLayoutInfo {
        public float widthPercent = -1f;
        public float heightPercent = -1f;
        public float leftMarginPercent = -1f;
        public float topMarginPercent = -1f;
        public float rightMarginPercent = -1f;
        public float bottomMarginPercent = -1f;
        public float startMarginPercent = -1f;
        public float endMarginPercent = -1f;
        public float aspectRatio = -1f;

        private boolean saved;
        private int width, height, leftMargin, topMargin, rightMargin, bottomMargin, startMargin, endMargin;

        void fillLayoutParams(ViewGroup.LayoutParams params, int widthHint, int heightHint) {
            // The child's own values are saved only on the first pass after a restore, so a second
            // measure before layout keeps them. The library saves them again on every call.
            if (!saved) {
                width = params.width;
                height = params.height;
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                    leftMargin = margins.leftMargin;
                    topMargin = margins.topMargin;
                    rightMargin = margins.rightMargin;
                    bottomMargin = margins.bottomMargin;
                    startMargin = margins.getMarginStart();
                    endMargin = margins.getMarginEnd();
                }
                saved = true;
            }
            boolean widthSet = widthPercent >= 0;
            boolean heightSet = heightPercent >= 0;
            if (widthSet) {
                params.width = Math.round(widthHint * widthPercent);
            }
            if (heightSet) {
                params.height = Math.round(heightHint * heightPercent);
            }
            // The library fills in a side from the aspect ratio only when that side's layout value
            // is 0 and it has no percentage. This stub ignores the layout values and derives the
            // side whenever exactly one percentage is given. For example, with widthPercent 0.5, a
            // width hint of 400 and a ratio of 2, the width is 200 and the height 100.
            if (aspectRatio >= 0) {
                if (widthSet && !heightSet) {
                    params.height = Math.round(params.width / aspectRatio);
                } else if (heightSet && !widthSet) {
                    params.width = Math.round(params.height * aspectRatio);
                }
            }
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                if (leftMarginPercent >= 0) margins.leftMargin = Math.round(widthHint * leftMarginPercent);
                if (topMarginPercent >= 0) margins.topMargin = Math.round(heightHint * topMarginPercent);
                if (rightMarginPercent >= 0) margins.rightMargin = Math.round(widthHint * rightMarginPercent);
                if (bottomMarginPercent >= 0) margins.bottomMargin = Math.round(heightHint * bottomMarginPercent);
                if (startMarginPercent >= 0) margins.setMarginStart(Math.round(widthHint * startMarginPercent));
                if (endMarginPercent >= 0) margins.setMarginEnd(Math.round(widthHint * endMarginPercent));
            }
        }

        void restoreLayoutParams(ViewGroup.LayoutParams params) {
            if (!saved) {
                return;
            }
            params.width = width;
            params.height = height;
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                margins.leftMargin = leftMargin;
                margins.topMargin = topMargin;
                margins.rightMargin = rightMargin;
                margins.bottomMargin = bottomMargin;
                margins.setMarginStart(startMargin);
                margins.setMarginEnd(endMargin);
            }
            saved = false;
        }
    }
}
