/*
 * Makes a ListView measure every row and take their full height, so a scrolling parent can hold it
 * and do the scrolling.
 */
package com.prirenia.kgl_2020.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView as tall as all its rows, for lists inside a scrolling parent: it never scrolls
 * itself.
 */
public class NonScrollListView extends ListView {

    public NonScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest height a MeasureSpec can carry, so every row is measured in.
        int allRowsHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // AT_MOST lets the list size to the sum of its rows; shifting right by two keeps the size
        // inside the bits a MeasureSpec has for it.
        super.onMeasure(widthMeasureSpec, allRowsHeightSpec);
    }
}
