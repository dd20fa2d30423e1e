// Stand-in for the meeting SDK's avatar grid adapter (us.zoom.feature.videoeffects.ui.avatar.AvatarListAdapter),
// which no registry serves: one cell per avatar in the repository, its name, marked when selected; a tap goes to
// the listener, a long press on a customized one asks for its actions (removing goes through them).
package us.zoom.feature.videoeffects.ui.avatar

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import us.zoom.feature.videoeffects.ui.EffectTileHolder
import us.zoom.proguard.AvatarItem
import us.zoom.proguard.AvatarRepository

class AvatarListAdapter(private val repository: AvatarRepository) :
    RecyclerView.Adapter<EffectTileHolder>() {

    interface Listener {
        fun onItemClick(item: AvatarItem)

        fun onItemRemove(item: AvatarItem)

        fun onItemLongClick(item: AvatarItem)
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = EffectTileHolder(parent)

    override fun onBindViewHolder(holder: EffectTileHolder, position: Int) {
        val item = repository.items[position]
        holder.view.text = item.name
        holder.view.isSelected = item == repository.selectedItem
        holder.view.setOnClickListener { listener?.onItemClick(item) }
        holder.view.setOnLongClickListener {
            if (item.isCustomized) listener?.onItemLongClick(item)
            item.isCustomized
        }
    }

    override fun getItemCount(): Int = repository.items.size
}
