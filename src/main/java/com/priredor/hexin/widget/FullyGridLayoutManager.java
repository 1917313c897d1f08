package com.priredor.hexin.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A GridLayoutManager that lays out every row, so a wrap_content RecyclerView inside a scrolling
 * parent is as tall as all its rows and leaves the scrolling to that parent.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return getOrientation() == RecyclerView.VERTICAL ? false : super.canScrollVertically();
    }
}
