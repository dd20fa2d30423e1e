// Stand-in for the meeting SDK's encryption list rows (us.zoom.proguard.EncryptDataListItem, EncryptListItem,
// EncryptInfoItem and the rest), which no registry serves: what each row of the review and enter-key lists shows.
package us.zoom.proguard

/** A row of an encryption list (ZMEncryptDataAdapter). */
abstract class EncryptDataListItem

/** A row the review pages' view model builds. */
abstract class EncryptListItem : EncryptDataListItem()

/** A header row: the page's title or its prompt (EncryptHeaderFactory gives both). */
class EncryptHeaderItem(val text: String, val isTitle: Boolean) : EncryptListItem()

class EncryptLabelItem(val label: String) : EncryptListItem()

class EncryptNoticeItem(val notice: String) : EncryptListItem()

class EncryptLoadingItem : EncryptListItem()

/** A device, key or account entry; with isChecked set (not null) it can be selected. */
open class EncryptDataIdentityItem(
    val iconRes: Int,
    val text: CharSequence,
    val subTitle: CharSequence?,
    val subTitleAnother: CharSequence?,
    var isChecked: Boolean?,
    val deviceId: String?,
) : EncryptListItem() {
    val title: String?
        get() = text.toString()
}

class EncryptInfoItem(
    iconRes: Int,
    title: CharSequence,
    subTitle: CharSequence? = null,
    subTitleAnother: CharSequence? = null,
    isChecked: Boolean? = null,
    deviceId: String? = null,
) : EncryptDataIdentityItem(iconRes, title, subTitle, subTitleAnother, isChecked, deviceId)

/** A key of the enter-key list. */
open class ZMEncryptDataItem(
    val id: String?,
    val title: String,
    val subTitle: String? = null,
    val subTitleAnother: String? = null,
    val description: String? = null,
) : EncryptDataListItem()

class ZMEncryptDataHeaderItem(header: String) : ZMEncryptDataItem(null, header)
