// Stand-in for the meeting SDK's video filter entry (us.zoom.proguard.VideoFilterItem), which no registry serves:
// a filter's type, index, name and whether it is on.
package us.zoom.proguard;

public class VideoFilterItem {
    private final int type;
    private final int index;
    private final String name;
    private boolean selected;

    public VideoFilterItem(int type, int index, String name) {
        this.type = type;
        this.index = index;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return name;
    }
}
