// Stand-in for the meeting SDK's chat menu entry (us.zoom.proguard.ActionMenuItem), which no registry serves: a
// label and the action it stands for.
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
}
