// Stand-in for the meeting SDK's chat list panel entry (us.zoom.proguard.ChatListPanelItem), which no registry
// serves: a label and its place in the panel.
package us.zoom.proguard;

public class ChatListPanelItem {
    private final String label;
    private final int sortIndex;

    public ChatListPanelItem(String label, int sortIndex) {
        this.label = label;
        this.sortIndex = sortIndex;
    }

    public String getLabel() {
        return label;
    }

    public int sortIndex() {
        return sortIndex;
    }
}
