// Stand-in for the meeting SDK's encryption list adapter
// (com.belrozo.videobox.view.sip.voicemail.encryption.ZMEncryptDataAdapter), which no registry serves: one row per
// item (headers, labels, notices, a loading row, devices and keys with their icon and times); a tap on a selectable
// row (while rows are selectable) checks or unchecks it and reports the change.
package com.belrozo.videobox.view.sip.voicemail.encryption

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import us.zoom.proguard.EncryptDataIdentityItem
import us.zoom.proguard.EncryptDataListItem
import us.zoom.proguard.EncryptHeaderItem
import us.zoom.proguard.EncryptLabelItem
import us.zoom.proguard.EncryptLoadingItem
import us.zoom.proguard.EncryptNoticeItem
import us.zoom.proguard.ZMEncryptDataHeaderItem
import us.zoom.proguard.ZMEncryptDataItem
import us.zoom.videomeetings.R

/**
 * Builds every row in code as an icon, a column of three text lines and a checkbox the user cannot
 * tap directly, and binds each item kind to them. show fills the lines with the item's non-empty
 * texts in order, the first one larger and primary-coloured, and hides the rest. Binding first
 * clears the click listener and hides the icon and checkbox, because holders are reused. An
 * identity row with a non-null isChecked gets the checkbox. While rows are selectable, a tap flips
 * that flag on the item itself and reports the change.
 */
class ZMEncryptDataAdapter(private val context: Context) : RecyclerView.Adapter<ZMEncryptDataAdapter.RowHolder>() {
    class RowHolder(row: View, val icon: ImageView, val lines: List<TextView>, val check: CheckBox) : RecyclerView.ViewHolder(row)

    private var items: List<EncryptDataListItem> = emptyList()
    private var selectable = true
    private var onSelectionChanged: ((EncryptDataIdentityItem, Boolean) -> Unit)? = null

    fun setData(list: List<EncryptDataListItem>) {
        items = list.toList()
    }

    fun setSelectable(selectable: Boolean) {
        this.selectable = selectable
        notifyDataSetChanged()
    }

    fun setOnSelectionChanged(listener: (EncryptDataIdentityItem, Boolean) -> Unit) {
        onSelectionChanged = listener
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        row.setPadding(padding, padding / 2, padding, padding / 2)
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val icon = ImageView(context)
        row.addView(icon, LinearLayout.LayoutParams(padding * 2, padding * 2).also { it.marginEnd = padding })
        val column = LinearLayout(context)
        column.orientation = LinearLayout.VERTICAL
        val lines = List(3) { TextView(context).also { column.addView(it) } }
        row.addView(column, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        val check = CheckBox(context)
        check.isClickable = false
        row.addView(check)
        return RowHolder(row, icon, lines, check)
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val item = items[position]
        holder.itemView.setOnClickListener(null)
        holder.check.visibility = View.GONE
        holder.icon.visibility = View.GONE
        when (item) {
            is EncryptHeaderItem -> show(holder, if (item.isTitle) 20f else 14f, item.isTitle, item.text)
            is EncryptLabelItem -> show(holder, 13f, true, item.label)
            is EncryptNoticeItem -> show(holder, 14f, false, item.notice)
            is EncryptLoadingItem -> {
                show(holder, 14f, false)
                holder.icon.setImageResource(android.R.drawable.ic_popup_sync)
                holder.icon.visibility = View.VISIBLE
            }
            is EncryptDataIdentityItem -> {
                show(holder, 16f, false, item.text, item.subTitle, item.subTitleAnother)
                holder.icon.setImageResource(item.iconRes)
                holder.icon.visibility = View.VISIBLE
                val checked = item.isChecked ?: return
                holder.check.visibility = View.VISIBLE
                holder.check.isChecked = checked
                holder.check.isEnabled = selectable
                holder.itemView.setOnClickListener {
                    if (selectable) {
                        val nowChecked = !(item.isChecked ?: false)
                        item.isChecked = nowChecked
                        holder.check.isChecked = nowChecked
                        onSelectionChanged?.invoke(item, nowChecked)
                    }
                }
            }
            is ZMEncryptDataHeaderItem -> show(holder, 13f, true, item.title)
            is ZMEncryptDataItem -> show(holder, 16f, false, item.title, item.subTitle, item.subTitleAnother, item.description)
        }
    }

    private fun show(holder: RowHolder, size: Float, bold: Boolean, vararg texts: CharSequence?) {
        val shown = texts.filter { !it.isNullOrEmpty() }
        holder.lines.forEachIndexed { index, line ->
            line.visibility = if (index < shown.size) View.VISIBLE else View.GONE
            line.text = if (index < shown.size) shown[index] else null
            line.textSize = if (index == 0) size else 13f
            line.setTypeface(null, if (index == 0 && bold) Typeface.BOLD else Typeface.NORMAL)
            line.setTextColor(context.resources.getColor(if (index == 0) R.color.zm_v2_txt_primary else R.color.zm_v2_txt_secondary, null))
        }
    }
}
