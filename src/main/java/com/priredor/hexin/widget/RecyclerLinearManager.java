/*
 * Lets the caller turn a list's scrolling off and on with setScrollEnabled while keeping
 * LinearLayoutManager's layout.
 */
package com.priredor.hexin.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager whose scrolling can be switched off, e.g. for a list inside a ScrollView.
 */
public class RecyclerLinearManager extends LinearLayoutManager {
    private boolean scrollEnabled = true;

    public RecyclerLinearManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // The flag is checked before super, so the list's orientation still limits which direction
        // can scroll.
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }
}
