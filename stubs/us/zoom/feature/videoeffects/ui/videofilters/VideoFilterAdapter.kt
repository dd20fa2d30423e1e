// Stand-in for the meeting SDK's video filter grid adapter (us.zoom.feature.videoeffects.ui.videofilters
// .VideoFilterAdapter), which no registry serves: one cell per filter, its name, marked when on; a tap goes to
// the listener.
package us.zoom.feature.videoeffects.ui.videofilters

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import us.zoom.proguard.VideoFilterItem
import us.zoom.proguard.VideoFilterUseCase
import us.zoom.videomeetings.R

class VideoFilterAdapter(private val data: VideoFilterUseCase) : RecyclerView.Adapter<VideoFilterAdapter.Holder>() {

    interface Listener {
        fun onItemClick(item: VideoFilterItem)
    }

    var listener: Listener? = null

    class Holder(val view: TextView) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = TextView(parent.context)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 160)
        view.gravity = Gravity.CENTER
        view.setBackgroundResource(R.drawable.ph_toggle)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = data.items[position]
        holder.view.text = item.name
        holder.view.isSelected = item.isSelected
        holder.view.setOnClickListener { listener?.onItemClick(item) }
    }

    override fun getItemCount(): Int = data.items.size
}
