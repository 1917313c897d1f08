/*
 * Builds and shows an anchored popup menu of text options. A caller constructs it with a context,
 * a reference parent view and a click callback, then calls setTargetView and setDataSource, and
 * then showMenuList. showMenuList first inflates one row per string into a fresh content layout,
 * then wraps that layout in a new PopupWindow placed over the target view. A global-layout
 * listener then moves the arrow and the content so they line up with the target. A row click
 * reports the row's text and index to the callback and dismisses the popup.
 */
package com.pelronia.huihui.popmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelronia.huihui.R;
import com.pelronia.huihui.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Descrp: 自定义实现点击顶部搜索框弹出菜单选项
 */
public class PopMenu {

    private Context context;
    private View parentView;  //父布局 用来确定以哪里为 基准view
    private View targetView; // 触发弹出布局的view
    private LinearLayout linearLayout;  // 动态添加选项的内容布局
    private View contentView; //弹出布局的根布局
    private PopupWindow popup;
    /**
     * Holds its own copy of the options, so the list the caller passed can change later without
     * affecting the menu.
     */
    private List<String> menuList = new ArrayList<>();
    // 选项item触发的回调接口
    private OnItemClickCallback onItemClickCallback;

    public interface OnItemClickCallback{
        void onItemClickCallBack(View view, String item, int postion);
    }

    public PopMenu(Context context, View parentView, OnItemClickCallback onItemClickCallback){
        this.context = context;
        this.parentView = parentView;
        this.onItemClickCallback = onItemClickCallback;
    }

    /**
     * Must be set before showMenuList, because initPopupWindow reads this view's screen position,
     * height and width.
     */
    public void setTargetView(View targetView){
        this.targetView = targetView;
    }

    public void setDataSource(List<String> menuLists){
        // Clears first so each call replaces the options rather than appending to them.
        menuList.clear();
        menuList.addAll(menuLists);
    }
    // 绘制展示菜单选项
    public void showMenuList(){
        // Order matters: initPopupWindow wraps the contentView that initListView has just
        // inflated. Each call builds a new content view and a new PopupWindow.
        initListView();
        initPopupWindow();
    }
    private void initListView(){
        contentView = View.inflate(context, R.layout.pop_select_menu,null);
        linearLayout = (LinearLayout) contentView.findViewById(R.id.lay_linear_main);
        for(int i = 0; i < menuList.size(); i++){
            View lay_item = LayoutInflater.from(context).inflate(R.layout.layout_popmenu_item,null);
            // The first row hides its divider, so dividers only separate rows and none sits above
            // the first.
            if(i == 0){
                lay_item.findViewById(R.id.view_div).setVisibility(View.GONE);
            }
            TextView txt_menu = (TextView) lay_item.findViewById(R.id.txt_menu);
            txt_menu.setText(menuList.get(i));
            linearLayout.addView(lay_item);
            // The row's index is stored as its tag, so the one shared listener can recover which
            // option was clicked.
            lay_item.setTag(i); // 通过setTag 设置 取不同选项的数据
            lay_item.setOnClickListener(onClick);
        }
    }
    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads back the index stored by initListView and looks up the text in menuList, then
            // dismisses the popup most recently created by initPopupWindow.
            int pos = (int)v.getTag();
            onItemClickCallback.onItemClickCallBack(v,menuList.get(pos),pos);
            popup.dismiss();
        }
    };
    private void initPopupWindow(){
        // 显示view弹窗左上角位置
        int[] webViewPos = new int[2];
        parentView.getLocationOnScreen(webViewPos);
        // 目标view的左上角位置
        int[] targetPos = new int[2];
        targetView.getLocationOnScreen(targetPos);
        // 目标view左上角的 Y-显示view左上角Y
        int tartgetTop = targetPos[1] - webViewPos[1];
        // showAsDropDown puts the popup below the anchor's bottom edge, so an offset of minus the
        // target's height lifts it up to the target's top edge.
        int positionY = -targetView.getHeight();
        if(tartgetTop > 0){
            // Target below the parent's top: the popup moves up a further Utils.dipTopx(context,
            // 43). With a 100 px tall target, positionY = -100 - dipTopx(43).
            positionY = positionY - Utils.dipTopx(context,43);
        }else {
            // Target sticking out above the parent: the popup moves down by that overhang.
            // Example: height 100, target top 20 px above the parent, so positionY = -100 + 20 =
            // -80.
            positionY = positionY + Math.abs(tartgetTop);
        }
        popup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setAnimationStyle(R.style.PopupAnimation_bottom);
        popup.setClippingEnabled(true);
        // Focusable and outside-touchable together with a background drawable let an outside tap
        // or the back key dismiss the popup.
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable());
        popup.showAsDropDown(targetView, 0, positionY);
        // Casts the context to Activity, so the constructor must receive an Activity context or
        // this throws ClassCastException.
        WindowManager.LayoutParams layoutParams = ((Activity) context).getWindow().getAttributes();
        layoutParams.alpha = 1f;
        ((Activity) context).getWindow().setAttributes(layoutParams);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = ((Activity) context).getWindow().getAttributes();
                layoutParams.alpha = 1f;
                ((Activity) context).getWindow().setAttributes(layoutParams);
            }
        });
        // 调整弹窗视图左上角小三角   居中显示
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View arrow = contentView.findViewById(R.id.arrow);
                int[] popupPos = new int[2];
                contentView.getLocationOnScreen(popupPos);
                int targetLeftPos = targetPos[0];
                int popupLeftPos = popupPos[0];
                int arrowTopY = 0;
                if(targetPos[1] < 0){}
                LinearLayout.LayoutParams arrowLayoutParams = (LinearLayout.LayoutParams) arrow.getLayoutParams();
                // Centres the arrow under the target. Example: target x = 300, popup x = 250,
                // target width 100, arrow width 20. The margin is 50 + (50 - 10) = 90.
                arrowLayoutParams.leftMargin = targetLeftPos - popupLeftPos + (targetView.getWidth()/2 - arrow.getWidth()/2);
                // A positive top margin from the layout is kept; otherwise it becomes arrowTopY,
                // which is 0.
                arrowLayoutParams.topMargin = arrowLayoutParams.topMargin <= 0 ? arrowTopY:arrowLayoutParams.topMargin;
                arrow.setLayoutParams(arrowLayoutParams);
                // Only when the target is wider than the option list does the list get shifted
                // right, by the target's offset plus half the width difference.
                if (targetView.getWidth() > linearLayout.getWidth()) {
                    LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
                    contentLayoutParams.leftMargin = targetLeftPos - popupLeftPos + Math.abs(linearLayout.getWidth() / 2 - targetView.getWidth() / 2);
                    contentLayoutParams.topMargin = contentLayoutParams.topMargin > 0 ? contentLayoutParams.topMargin : arrowTopY;
                    linearLayout.setLayoutParams(contentLayoutParams);
                }
            }
        });
    }
}
