/*
 * Measures the list as tall as its content, so a surrounding scroll view does the scrolling.
 */
package com.galneno.loop.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/** Expandable list inside a scroll view: it takes the height of all its rows and leaves scrolling to the parent. */
public class NonScrollExpandableListView extends ExpandableListView {

    public NonScrollExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec holds. With AT_MOST it lets the
        // list measure every row rather than clip to the parent's height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        // Writes the measured height back into the layout params so later layout passes keep the
        // full height.
        getLayoutParams().height = getMeasuredHeight();
    }
}
