/*
 * Turns a ViewPager into a carousel that shows several pages side by side. A negative page margin
 * of the measured width divided by divisor pulls the neighbouring pages into view. The layout
 * attribute for the number of visible items picks that divisor from a dimension resource. Children
 * are not clipped, so pages scaled by ScalePageTransformer can draw past their bounds.
 */
package com.rallelin.youhuu.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rallelin.youhuu.R;

public class CarouselPicker extends ViewPager {

    public interface CarouselItem {
        boolean hasDrawable();

        int getDrawable();

        String getText();

        String getCuttingText();
    }

    /**
     * A text-only item. It never has a drawable and reports 0 as its drawable.
     */
    public static class TextItem implements CarouselItem {
        private String text;
        private String cutting_text;

        public TextItem(String text, String cutting_text) {
            this.text = text;
            this.cutting_text = cutting_text;
        }

        @Override
        public boolean hasDrawable() {
            return false;
        }

        @Override
        public int getDrawable() {
            return 0;
        }

        @Override
        public String getText() {
            return text;
        }

        @Override
        public String getCuttingText() {
            return cutting_text;
        }
    }

    /**
     * Divides the measured width to get the overlap between pages. It is set from the attributes
     * before the first measure.
     */
    private float divisor = 3F;
	/**
	 * Used when no attributes are supplied. In that case divisor keeps its default of 3.
	 */
	private int itemsVisible = 3;

    public CarouselPicker(Context context) {
        this(context, null);
    }

    public CarouselPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        init();
    }

    private void init(){
        setPageTransformer(false, new ScalePageTransformer(getContext()));
        setClipChildren(false);
        setFadingEdgeLength(0);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CarouselPicker);
            // Index 0 of the styleable gives the visible count. Any value other than 3, 5 or 7
            // falls back to a divisor of 3.
            itemsVisible = a.getInteger(0, itemsVisible);
            switch (itemsVisible) {
                case 3:
                    TypedValue threeOutValue = new TypedValue();
                    getResources().getValue(R.dimen.three_items, threeOutValue, true);
                    divisor = threeOutValue.getFloat();
                    break;
                case 5:
                    TypedValue fiveOutValue = new TypedValue();
                    getResources().getValue(R.dimen.five_items, fiveOutValue, true);
                    divisor = fiveOutValue.getFloat();
                    break;
                case 7:
                    TypedValue sevenOutValue = new TypedValue();
                    getResources().getValue(R.dimen.seven_items, sevenOutValue, true);
                    divisor = sevenOutValue.getFloat();
                    break;
                default:
                    divisor = 3F;
            }
            // Recycling returns the TypedArray to the framework, so it must come after the last
            // read.
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int height = 0;
        for(int i = 0; i <getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child is measured with an unspecified height so that it reports its natural
            // height.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

            int h = child.getMeasuredHeight();
            if(h > height) height = h;
        }

        // The pager becomes exactly as tall as its tallest child. For example, children of 120 and
        // 150 pixels give an exact height of 150.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // This runs after super.onMeasure, so it uses the width just measured. A width of 900 with
        // divisor 3 gives a margin of -300.
        setPageMargin(-(int) (getMeasuredWidth() / divisor));

    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Setting the offscreen limit to the page count keeps every page alive, so all items stay
        // drawn while scrolling. The adapter must not be null here.
        setOffscreenPageLimit(adapter.getCount());
    }
}
