package com.pelronia.huihui.wheel.adapter;

/**
 * getItem takes indices from 0 to getItemsCount() - 1.
 */
public interface WheelAdapter<T> {

    // Get the data item associated with the specified position in the data set.
    T getItem(int index);

    // How many items are in the data set represented by this Adapter.
    int getItemsCount();

    // Returns the position of the specified item in the data set.
    int indexOf(T o);

}
