// Stand-in for the meeting SDK's image card binder (us.zoom.proguard.ImageItemBinder), which no registry serves:
// loads the picture (Glide) into the card, hides the duration of a still image, and reports the card's position
// when its delete button is tapped.
package us.zoom.proguard

import android.view.View
import com.belrozo.videobox.view.adapter.MultipartFilesAdapter
import java.io.File

object ImageItemBinder {
    fun bind(adapter: MultipartFilesAdapter, holder: MultipartFilesAdapter.ImageVH, item: ImageItem, position: Int,
             onRemove: (Int) -> Unit) {
        val preview = item as? ImagePreviewItem
        var request = item.glide.load(File(item.path))
        if (preview != null) request = request.placeholder(preview.placeholderRes).error(preview.errorRes)
        request.into(holder.photoView)
        holder.durationView.visibility = if (item.mediaType == 1) View.GONE else View.VISIBLE
        holder.maskView.visibility = if (item.isValid) View.GONE else View.VISIBLE
        holder.deleteView.setOnClickListener {
            onRemove(position)
            adapter.notifyDataSetChanged()
        }
    }
}
