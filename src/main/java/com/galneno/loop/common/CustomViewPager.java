/*
 * A ViewPager with only the two constructors; it adds no behaviour of its own.
 */
package com.galneno.loop.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The main screen's pager (activity_main's "pager"); its OnPageChangeListener is ViewPager's.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    /**
     * The constructor layout inflation uses.
     */
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
