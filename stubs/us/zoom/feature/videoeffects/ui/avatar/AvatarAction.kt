// Stand-in for the meeting SDK's avatar sheet actions (us.zoom.feature.videoeffects.ui.avatar.AvatarAction), which
// are not in the project (they come with the sheet's Compose content): each action runs on the item it is shown for.
package us.zoom.feature.videoeffects.ui.avatar

import us.zoom.proguard.AvatarItem

sealed class AvatarAction(val onClick: (AvatarItem) -> Unit) {
    class Select(onClick: (AvatarItem) -> Unit) : AvatarAction(onClick)

    class Customize(onClick: (AvatarItem) -> Unit) : AvatarAction(onClick)

    class Delete(onClick: (AvatarItem) -> Unit) : AvatarAction(onClick)
}
