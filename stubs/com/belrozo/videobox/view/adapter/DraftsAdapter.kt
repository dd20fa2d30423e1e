// Stand-in for the meeting SDK's drafts list adapter (com.belrozo.videobox.view.adapter.DraftsAdapter), which no
// registry serves: a row per draft (its chat, its text, its edit or send time); taps and long taps go to the
// listener, and in select mode a tap ticks the row.
package com.belrozo.videobox.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.text.DateFormat
import java.util.Date
import us.zoom.proguard.DraftItem
import us.zoom.videomeetings.R

class DraftsAdapter(val type: DraftsAdapterType, private val context: Context) :
    RecyclerView.Adapter<DraftsAdapter.Holder>() {

    enum class DraftsAdapterType { Draft, Schedule }

    enum class Mode { Normal, Edit }

    interface Listener {
        fun onItemLongClick(item: DraftItem?): Boolean

        fun onItemClick(item: DraftItem?)

        fun onSelectionChanged(selectCount: Int, total: Int)
    }

    interface OnItemListener {
        fun onItemLongClick(item: DraftItem?): Boolean

        fun onItemRangeChanged(positionStart: Int, itemCount: Int)

        fun onItemClick(item: DraftItem?)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val check: CheckBox = view.findViewById(R.id.draft_check)
        val sessionName: TextView = view.findViewById(R.id.draft_session_name)
        val text: TextView = view.findViewById(R.id.draft_text)
        val time: TextView = view.findViewById(R.id.draft_time)
    }

    private val items = mutableListOf<DraftItem>()
    private val selected = linkedSetOf<String>()
    private var mode = Mode.Normal
    private var listener: Listener? = null
    private var onItemListener: OnItemListener? = null

    val selectedDraftIds: List<String?>
        get() = items.map { it.draftId }.filter { it in selected }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setOnItemListener(listener: OnItemListener) {
        onItemListener = listener
    }

    fun setData(data: List<DraftItem>?) {
        items.clear()
        items.addAll(data.orEmpty())
        selected.retainAll(items.map { it.draftId }.toSet())
        notifyDataSetChanged()
        onItemListener?.onItemRangeChanged(0, items.size)
    }

    /** Removes the row of the item's draft, or, for an item naming only a thread, the row of that thread. */
    fun removeItem(item: DraftItem) {
        val index = items.indexOfFirst {
            if (item.draftId.isNotEmpty()) it.draftId == item.draftId else !item.threadId.isNullOrEmpty() && it.threadId == item.threadId
        }
        if (index < 0) return
        selected.remove(items.removeAt(index).draftId)
        notifyItemRemoved(index)
    }

    fun updateItem(item: DraftItem) {
        val index = items.indexOfFirst { it.draftId == item.draftId }
        if (index < 0) return
        items[index] = item
        notifyItemChanged(index)
    }

    fun setMode(mode: Mode) {
        this.mode = mode
        selected.clear()
        notifyDataSetChanged()
        selectionChanged()
    }

    fun toggleSelectAll() {
        if (selected.size == items.size) selected.clear() else items.mapTo(selected) { it.draftId }
        notifyDataSetChanged()
        selectionChanged()
    }

    private fun selectionChanged() {
        listener?.onSelectionChanged(selected.size, items.size)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.zm_item_draft, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        val format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
        holder.sessionName.text = item.sessionName
        holder.text.text = item.text
        holder.time.text = if (item.scheduleTime == 0L) format.format(Date(item.editTime))
            else context.getString(R.string.zm_draft_item_scheduled_for, format.format(Date(item.scheduleTime)))
        holder.check.visibility = if (mode == Mode.Edit) View.VISIBLE else View.GONE
        holder.check.isChecked = item.draftId in selected
        holder.itemView.setOnClickListener {
            if (mode == Mode.Edit) {
                if (!selected.remove(item.draftId)) selected.add(item.draftId)
                notifyItemChanged(holder.bindingAdapterPosition)
                selectionChanged()
            } else {
                listener?.onItemClick(item)
                onItemListener?.onItemClick(item)
            }
        }
        holder.itemView.setOnLongClickListener {
            mode == Mode.Normal && (listener?.onItemLongClick(item) ?: onItemListener?.onItemLongClick(item) ?: false)
        }
    }
}
