/*
 * Lets the caller turn a grid's scrolling off and on with setScrollEnabled while keeping
 * GridLayoutManager's layout.
 */
package com.priredor.hexin.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A GridLayoutManager whose scrolling can be switched off, e.g. for a grid inside a ScrollView.
 */
public class RecyclerGridManager extends GridLayoutManager {
    private boolean scrollEnabled = true;

    public RecyclerGridManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public RecyclerGridManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Each direction checks the flag first, and the grid's orientation still decides which
        // direction super allows, so turning the flag on never adds a direction.
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }
}
