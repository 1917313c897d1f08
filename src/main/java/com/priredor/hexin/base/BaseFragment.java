/*
 * Base fragment that repeats BaseActivity's per-screen setup in onCreate: host-activity context,
 * screen width, status-bar tint, current user id and key, round-avatar Glide options and an
 * unattached empty-state view. It also has the same status check, avatar loader and lazily loaded
 * loading animation, but no network requests.
 */
package com.priredor.hexin.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelronia.huihui.statusbar.SystemBarTintManager;
import com.hyphenate.easeui.utils.GlideRoundTransform;
import com.priredor.hexin.DemoHelper;
import com.priredor.hexin.R;

public  class BaseFragment extends Fragment {

    // 窗口宽度
    protected int mWidth;
    public Context context;
	public RequestOptions optionsHead;

    protected View mEmptyView;
    //定义请求参数用户id和验证码
    public  String mUser_id;
    public  String mAuth_key;


    protected ImageView mImg_empty_hint;
    protected TextView mTxt_empty_hint;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is the host activity, so the width, Glide options and inflation below all use
        // the activity.
        context = getActivity();
        // 区域的大小
        mWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Changes the host activity's window, so the translucent, tinted status bar is applied
        // again each time a fragment of this type is created.
        statusBar();
        mUser_id = DemoHelper.getInstance().getCurrentUserID();
        mAuth_key = DemoHelper.getInstance().getCurrentUserKey();
        optionsHead = new RequestOptions()
                .transform(new GlideRoundTransform(context))
                .placeholder(R.drawable.em_default_avatar);
        mEmptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_view,null);
        mImg_empty_hint = (ImageView)mEmptyView.findViewById(R.id.img_empty_hint);
        mTxt_empty_hint = (TextView) mEmptyView.findViewById(R.id.txt_empty_hint);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns whatever Fragment's default gives, which is no view, so subclasses must override
        // this to show content.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public boolean success(BaseBean bean) {
        if(bean.getStatus()== 1) {
            return true;
        }else {
            return false;
        }
    }

    public void setUserHeadImg(ImageView imgView, String imgPath){
        // Only a null path falls back to the default avatar; any other string, including an empty
        // one, is handed to Glide with the round transform.
        if (imgPath!=null) {
            Glide.with(context).load(imgPath).apply(optionsHead).into(imgView);
        } else {
            imgView.setImageResource(R.drawable.em_default_avatar);
        }
    }

    private Animation mAnimation;
    public Animation getAnimation() {
        if (mAnimation == null) {
            mAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        }
        return mAnimation;
    }



    /**
     * 设置透明状态栏并着色
     */
    private void statusBar() {
        // On API 19 and above, sets the translucent-status bit on the host window, then tints that
        // area with top_color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.top_color);
        }
    }
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getActivity().getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The edited attributes take effect on the host window only once written back here.
        win.setAttributes(winParams);
    }


}
