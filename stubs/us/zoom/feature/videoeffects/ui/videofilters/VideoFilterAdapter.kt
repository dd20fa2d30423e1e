// Stand-in for the meeting SDK's video filter grid adapter (us.zoom.feature.videoeffects.ui.videofilters
// .VideoFilterAdapter), which no registry serves: one cell per filter, its name, marked when on; a tap goes to
// the listener.
package us.zoom.feature.videoeffects.ui.videofilters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import us.zoom.feature.videoeffects.ui.EffectTileHolder
import us.zoom.proguard.VideoFilterItem
import us.zoom.proguard.VideoFilterUseCase

class VideoFilterAdapter(private val data: VideoFilterUseCase) : RecyclerView.Adapter<EffectTileHolder>() {

    interface Listener {
        fun onItemClick(item: VideoFilterItem)
    }

    var listener: Listener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = EffectTileHolder(parent)

    override fun onBindViewHolder(holder: EffectTileHolder, position: Int) {
        val item = data.items[position]
        holder.view.text = item.name
        holder.view.isSelected = item.isSelected
        holder.view.setOnClickListener { listener?.onItemClick(item) }
    }

    override fun getItemCount(): Int = data.items.size
}
