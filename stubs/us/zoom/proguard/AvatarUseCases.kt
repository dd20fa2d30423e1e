// Stand-in for the meeting SDK's avatar data, repository and use cases (us.zoom.proguard.AvatarItem, AvatarUiState,
// AvatarRepository, AvatarUseCase, CusAvatarUseCase), which no registry serves: the avatars the grid shows, the
// selected one, the downloaded ones and the applied customized one are kept (no native avatar engine here: an
// avatar whose data is not on the device keeps the repository busy until its download is reported).
package us.zoom.proguard

import us.zoom.feature.videoeffects.ui.avatar.Zm3DAvaterActionState

data class AvatarItem(
    val type: Int,
    val index: Int,
    val isSelectable: Boolean = true,
    val name: String = "",
    val isCustomized: Boolean = false,
    val isAddItem: Boolean = false,
    val isDownloaded: Boolean = true,
)

internal data class AvatarUiState(
    val showActions: Boolean = false,
    val selectedItem: Zm3DAvaterActionState = Zm3DAvaterActionState(),
    val type: Int = -1,
    val index: Int = -1,
    val createNew: Boolean = false,
    val refresh: Boolean = false,
)

/** The grid's avatars, the add button last; at most [MAX_CUSTOMIZED_AVATARS] customized ones. */
class AvatarRepository(val items: MutableList<AvatarItem>) {
    var selectedItem: AvatarItem? = null
        private set
    private val downloaded = mutableSetOf<Pair<Int, Int>>()
    private var downloading: AvatarItem? = null

    fun isBusy(): Boolean = downloading != null

    /** Selects the item; one not yet downloaded is fetched first. False when it was selected already. */
    fun selectItem(item: AvatarItem): Boolean {
        if (item == selectedItem) return false
        selectedItem = item
        if (!item.isDownloaded && (item.type to item.index) !in downloaded) downloading = item
        return true
    }

    fun clearSelection() {
        selectedItem = null
    }

    fun onDownloaded(type: Int, index: Int) {
        downloaded.add(type to index)
        if (downloading?.type == type && downloading?.index == index) downloading = null
    }

    /** The item goes, and with it the selection when it was selected. */
    fun removeItem(item: AvatarItem): Boolean {
        if (selectedItem == item) selectedItem = null
        return items.remove(item)
    }

    fun exceedsMaxCustomizedAvatarCount(item: AvatarItem): Boolean =
        items.count { it.isCustomized } >= MAX_CUSTOMIZED_AVATARS

    /** A new customized avatar goes before the add button (the SDK's avatar editor is not here). */
    fun onAddClicked(): Boolean {
        val index = (items.filter { it.isCustomized }.maxOfOrNull { it.index } ?: -1) + 1
        items.add(items.size - 1, AvatarItem(CUSTOMIZED_TYPE, index, name = "Avatar ${index + 1}", isCustomized = true))
        return true
    }

    companion object {
        const val CUSTOMIZED_TYPE = 2
        const val MAX_CUSTOMIZED_AVATARS = 3
    }
}

open class AvatarUseCase(val repository: AvatarRepository) {
    fun isCustomizable(): Boolean = true

    fun onDownloaded(type: Int, index: Int) = repository.onDownloaded(type, index)

    fun select(item: AvatarItem): Boolean = repository.selectItem(item)

    fun clearSelection() = repository.clearSelection()

    /** The sheet's delete. */
    fun applyAction(item: AvatarItem): Boolean = repository.removeItem(item)
}

open class CusAvatarUseCase {
    private var applied: AvatarItem? = null

    fun apply(item: AvatarItem): Boolean {
        applied = item
        return true
    }
}
