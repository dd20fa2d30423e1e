// Stand-in for the meeting SDK's button (us.zoom.uicommon.widget.view.ZMButton), which no registry serves: a plain
// Button.
package us.zoom.uicommon.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ZMButton extends Button {
    public ZMButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
