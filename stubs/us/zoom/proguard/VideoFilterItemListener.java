// Stand-in for the meeting SDK's video effects listener (us.zoom.proguard.VideoFilterItemListener), which no
// registry serves: filters added or removed, a background changed, avatars changed, removed or to be created; a
// listener takes the ones it wants.
package us.zoom.proguard;

public interface VideoFilterItemListener {
    default void onItemAdded(VideoFilterItem item) {
    }

    default void onItemRemoved(VideoFilterItem item) {
    }

    default void onItemChanged(VirtualBackgroundItem item) {
    }

    default void onAvatarItemChanged() {
    }

    default void onAvatarItemChanged(AvatarItem item) {
    }

    default void onAvatarItemRemoved(AvatarItem item) {
    }

    default void launchCreateAvatarUI(AvatarItem item) {
    }
}
