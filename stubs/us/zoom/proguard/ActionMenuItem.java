// Stand-in for the meeting SDK's chat menu entry (us.zoom.proguard.ActionMenuItem), which no registry serves: a
// label and the action it stands for, with its colour and icon when given.
package us.zoom.proguard;

public class ActionMenuItem {
    private final String label;
    private final int action;

    public ActionMenuItem(String label, int action) {
        this.label = label;
        this.action = action;
    }

    public String getLabel() {
        return label;
    }

    public int getAction() {
        return action;
    }

    private int textColor;
    private int iconRes;

    public ActionMenuItem(int action, String label) {
        this(label, action);
    }

    public ActionMenuItem(int action, String label, int textColor, int iconRes) {
        this(label, action);
        this.textColor = textColor;
        this.iconRes = iconRes;
    }

    /** The label's colour (0: the default). */
    public int getTextColor() {
        return textColor;
    }

    /** The icon before the label (0: none). */
    public int getIconRes() {
        return iconRes;
    }
}
