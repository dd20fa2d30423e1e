/*
 * Shows language choices as image tiles and lets the user toggle each one by tapping. The checked
 * state lives on each Language object: binding picks the checked or unchecked image URL from it,
 * and a tap flips it and loads the other image. getLanguage_list returns that same list, so a
 * caller reads the user's picks from the flags. setData swaps in a new list and redraws every row.
 */
package com.rallelin.youhuu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;

import java.util.ArrayList;
import java.util.List;

import app.child.Language;

public class LanguageListAdapter extends RecyclerView.Adapter<LanguageListAdapter.LanguageViewHolder> {

    Context context;
    /**
     * The constructor replaces this empty list with the caller's list object.
     */
    List<Language> language_list = new ArrayList<>();;


    public LanguageListAdapter(List<Language> language_list, Context c) {
        this.language_list = language_list;
        this.context = c;

    }
    /**
     * Replaces the list reference and redraws every row, because notifyDataSetChanged rebinds all
     * visible items.
     */
    public void setData(List<Language> list){
        this.language_list=list;
        notifyDataSetChanged();
    }



    @Override
    public void onBindViewHolder(final LanguageViewHolder holder, @SuppressLint("RecyclerView") final int i ) {

        // A selected item shows its checked image and an unselected one its unchecked image.
        // The image is cleared when the chosen URL is null.
        if (language_list.get(i).isIs_checked()) {
            {
                if (language_list.get(i).getChecked_image() != null) {
                    Picasso
                            .get()
                            .load(language_list.get(i).getChecked_image())
                            .into(holder.language_image);
                } else {
                    // Cancelling stops a load still pending for this recycled view from landing
                    // later and overwriting the cleared image.
                    Picasso.get().cancelRequest(holder.language_image);
                    holder.language_image.setImageDrawable(null);
                }
            }
        }
        else
        {
            if (language_list.get(i).getUnchecked_image() != null) {
                Picasso
                        .get()
                        .load(language_list.get(i).getUnchecked_image())
                        .into(holder.language_image);
            } else {
                Picasso.get().cancelRequest(holder.language_image);
                holder.language_image.setImageDrawable(null);
            }
        }


        // The tap changes the image and the flag directly without notifying the adapter. The index
        // i is the one captured at bind time. When the target image URL is null, the flag still
        // flips but the old image stays.
        holder.card_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (language_list.get(i).isIs_checked()) {
                    if (language_list.get(i).getUnchecked_image() != null) {
                        Picasso
                                .get()
                                .load(language_list.get(i).getUnchecked_image())
                                .into(holder.language_image);
                    }
                    language_list.get(i).setIs_checked(false);
                }
                else
                {
                    if (language_list.get(i).getChecked_image() != null) {
                        Picasso
                                .get()
                                .load(language_list.get(i).getChecked_image())
                                .into(holder.language_image);
                    }
                    language_list.get(i).setIs_checked(true);
                }
            }
        });

    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.language_recycler_view, viewGroup, false);

        return new LanguageViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return language_list.size();
    }

    /**
     * Returns the adapter's own list object, so its is_checked flags reflect every tap made so
     * far.
     */
    public List<Language> getLanguage_list() {
        return language_list;
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder {

        ImageView language_image;
        PercentRelativeLayout card_layout;
        PercentRelativeLayout.LayoutParams layoutParams;

        public LanguageViewHolder(View view) {
            super(view);
            language_image = (ImageView) view.findViewById(R.id.language_image);
            card_layout = (PercentRelativeLayout) view.findViewById(R.id.category_layout);
            // Each tile is 10% of the screen width by 90% of the screen height, for example
            // 100×540 px on a 1000×600 screen.
            layoutParams = new PercentRelativeLayout.LayoutParams(
                    ((int) ((float) AppConstants.SCREEN_WIDTH  * 0.10f)),
                    ((int) ((float) AppConstants.SCREEN_HEIGHT  * 0.9f)));
            card_layout.setLayoutParams(layoutParams);
        }
    }
}
