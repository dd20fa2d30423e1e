/*
 * Shows story books in a RecyclerView, each with a skewed cover image, a randomly picked frame and
 * a lock or tag badge. A tap opens either the book or the offers screen. Rows are drawn from data,
 * the list passed in by the caller, which the adapter changes in place. booksList is a copy of
 * data taken at construction. The filter searches that copy by book name, replaces the contents of
 * data with the matches, and then refreshes the whole list.
 */
package com.rallelin.youhuu.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.story.Story
import com.google.firebase.analytics.FirebaseAnalytics
import com.squareup.picasso.Picasso
import com.rallelin.youhuu.R
import com.rallelin.youhuu.util.CleverTapTracker
import com.rallelin.youhuu.util.SkewTransformation
import com.rallelin.youhuu.view.activity.Payment.OffersActivity
import com.rallelin.youhuu.view.activity.StoryTime.StoryBookActivity
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

/**
 * mContext must be an Activity, because the click handler casts it to one for event tracking.
 */
class BookListAdapter(
    var mContext: Context,
    private val data: MutableList<Story>
) : RecyclerView.Adapter<BookListAdapter.BookViewHolder>(), Filterable {

    private val firebaseAnalytics = FirebaseAnalytics.getInstance(mContext)

    class BookViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        val coverImage: ImageView = view.findViewById(R.id.book_cover)
        val bookImage: ImageView = view.findViewById(R.id.book_image)
        val lock: ImageView = view.findViewById(R.id.lock)
        val tag: ImageView = view.findViewById(R.id.book_tag)
        val tagText: TextView = view.findViewById(R.id.tag_text)
    }

    /**
     * Copied from data once, at construction. Filtering always starts from this full copy, so an
     * empty query brings back every book even after data has been narrowed.
     */
    private var booksList: ArrayList<Story> = ArrayList(data)
    private val bookFrames =
        arrayListOf(R.drawable.bookgreen, R.drawable.bookred, R.drawable.bookorange)

    /**
     * Badge rules: a book that is locked and partially locked shows the tag with bookTypeText, or
     * "premium" when that is null or empty. A fully locked book shows only the lock icon. An
     * unlocked book hides all three views.
     */
    override fun onBindViewHolder(holder: BookViewHolder, position: Int) {
        if (data[position].lock) {
            if(data[position].partial_lock ) {
                holder.lock.visibility = View.INVISIBLE
                    holder.tag.visibility = View.VISIBLE
                holder.tagText.text =
                    if (data[position].bookTypeText != null && data[position].bookTypeText!!.isNotEmpty()
                    ) data[position].bookTypeText!! else "premium"
                    holder.tagText.visibility = View.VISIBLE
            } else {
                holder.lock.visibility = View.VISIBLE
                    holder.tag.visibility = View.INVISIBLE
                    holder.tagText.visibility = View.INVISIBLE
            }
        } else {
                holder.lock.visibility = View.INVISIBLE
                holder.tag.visibility = View.INVISIBLE
                holder.tagText.visibility = View.INVISIBLE

        }


        Picasso.get().load(
            data[position].bookImage
        ).placeholder(R.drawable.progress_image)
            .transform(SkewTransformation(20f))
            .fit()
            .error(R.drawable.progress_image).into(holder.coverImage)
        // A frame is picked at random on every bind, so a book's frame colour can change when it
        // scrolls back into view.
        holder.bookImage.setBackgroundResource(bookFrames[(0..2).random()])
        // The listener captures position as it was at this bind. It logs the tap to both trackers
        // and then routes it. Locked, partially locked books open the reader with partial_lock
        // set. Fully locked books open the offers screen. Unlocked books open the reader without
        // that extra.
        holder.bookImage.setOnClickListener {
            val map = HashMap<String, Any>()
            map["isLock"] = data[position].lock
            map["Story Name"] = data[position].bookName
            CleverTapTracker.CleverTapEventTrack(
                "Story Library Screen",
                map,
                mContext as Activity
            )
            val bundle = Bundle()
            bundle.putString("Story_Name", data[position].bookName)
            bundle.putBoolean("isLock", data[position].lock)
            firebaseAnalytics.logEvent("Story_Library_Screen", bundle)
            if(data[position].lock) {
            if (data[position].partial_lock) {
                val intent = Intent(mContext, StoryBookActivity::class.java)
                intent.putExtra("bookID", data[position].id)
                intent.putExtra("partial_lock",data[position].partial_lock)
                mContext.startActivity(intent)
            } else {
                val intent = Intent(mContext, OffersActivity::class.java)
                intent.putExtra("screen", "StoryTime")
                intent.putExtra("offerprice", "st99")
                mContext.startActivity(intent)
            }
        }else{
            val intent = Intent(mContext, StoryBookActivity::class.java)
            intent.putExtra("bookID", data[position].id)
            mContext.startActivity(intent)
        }
    }
}

override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(
        R.layout.booklayout,
        parent, false
    )


    return BookViewHolder(view)
}

private val listFilter = object : Filter() {
    // Case-insensitive substring match on bookName using Locale.ROOT. A null or empty query
    // returns every book. For example, "cat" matches "The Cat Nap".
    override fun performFiltering(constraint: CharSequence?): FilterResults {
        val filteredList = ArrayList<Story>()

        when {
            constraint == null || constraint.isEmpty() -> filteredList.addAll(booksList)
            else -> {
                val filterPattern = constraint.toString().lowercase(Locale.ROOT)
                for (book in booksList) {
                    if (book.bookName.lowercase(Locale.ROOT).contains(
                            filterPattern
                        )
                    )
                        filteredList.add(book)
                }
            }
        }

        return FilterResults().apply {
            values = filteredList
        }
    }

    // Runs on the main thread. It swaps the contents of data, the list shared with the caller, and
    // redraws everything.
    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        this@BookListAdapter.data.clear()
        this@BookListAdapter.data.addAll(results?.values as ArrayList<Story>)
        notifyDataSetChanged()
    }
}

override fun getFilter(): Filter {
    return listFilter
}

override fun getItemCount(): Int {
    return data.size
}

/**
 * The id is just the position, so an item's id changes when filtering moves it.
 */
override fun getItemId(position: Int): Long {
    return position.toLong()
}

/**
 * Each position is its own view type, so a holder is only recycled for that same position.
 */
override fun getItemViewType(position: Int): Int {
    return position
}
}
