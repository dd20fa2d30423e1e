// Stand-in for the meeting SDK's video filter use case (us.zoom.proguard.VideoFilterUseCase), which no registry
// serves: keeps the filters, at most one on; no avatar is ever on here, so no
// filter is blocked by one.
package us.zoom.proguard;

import java.util.List;

public class VideoFilterUseCase {
    private final List<VideoFilterItem> items;

    public VideoFilterUseCase(List<VideoFilterItem> items) {
        this.items = items;
    }

    public List<VideoFilterItem> getItems() {
        return items;
    }

    public boolean isBlockedByAvatars(VideoFilterItem item) {
        return false;
    }

    /** Turns the item on (and the others off), or off when it was on. */
    public boolean toggleItem(VideoFilterItem item) {
        boolean on = !item.isSelected();
        for (VideoFilterItem each : items) {
            each.setSelected(false);
        }
        item.setSelected(on);
        return true;
    }

    public void selectItem(int type, int index) {
        for (VideoFilterItem each : items) {
            each.setSelected(each.getType() == type && each.getIndex() == index);
        }
    }
}
