// Stand-in for the meeting SDK's text view (us.zoom.uicommon.widget.view.ZMCommonTextView), which no registry
// serves: a plain TextView.
package us.zoom.uicommon.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.TextView;

public class ZMCommonTextView extends TextView {
    public ZMCommonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
