// Stand-in for the meeting SDK's virtual background grid adapter (us.zoom.feature.videoeffects.ui
// .virtualbackground.VirtualBackgroundAdapter), which no registry serves: one cell per background, its name,
// marked when applied; a tap goes to the listener, a long press on an added one asks to remove it.
package us.zoom.feature.videoeffects.ui.virtualbackground

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import us.zoom.feature.videoeffects.ui.EffectTileHolder
import us.zoom.proguard.VirtualBackgroundItem
import us.zoom.proguard.VirtualBackgroundUseCase

class VirtualBackgroundAdapter(private val useCase: VirtualBackgroundUseCase) :
    RecyclerView.Adapter<EffectTileHolder>() {

    interface ItemListener {
        fun onItemClick(item: VirtualBackgroundItem)

        fun onRemoveClick(item: VirtualBackgroundItem)
    }

    private var listener: ItemListener? = null

    fun setListener(listener: ItemListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = EffectTileHolder(parent)

    override fun onBindViewHolder(holder: EffectTileHolder, position: Int) {
        val item = useCase.items[position]
        holder.view.text = item.name
        holder.view.isSelected = item.isSelected
        holder.view.setOnClickListener { listener?.onItemClick(item) }
        holder.view.setOnLongClickListener {
            if (item.isRemovable) listener?.onRemoveClick(item)
            item.isRemovable
        }
    }

    override fun getItemCount(): Int = useCase.items.size
}
