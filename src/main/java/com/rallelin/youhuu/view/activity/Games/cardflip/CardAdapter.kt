/*
 * Feeds a fixed list of cards into a RecyclerView: each holder wraps one inflated item binding,
 * and binding writes the text of the card at that position into it.
 */
package com.rallelin.youhuu.view.activity.Games.cardflip

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.CardFlipItemBinding

class CardAdapter(
    private val texts: List<Card>,
    private val listener: ItemListener
) : RecyclerView.Adapter<CardAdapter.CardViewHolder>() {

    class CardViewHolder( private val binding: CardFlipItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindData(item: Card) {
            binding.cardText.setText(item.text)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        val itemBinding = CardFlipItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CardViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        holder.bindData(texts[position])
    }

    override fun getItemCount(): Int {
        return texts.size
    }

    /**
     * Callback the owner implements to hear which card was picked.
     */
    interface ItemListener
    {
        fun onCardClicked(item: Card)
    }
}
