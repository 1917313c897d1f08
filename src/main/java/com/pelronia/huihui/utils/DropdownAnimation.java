/*
 * Slides a ListView down into view with a dimming background that fades in, and reverses both to
 * hide them. Each of the four animations lasts 300 ms and is built once in the constructor, then
 * reused on every call. isShow records which of the two methods ran last.
 */
package com.pelronia.huihui.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;

// 视图下移动画效果
public class DropdownAnimation {
    private TranslateAnimation mShowAction;
    private TranslateAnimation mHiddenAction;
    private AlphaAnimation viewShowAction;
    private AlphaAnimation viewHiddenAction;
    private View view_bg;
    private ListView mList_cate;
    public boolean isShow;
    public DropdownAnimation(ListView mList_cate, View view_bg){
        this.mList_cate = mList_cate;
        this.view_bg = view_bg;
        // Starts one full parent height above its place, so the list drops in from the top.
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F,
                Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT,
                -1.0F, Animation.RELATIVE_TO_PARENT, 0.0F);
        mShowAction.setDuration(300);
        mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F,
                Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT,
                0.0F, Animation.RELATIVE_TO_SELF, -1.0F);
        mHiddenAction.setDuration(300);
        // The background fades only to half opacity, so the content behind it stays visible while
        // dimmed.
        viewShowAction = new AlphaAnimation(0,0.5f);
        viewShowAction.setDuration(300);
        viewHiddenAction = new AlphaAnimation(0.5f,0);
        viewHiddenAction.setDuration(300);
    }
    public void startHiddenAction(){
        view_bg.startAnimation(viewHiddenAction);
        // Visibility is set right after starting the animation, so the state is final even while
        // the animation plays.
        view_bg.setVisibility(View.GONE);
        mList_cate.startAnimation(mHiddenAction);
        mList_cate.setVisibility(View.GONE);
        isShow = false;
    }
    public void startShowAction(){
        mList_cate.startAnimation(mShowAction);
        mList_cate.setVisibility(View.VISIBLE);
        view_bg.startAnimation(viewShowAction);
        view_bg.setVisibility(View.VISIBLE);
        isShow = true;
    }
    public boolean isShow(){
        return isShow;
    }
}
