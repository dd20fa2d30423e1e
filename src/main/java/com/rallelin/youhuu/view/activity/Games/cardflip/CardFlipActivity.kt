/*
 * Shows six cards, three labels each used twice, in a three-column grid, and acts as the adapter's
 * card listener. onCreate inflates the layout binding and sets it as the content view before
 * calling init, because init reads the RecyclerView from that binding.
 */
package com.rallelin.youhuu.view.activity.Games.cardflip

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.CardFlipBinding

class CardFlipActivity : AppCompatActivity(), CardAdapter.ItemListener {

    private lateinit var binding: CardFlipBinding
    private lateinit var cardRv: RecyclerView
    private lateinit var mAdapter: CardAdapter
    private var pairedImages: ArrayList<Card>? = null
    private lateinit var images: ArrayList<Card>
    private fun init()
    {
        images = arrayListOf(
            Card("Tiger"),
            Card("Lion"),
            Card("Tiger"),
            Card("Lion"),
            Card("Deer"),
            Card("Deer")
    )
        cardRv = binding.cardRv
        cardRv.layoutManager = GridLayoutManager(this,3)
        // The adapter gets its own copy made by toList, so later changes to images do not reach
        // the list it shows.
        val data: List<Card> = images.toList()
        mAdapter = CardAdapter(data, this)
        cardRv.adapter = mAdapter

    }

    override fun onCardClicked(item: Card) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CardFlipBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }


}
