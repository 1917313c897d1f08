package com.pelronia.huihui.wheel.listener;

// The listener interface for receiving the dismiss event from the picker.
// The class that is interested in listening the dismiss event implements the OnDismissListener.
public interface OnDismissListener {

    /**
     * Called when the picker is dismissed.
     */
    void onDismiss(Object o);
}
