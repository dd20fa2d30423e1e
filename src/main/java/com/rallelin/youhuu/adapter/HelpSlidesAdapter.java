/*
 * Pages through a list of image addresses, creating one full-bleed ImageView per page that Picasso
 * loads with NO_CACHE and a progress placeholder. The page object returned to the ViewPager is the
 * ImageView itself. That is why isViewFromObject compares by identity and destroyItem removes that
 * same view. Tapping any slide calls fullscreen() on the hosting screen.
 */
package com.rallelin.youhuu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.NetworkPolicy;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.view.activity.ParentSection.HelpScreenActivity;

import java.util.List;

public class HelpSlidesAdapter extends PagerAdapter {
    Context context;
    List<String> slides;

    public HelpSlidesAdapter(Context context, List<String> slides) {
        this.context = context;
        this.slides = slides;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Picasso.get().load(slides.get(position))
                .placeholder(R.drawable.progress_image)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .error(R.drawable.progress_image)
                .into(imageView);
        ((ViewPager) container).addView(imageView, 0);
        // The context must be a HelpScreenActivity; any other context makes this cast throw on
        // tap.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HelpScreenActivity)context).fullscreen();
            }
        });

        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((ImageView) object);
    }

    @Override
    public int getCount() {
        return slides.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((ImageView) object);
    }
}
