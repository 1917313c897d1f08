package com.pelronia.huihui.popView;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of strings dropped down from an anchor view. Setters may be called before or after
 * show(); the item click listener set last is the one called.
 */
public class PopupWindowList {
    private final Context mContext;
    private final ListPopupWindow mPopup;
    private final List<String> mItems = new ArrayList<>();
    private final ArrayAdapter<String> mAdapter;
    private AdapterView.OnItemClickListener mItemClickListener;

    public PopupWindowList(Context context) {
        mContext = context;
        mPopup = new ListPopupWindow(context);
        mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, mItems);
        mPopup.setAdapter(mAdapter);
        mPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
    }

    public void setAnchorView(View anchor) {
        mPopup.setAnchorView(anchor);
    }

    /**
     * Copies the items, so later changes to the list are not seen.
     */
    public void setItemData(List<String> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Height of the popup in pixels.
     */
    public void setPopupWindowHeight(int height) {
        mPopup.setHeight(height);
    }

    /**
     * A modal popup takes all touches and closes on a touch outside it.
     */
    public void setModal(boolean modal) {
        mPopup.setModal(modal);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Shows the list under the anchor, as wide as the anchor (at least 120dp).
     */
    public void show() {
        View anchor = mPopup.getAnchorView();
        int minWidth = (int) (120 * mContext.getResources().getDisplayMetrics().density);
        int width = anchor == null ? minWidth : Math.max(anchor.getWidth(), minWidth);
        mPopup.setContentWidth(width);
        mPopup.show();
    }

    public void hide() {
        mPopup.dismiss();
    }
}
