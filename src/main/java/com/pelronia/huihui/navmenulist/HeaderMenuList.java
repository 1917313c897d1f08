/*
 * Shows a dropdown menu of MenuBean rows in a PopupWindow placed near the top right of a parent
 * view, with an arrow lined up under a target view. Callers construct it with an Activity context,
 * the parent and a click callback, then call setTargetView and setDataSource before showMenuList.
 * Each showMenuList call inflates a fresh list and opens a new popup. Row touches arrive as down,
 * up and cancel events; an up on the row that was pressed sends the item to the callback and then
 * dismisses the popup.
 */
package com.pelronia.huihui.navmenulist;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pelronia.huihui.R;
import com.pelronia.huihui.navmenulist.view.AutoWidthListView;
import com.pelronia.huihui.navmenulist.view.EventListView;

import java.util.ArrayList;
import java.util.List;

public class HeaderMenuList {
  private Context context;
  private View parentView;
  private PopupWindow popup;
  private View contentView;
  private View targetView;
  private HeaderRightMenuAdapter adapter;

  /**
   * One list instance for the life of the object: setDataSource refills it instead of replacing
   * it, and the adapter is handed this same instance.
   */
  private List<MenuBean> menuBeanList = new ArrayList<>();
  private OnItemClickCallback onItemClickCallback;

  public HeaderMenuList(Context context, View parentView, OnItemClickCallback onItemClickCallback) {
    this.context = context;
    this.parentView = parentView;
    this.onItemClickCallback = onItemClickCallback;
  }

  public void setTargetView(View view) {
    this.targetView = view;
  }

  public void setDataSource(List<MenuBean> menuList) {
    menuBeanList.clear();
    menuBeanList.addAll(menuList);
  }

  /**
   * initListView must run first, because initPopupWindow wraps the contentView it creates;
   * targetView must already be set, since the layout listener reads it.
   */
  public void showMenuList() {
    initListView();
    initPopupWindow();
  }

  private void initListView() {
    contentView = View.inflate(context, R.layout.header_right_menu, null);
    AutoWidthListView listView = contentView.findViewById(R.id.list);
    adapter = new HeaderRightMenuAdapter(context, menuBeanList);
    listView.setAdapter(adapter);
    listView.setOnItemClickedListener(new EventListView.OnItemClickedListener() {
      @Override
      public void onDown(View view, int position) {
        adapter.setItemEffect(view, position, true);
      }

      @Override
      public void onUp(View view, int position) {
        adapter.setItemEffect(view, position, false);
        // The callback runs before dismiss, while the popup and its row view still exist.
        onItemClickCallback.onItemClickCallBack(view, (MenuBean) adapter.getItem(position), position);
        popup.dismiss();
      }

      @Override
      public void onCancel(View view, int position) {
        adapter.setItemEffect(view, position, false);
      }
    });
  }

  private void initPopupWindow() {
    // Holds the parent's screen x and y, which are used as the popup offsets.
    int[] p = new int[2];
    parentView.getLocationOnScreen(p);
    // WRAP_CONTENT lets the popup take the measured size of the inflated menu.
    popup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    popup.setAnimationStyle(R.style.PopupAnimation2);
    popup.setClippingEnabled(true);
    // Focusable and outside-touchable, together with the background drawable, let a touch outside
    // the popup or the back key dismiss it.
    popup.setFocusable(true);
    popup.setOutsideTouchable(true);
    popup.setBackgroundDrawable(new ColorDrawable());

    // With TOP|RIGHT gravity the x offset is measured from the right edge, so a parent at (40,
    // 200) gives a popup 55 px from the right and 180 px from the top.
    popup.showAtLocation(parentView, Gravity.TOP | Gravity.RIGHT, p[0] + 15, p[1] - 20);
    // The context is cast to Activity here and in the dismiss listener, so a non-Activity context
    // throws ClassCastException.
    WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
    lp.alpha = 1.0f;
    ((Activity) context).getWindow().setAttributes(lp);
    popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 1f;
        ((Activity) context).getWindow().setAttributes(lp);
      }
    });
    contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // center the arrow horizontally under the target view
        View arrow = contentView.findViewById(R.id.arrow);
        int[] tvLocationInWindow = new int[2];
        int[] contentLocationInWindow = new int[2];
        targetView.getLocationOnScreen(tvLocationInWindow);
        contentView.getLocationOnScreen(contentLocationInWindow);
        int tv_x = tvLocationInWindow[0];
        int tv_c_x = contentLocationInWindow[0];
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) arrow.getLayoutParams();
        // Target x minus content x gives the target's offset inside the popup, plus half the
        // target width minus half the arrow width: target at 300 and 48 wide, content at 200,
        // arrow 20 wide gives 100 + 24 - 10 = 114.
        int leftMargin = tv_x - tv_c_x + (targetView.getWidth() / 2 - arrow.getWidth() / 2);
        // Set only on a change: setting it asks for another layout pass, which would call this again.
        if (params.leftMargin != leftMargin) {
          params.leftMargin = leftMargin;
          arrow.setLayoutParams(params);
        }
      }
    });
  }

  public interface OnItemClickCallback {
    void onItemClickCallBack(View view, MenuBean item, int position);
  }
}
