package com.pelronia.huihui.wheel.listener;

// The listener interface for receiving the item selecting action from the wheel.
// The class that is interested in listening the item selecting event implements the OnItemSelectedListener.
public interface OnItemSelectedListener {

    /**
     * Called when an item is selected.
     * @param index index of the item.
     */
    void onItemSelected(int index);
}
