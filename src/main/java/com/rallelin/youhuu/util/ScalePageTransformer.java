/*
 * Shrinks each ViewPager page by its distance from the center. At position 0 the page is full
 * size, at 0.5 it is half size, and at ±1 it shrinks to nothing.
 */
package com.rallelin.youhuu.util;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScalePageTransformer implements ViewPager.PageTransformer {

    private ViewPager viewPager;

    @Override
    public void transformPage(View page, float position) {

        if (viewPager == null) {
            viewPager = (ViewPager) page.getParent();
        }

        page.setScaleY(1f - Math.abs(position));
        page.setScaleX(1f - Math.abs(position));
    }

    public ScalePageTransformer(Context context) {}

}
