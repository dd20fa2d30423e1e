/*
 * Pages through reviews in a ViewPager, one page per review, showing the quoted review text and
 * the reviewer name after "- ". Every page uses one font loaded from assets. instantiateItem
 * inflates a page, adds it to the pager and returns the view itself as the page key.
 * isViewFromObject matches pages by that identity, and destroyItem removes the view.
 */
package com.rallelin.youhuu.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rallelin.youhuu.R;

import app.review.Review;

import java.util.ArrayList;

public class ReviewSliderAdapter extends PagerAdapter {
    private Context context;
    ArrayList<Review> reviewArrayList;
    Typeface custom_font;

    public ReviewSliderAdapter(Context context, ArrayList<Review> reviewArrayList) {
        this.context = context;
        this.reviewArrayList = reviewArrayList;
        // Loaded once and shared by every page; Typeface.createFromAsset throws if the font file
        // is absent from assets.
        custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");
    }

    @Override
    public int getCount() {
        return reviewArrayList.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        // Each page's key object is its own view, so identity comparison is enough.
        return v == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the view is attached to the pager by addView below.
        View view = inflater.inflate(R.layout.review_slider, null);
        TextView display_text = view.findViewById(R.id.reviewText);
        TextView reviewer_name = view.findViewById(R.id.reviewer_name);
        display_text.setTypeface(custom_font);
        reviewer_name.setTypeface(custom_font);
        // Wraps the text in double quotes, so the text Great app is displayed as "Great app".
        display_text.setText("\""+reviewArrayList.get(position).getText()+"\"");
        reviewer_name.setText("- "+reviewArrayList.get(position).getReviewerName());
        // Adding the View
        ((ViewPager) container).addView(view, 0);

        return view;
    }

}
