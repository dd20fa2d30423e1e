// Stand-in for the meeting SDK's virtual background entry (us.zoom.proguard.VirtualBackgroundItem), which no
// registry serves: a background's name (an image's uri for added ones), whether it is the add button, whether it
// cannot go with an avatar, whether it is applied.
package us.zoom.proguard;

public class VirtualBackgroundItem {
    private final String name;
    private final boolean addButton;
    private final boolean avatarIncompatible;
    private final boolean removable;
    private boolean selected;

    public VirtualBackgroundItem(String name, boolean addButton, boolean avatarIncompatible, boolean removable) {
        this.name = name;
        this.addButton = addButton;
        this.avatarIncompatible = avatarIncompatible;
        this.removable = removable;
    }

    public String getName() {
        return name;
    }

    public boolean isAddButton() {
        return addButton;
    }

    public boolean isAvatarIncompatible() {
        return avatarIncompatible;
    }

    public boolean isRemovable() {
        return removable;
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
