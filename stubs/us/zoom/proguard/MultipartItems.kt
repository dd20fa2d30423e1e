// Stand-in for the meeting SDK's attachment cards (us.zoom.proguard.MultipartItem, MediaItem, ImageItem,
// ImagePreviewItem, LinkPreviewItem, FilePreviewItem, SendFileInfo, the listeners and the card holder), which no
// registry serves: what each card holds; an image is valid when its file is there.
package us.zoom.proguard

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.videobox.view.mm.MMFilePreSendView
import com.bumptech.glide.RequestManager
import java.io.File

interface MultipartItem {
    val itemClass: Class<*>
        get() = javaClass
}

interface MediaItem : MultipartItem {
    val mediaType: Int
}

interface ImageItem : MediaItem {
    val path: String
    val glide: RequestManager
    val isValid: Boolean
}

interface ImageLoadCallback {
    fun onImageLoaded(path: String, success: Boolean)
}

class ImagePreviewItem(
    override val path: String,
    override val glide: RequestManager,
    val placeholderRes: Int,
    val errorRes: Int,
    val reqWidth: Int,
    val isOriginal: Boolean,
    val rotation: Int?,
    val callback: ImageLoadCallback,
    override val mediaType: Int = 1,
) : ImageItem {
    override val isValid: Boolean
        get() = File(path).isFile
}

interface LinkPreviewListener {
    fun onRemoved(view: View, item: LinkPreviewItem, index: Int)
}

class LinkPreviewItem(
    val title: String,
    val description: String,
    val zoomappId: String,
    val previewId: String,
    val channelId: String,
    val fields: List<Field>,
    val fixedUrl: Boolean,
    val listener: LinkPreviewListener?,
) : MultipartItem {
    class Field(val fieldName: String, val value: String)

    /** A link the user typed can be taken off; a fixed one cannot. */
    val isDeletable: Boolean
        get() = !fixedUrl
}

class SendFileInfo @JvmOverloads constructor(val path: String, val name: String = File(path).name, val size: Long = 0)

class FilePreviewItem(val file: SendFileInfo, val clickListener: MMFilePreSendView.IClickListener) : MultipartItem

open class MultipartViewHolder(view: View) : RecyclerView.ViewHolder(view)
