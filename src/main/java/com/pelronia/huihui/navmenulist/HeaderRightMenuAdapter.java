/*
 * Adapter that builds one row per MenuBean, showing its name and its icon only when it has a
 * nonzero icon id. Row backgrounds come from setItemEffect, which HeaderMenuList also calls from
 * its touch events to switch a row between pressed and normal colors.
 */
package com.pelronia.huihui.navmenulist;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelronia.huihui.R;
import com.pelronia.huihui.utils.RadiusUtil;
import com.pelronia.huihui.utils.Utils;

import java.util.List;

public class HeaderRightMenuAdapter extends BaseAdapter {
  private Context context;
  private List<MenuBean> menuBeanList;

  public HeaderRightMenuAdapter(Context context, List<MenuBean> list) {
    this.context = context;
    this.menuBeanList = list;
  }

  @Override
  public int getCount() {
    return menuBeanList.size();
  }

  @Override
  public Object getItem(int i) {
    return menuBeanList.get(i);
  }

  @Override
  public long getItemId(int i) {
    // The position doubles as the id.
    return i;
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    MenuBean item = menuBeanList.get(i);
    // A new row is inflated on every call and the passed-in view is not reused, so each row starts
    // with its default state.
    view = View.inflate(context, R.layout.header_right_menu_item, null);
    TextView itemText = view.findViewById(R.id.itemText);
    ImageView itemIcon = view.findViewById(R.id.itemIcon);
    itemText.setText(item.getName());

    int iconId = item.getIconId();
    // An icon id of 0 means no icon; GONE also removes the space the icon would take.
    if (iconId == 0) {
      itemIcon.setVisibility(View.GONE);
    } else {
      itemIcon.setVisibility(View.VISIBLE);
      itemIcon.setImageResource(iconId);
    }
    setItemEffect(view, i, false);
    return view;
  }

  /**
   * Builds a new rounded drawable on each call, #3E3E3E when pressed and #383838 otherwise, with
   * corner radii of 2 dp converted to pixels.
   */
  public void setItemEffect(View view, int position, boolean isActive) {
    int dip2Px = Utils.dipTopx(context, 2f);
    RadiusUtil radiusUtil = new RadiusUtil(0, false, 0);
    radiusUtil.setColor(isActive ? "#3E3E3E" : "#383838");

    if (Build.VERSION.SDK_INT >= 16) {
      view.setBackground(radiusUtil);
    } else {
      view.setBackgroundDrawable(radiusUtil);
    }
    // The first row gets rounded top corners and the last row rounded bottom corners; in a
    // one-item list only the first branch runs, so only the top corners are rounded.
    if (position == 0) {
      radiusUtil.setRadius(dip2Px, dip2Px, 0, 0);
    } else if (position == getCount() - 1) {
      radiusUtil.setRadius(0, 0, dip2Px, dip2Px);
    }
  }
}
