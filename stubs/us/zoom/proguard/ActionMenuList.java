// Stand-in for the meeting SDK's popup menu list (us.zoom.proguard.ActionMenuList), which no registry serves: the
// chat menu adapter's rows, each in its entry's colour with its icon.
package us.zoom.proguard;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ActionMenuList extends BaseChatAdapter<ActionMenuItem> {
    public ActionMenuList(Context context, Context appContext) {
        super(context);
    }

    public ActionMenuList(Context context, ZoomInstance messengerInst) {
        super(context);
    }

    @Override
    protected String getChatAppShortCutPicture(Object object) {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        ActionMenuItem item = getItem(position);
        if (item.getTextColor() != 0) {
            row.setTextColor(item.getTextColor());
        }
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setCompoundDrawablesWithIntrinsicBounds(item.getIconRes(), 0, 0, 0);
        int padding = (int) (16 * row.getResources().getDisplayMetrics().density);
        row.setCompoundDrawablePadding(padding);
        row.setPadding(padding, padding / 2, padding, padding / 2);
        return row;
    }
}
