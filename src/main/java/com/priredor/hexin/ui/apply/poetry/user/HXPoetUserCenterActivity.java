/*
 * Shows the current user's nickname and avatar above two tabbed pages, one for the user's poems
 * and one for the user's follows. The titles array and the fragment list are paired by index, so
 * both must keep the same order and length. The adapter hands out the two fragments built in
 * findView rather than creating new ones.
 */
package com.priredor.hexin.ui.apply.poetry.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.tablayout.SlidingTabLayout;
import com.hyphenate.easeui.utils.GlideRoundTransform;
import com.priredor.hexin.DemoHelper;
import com.priredor.hexin.R;
import com.priredor.hexin.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class HXPoetUserCenterActivity extends BaseActivity {
    private String[] mTitles = {"我的诗文","我的关注"};
    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewPager;
    private List<Fragment> mFragments = new ArrayList<>();
    private ImageView mImg_user_head;
    private TextView mTxt_user_nikname;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_poetry_usercenter);
        findView();
    }

    private void findView(){
        mImg_user_head = (ImageView) findViewById(R.id.img_user_head);
        mTxt_user_nikname = (TextView) findViewById(R.id.txt_user_nikname);
        mTxt_user_nikname.setText(DemoHelper.getInstance().getCurrentUserNick());
        // Avatar and nickname come from DemoHelper's current-user data, read once when the screen
        // opens.
        Glide.with(context).load(DemoHelper.getInstance().getCurrentUserAvatar())
                .apply(new RequestOptions().placeholder(R.drawable.icon_poem_header).optionalTransform(new GlideRoundTransform(0)))
                .into(mImg_user_head);

        mFragments.add(new HXPoetryMyFragment());
        mFragments.add(new HXPoetryMyAttentionFragment());

        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        // The adapter must be set before setViewPager, because the tab layout builds its tabs from
        // the adapter's page titles.
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        mSlidingTabLayout.setViewPager(mViewPager);
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        /**
         * Leaving this empty skips the superclass detach, so a page scrolled out of range stays
         * attached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

}
