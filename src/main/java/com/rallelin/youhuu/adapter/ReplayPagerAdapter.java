/*
 * Pages through quiz questions in a ViewPager, one page per QuizQuestion, each showing its image
 * loaded with Picasso. instantiateItem inflates a page, adds it to the container and returns the
 * view itself as the page key. isViewFromObject matches that key by identity, and destroyItem
 * removes the view.
 */
package com.rallelin.youhuu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.catalog.QuizQuestion;

import com.squareup.picasso.Picasso;
import com.rallelin.youhuu.R;

import java.util.ArrayList;

public class ReplayPagerAdapter extends PagerAdapter {

    ArrayList<QuizQuestion> assignments;
    private Context context;

    public ReplayPagerAdapter(Context context, ArrayList<QuizQuestion> assignments) {
        this.context = context;
        this.assignments= assignments;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ImageView image;
        // The page is inflated without a parent, so the layout root's own layout parameters are
        // not applied; addView below attaches it.
        View v = inflater.inflate(R.layout.replay_slider, null);
        image = (ImageView) v.findViewById(R.id.image);
        // No placeholder is set, so the image stays empty until loading ends, and a failed load
        // shows the progress image.
        Picasso.get().load(assignments.get(position).getImage())
                .error(R.drawable.progress_image)
                .into(image);
        ((ViewPager) container).addView(v, 0);
        return v;
    }

    @Override
    public int getCount() {
        return assignments.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

}
