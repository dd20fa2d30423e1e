// Stand-in for the meeting SDK's virtual background use case (us.zoom.proguard.VirtualBackgroundUseCase), which
// no registry serves: keeps the backgrounds (the add button last), one applied at a time; applying is done at
// once, so it is never processing.
package us.zoom.proguard;

import java.util.List;

public class VirtualBackgroundUseCase {
    private final List<VirtualBackgroundItem> items;

    public VirtualBackgroundUseCase(List<VirtualBackgroundItem> items) {
        this.items = items;
    }

    public List<VirtualBackgroundItem> getItems() {
        return items;
    }

    public boolean isProcessing() {
        return false;
    }

    public boolean isUnavailable(VirtualBackgroundItem item) {
        return item.isAvatarIncompatible();
    }

    public boolean applyItem(VirtualBackgroundItem item) {
        if (item.isSelected()) {
            return false;
        }
        for (VirtualBackgroundItem each : items) {
            each.setSelected(each == item);
        }
        return true;
    }

    public boolean removeItem(VirtualBackgroundItem item) {
        return item.isRemovable() && items.remove(item);
    }

    public boolean addItems(List<String> uris) {
        for (String uri : uris) {
            items.add(items.size() - 1, new VirtualBackgroundItem(uri, false, false, true));
        }
        return !uris.isEmpty();
    }
}
