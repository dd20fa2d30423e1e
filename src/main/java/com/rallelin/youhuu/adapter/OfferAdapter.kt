/*
 * Lists one-time offers as checkable cards and reports each check change to an
 * OnOfferCheckedListener. The check flag on each OtoOffer decides the checkbox state. Binding
 * copies that flag to the checkbox while the listener is detached. It then attaches a listener
 * that writes changes back, recolours the card and notifies the caller. A tap anywhere on the card
 * toggles the checkbox and goes through that same listener. The item at selectedPos is forced
 * checked only on its first bind, which onlyFirstTime controls.
 */
package com.rallelin.youhuu.adapter

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.OtoListItemBinding
import app.offers.OtoOffer
import com.bumptech.glide.Glide
import com.rallelin.youhuu.R
import java.util.ArrayList

class OfferAdapter(
    var mContext: Context,
    var listener: OnOfferCheckedListener,
    val data: ArrayList<OtoOffer>,
    private val selectedPos: Int,
) :
    RecyclerView.Adapter<OfferAdapter.OfferViewHolder>() {
    /**
     * Guards the one-time preselection of selectedPos. It is cleared once the preselection runs
     * and can be set again through resetFirstItemCheckedState.
     */
    private var onlyFirstTime = true

    /**
     * Updates the model and rebinds the row. The checkbox is set from the model while its listener
     * is detached, so the caller gets no callback for this change unless the row is the pending
     * preselection.
     */
    fun updateCheckBoxState(position: Int, isChecked: Boolean) {
        data[position].check = isChecked
        notifyItemChanged(position)
    }

    fun resetFirstItemCheckedState(checkStatus: Boolean) {
        onlyFirstTime = checkStatus
    }

    inner class OfferViewHolder(val binding: OtoListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindData(position: Int) {
            // Detach first, so that setting isChecked from the model does not fire a listener left
            // over from a previous position.
            binding.checkBox.setOnCheckedChangeListener(null)
            binding.checkBox.isChecked = data[position].check

            // Checked cards get a fixed pale yellow background with black text. Unchecked cards
            // use the deselected and pointer colours.
            if (data[position].check) {
                binding.offerCard.setBackgroundColor(Color.parseColor("#fff1a3"))
                binding.offerName.setTextColor(mContext.resources.getColor(R.color.black))
                binding.offerDesc.setTextColor(mContext.resources.getColor(R.color.black))
            } else {
                binding.offerCard.setBackgroundColor(mContext.resources.getColor(R.color.deselected))
                binding.offerName.setTextColor(mContext.resources.getColor(R.color.pointer))
                binding.offerDesc.setTextColor(mContext.resources.getColor(R.color.pointer))
            }

            binding.offerName.text = data[position].name
            // course_detail is a format string, filled with amount and then cutOfferAmt, and
            // rendered as HTML.
            binding.offerPricing.text = Html.fromHtml(
                String.format
                    (
                    mContext.getString(R.string.course_detail),
                    data[position].amount,
                    data[position].cutOfferAmt
                )
            )
            binding.offerDesc.text = data[position].courseSummary
            Glide.with(mContext)
                .load(data[position].image)
                .error(R.drawable.ocky_pocky_bubble_without_logo)
                .into(binding.offerImage)
            // Toggling the checkbox fires the listener attached in onBindViewHolder, so tapping
            // the card acts like tapping the box.
            itemView.setOnClickListener {
                binding.checkBox.isChecked = !binding.checkBox.isChecked
            }

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfferViewHolder {
        val binding = OtoListItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return OfferViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: OfferViewHolder, position: Int) {
        holder.bindData(position)
        holder.binding.checkBox.setOnCheckedChangeListener(null)
        holder.binding.checkBox.isChecked = data[position].check
        // The callback writes the new state to the model before notifying, so the caller sees data
        // already updated.
        holder.binding.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            data[position].check = isChecked
            if (isChecked) {
                holder.binding.offerCard.setBackgroundColor(Color.parseColor("#fff1a3"))
                holder.binding.offerName.setTextColor(mContext.resources.getColor(R.color.black))
                holder.binding.offerDesc.setTextColor(mContext.resources.getColor(R.color.black))
            } else {


                holder.binding.offerCard.setBackgroundColor(
                    mContext.resources.getColor(R.color.deselected)
                )
                holder.binding.offerName.setTextColor(mContext.resources.getColor(R.color.pointer))
                holder.binding.offerDesc.setTextColor(mContext.resources.getColor(R.color.pointer))

            }
            listener.onOfferChecked(data[position], isChecked)
        }
        //Check the preselected item once
        if (position == selectedPos && onlyFirstTime) {
            onlyFirstTime = false
            // If the box was unchecked, setting it to true fires the listener, which notifies the
            // caller. If it was already checked, no change event fires, so the caller is notified
            // here by hand. Either way the preselected offer is reported once as checked.
            val wasChecked = data[position].check
            holder.binding.checkBox.isChecked = true
            if (wasChecked) listener.onOfferChecked(data[position], data[position].check)
        } else {
            // This is the value already set above, so no callback fires.
            holder.binding.checkBox.isChecked = data[position].check
        }

    }

    interface OnOfferCheckedListener {
        fun onOfferChecked(offer: OtoOffer, isChecked: Boolean)
    }
}
