/*
 * Supplies a RecyclerView with one item per LearningJourney, each showing a program image, a
 * display name and at most one badge image. onCreateViewHolder sizes each item from the list's
 * total size, so small sets share the parent's width evenly. onBindViewHolder clears the three
 * badge views before loading, because a recycled holder may still hold an earlier item's images or
 * pending Picasso requests.
 */
package com.rallelin.youhuu.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;
import app.journey.LearningJourney;

import java.util.ArrayList;

public class LearningJourneyAdapter extends RecyclerView.Adapter<LearningJourneyAdapter.BeakerViewHolder> {

    ArrayList<LearningJourney> learningJourneyArrayList;
    Context context;
    /**
     * Fallback for item height: 80% of this value is used while the parent has not been measured
     * yet.
     */
    int heightPixels;

    public LearningJourneyAdapter(Context context, ArrayList<LearningJourney> learningJourneyArrayList,int heightPixels) {
        this.context=context;
        this.learningJourneyArrayList=learningJourneyArrayList;
        this.heightPixels=heightPixels;
    }

    @Override
    public BeakerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.beaker_layout, parent, false);
        //for 1, 2, 4 or 5 modules stretch each item to fill the parent.
        if(learningJourneyArrayList.size()==1){
            // While the parent's measured height is still 0, the height falls back to 80% of
            // heightPixels, so heightPixels 1000 gives 800 px. A single item takes the parent's
            // full width.
            int height =parent.getMeasuredHeight() == 0 ? (int)(heightPixels*0.8f) : parent.getMeasuredHeight();
            int width = parent.getMeasuredWidth();
            view.setLayoutParams(new RecyclerView.LayoutParams(width, height));
        }else if(learningJourneyArrayList.size()==2){
            int height =parent.getMeasuredHeight() == 0 ? (int)(heightPixels*0.8f) : parent.getMeasuredHeight();
            // The parent width is divided by the item count, so each of two items on a
            // 1080-px-wide parent gets 540 px.
            int width = parent.getMeasuredWidth()/2;
            view.setLayoutParams(new RecyclerView.LayoutParams(width, height));
        }else if(learningJourneyArrayList.size()==4){
            int height =parent.getMeasuredHeight() == 0 ? (int)(heightPixels*0.8f) : parent.getMeasuredHeight();
            int width = parent.getMeasuredWidth()/4;
            view.setLayoutParams(new RecyclerView.LayoutParams(width, height));
        }else if(learningJourneyArrayList.size()==5){
            int height =parent.getMeasuredHeight() == 0 ? (int)(heightPixels*0.8f) : parent.getMeasuredHeight();
            int width = parent.getMeasuredWidth()/5;
            view.setLayoutParams(new RecyclerView.LayoutParams(width, height));
        }
        // For 3 items, or for 6 and more, no branch applies and the item keeps the layout params
        // it was inflated with.
        BeakerViewHolder holder = new BeakerViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(BeakerViewHolder holder, int position) {
        Picasso.get().load(learningJourneyArrayList.get(position).getProgImg()).into(holder.beakerImage);
        holder.beakerText.setText(learningJourneyArrayList.get(position).getDisplayName());
        // Pending loads into the badge views are cancelled and their images cleared first, since a
        // request started for an earlier position could otherwise finish after this bind and show
        // the wrong badge.
        Picasso.get().cancelRequest(holder.zero);
        Picasso.get().cancelRequest(holder.two);
        Picasso.get().cancelRequest(holder.three);
        holder.zero.setImageDrawable(null);
        holder.two.setImageDrawable(null);
        holder.three.setImageDrawable(null);
        if(learningJourneyArrayList.get(position).getBadges()!=null) {
            // Only one badge view is filled, chosen by list size. One badge goes into zero, two
            // put only the second into two, and three put only the third into three. Any other
            // size leaves all three empty.
            if (learningJourneyArrayList.get(position).getBadges().size() == 1) {
                Picasso.get().load((String) learningJourneyArrayList.get(position).getBadges().get(0)).into(holder.zero);
            } else if (learningJourneyArrayList.get(position).getBadges().size() == 2) {
                Picasso.get().load((String) learningJourneyArrayList.get(position).getBadges().get(1)).into(holder.two);
            } else if (learningJourneyArrayList.get(position).getBadges().size() == 3) {
                Picasso.get().load((String) learningJourneyArrayList.get(position).getBadges().get(2)).into(holder.three);
            }
        }
    }

    @Override
    public int getItemCount() {
        return learningJourneyArrayList.size();
    }

    public class BeakerViewHolder extends RecyclerView.ViewHolder {

        ImageView beakerImage,zero,two,three;
        TextView beakerText;
        PercentRelativeLayout item;

        public BeakerViewHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.itemView);
            beakerImage = itemView.findViewById(R.id.beakerImage);
            zero = itemView.findViewById(R.id.zero);
            two = itemView.findViewById(R.id.two);
            three = itemView.findViewById(R.id.three);
            beakerText = itemView.findViewById(R.id.beakerText);
            // Text size is set in pixels at 2.5% of the screen width, for example 48 px on a
            // 1920-px-wide screen.
            beakerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
        }
    }
}
