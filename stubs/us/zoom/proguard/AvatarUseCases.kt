// Stand-in for the meeting SDK's avatar data and use cases (us.zoom.proguard.AvatarItem, AvatarUiState,
// AvatarUseCase, CusAvatarUseCase), which no registry serves: the selected avatar, the downloaded ones and the
// applied customized one are kept (no native avatar engine here).
package us.zoom.proguard

import us.zoom.feature.videoeffects.ui.avatar.Zm3DAvaterActionState

data class AvatarItem(val type: Int, val index: Int, val isSelectable: Boolean = true)

internal data class AvatarUiState(
    val showActions: Boolean = false,
    val selectedItem: Zm3DAvaterActionState? = null,
    val type: Int = -1,
    val index: Int = -1,
    val createNew: Boolean = false,
    val refresh: Boolean = false,
)

open class AvatarUseCase {
    private var selected: AvatarItem? = null
    private val downloaded = mutableSetOf<Pair<Int, Int>>()
    private val removed = mutableListOf<AvatarItem>()

    fun isCustomizable(): Boolean = true

    fun onDownloaded(type: Int, index: Int) {
        downloaded.add(type to index)
    }

    fun select(item: AvatarItem): Boolean {
        selected = item
        return true
    }

    fun clearSelection() {
        selected = null
    }

    /** The sheet's delete: the item goes, and with it the selection when it was selected. */
    fun applyAction(item: AvatarItem): Boolean {
        if (selected == item) selected = null
        return removed.add(item)
    }
}

open class CusAvatarUseCase {
    private var applied: AvatarItem? = null

    fun apply(item: AvatarItem): Boolean {
        applied = item
        return true
    }
}
