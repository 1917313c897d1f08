/* Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity: a row that names its own view type. */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    /** The view type of this row; BaseMultiItemQuickAdapter picks the layout registered for it. */
    int getItemType();
}
