// Stand-in for the meeting SDK's virtual background grid adapter (us.zoom.feature.videoeffects.ui
// .virtualbackground.VirtualBackgroundAdapter), which no registry serves: one cell per background, its name,
// marked when applied; a tap goes to the listener, a long press on an added one asks to remove it.
package us.zoom.feature.videoeffects.ui.virtualbackground

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import us.zoom.proguard.VirtualBackgroundItem
import us.zoom.proguard.VirtualBackgroundUseCase
import us.zoom.videomeetings.R

class VirtualBackgroundAdapter(private val useCase: VirtualBackgroundUseCase) :
    RecyclerView.Adapter<VirtualBackgroundAdapter.Holder>() {

    interface ItemListener {
        fun onItemClick(item: VirtualBackgroundItem)

        fun onRemoveClick(item: VirtualBackgroundItem)
    }

    private var listener: ItemListener? = null

    fun setListener(listener: ItemListener) {
        this.listener = listener
    }

    class Holder(val view: TextView) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = TextView(parent.context)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 160)
        view.gravity = Gravity.CENTER
        view.setBackgroundResource(R.drawable.ph_toggle)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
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
