package com.priredor.hexin.ui.apply.poetry;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.priredor.hexin.R;
import com.priredor.hexin.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 诗词排行: one ranking list per tab. Tab i shows HXPoetryRankingFragment.newInstance(i), which
 * asks the server for ranking type i+1. No extras.
 */
public class HXPoetryRankingActivity extends BaseActivity {
    private List<Fragment> mFragments = new ArrayList<>();
    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewPager;
    private String[] mTitles = {"日榜", "周榜", "月榜"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_poetry_ranking);
        findView();
    }

    private void findView() {
        ((TextView) findViewById(R.id.txt_title_name)).setText("诗词排行");
        // One fragment per title, in the same order: index i is ranking type i+1.
        for (int i = 0; i < mTitles.length; i++) {
            mFragments.add(HXPoetryRankingFragment.newInstance(i));
        }
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mViewPager.setOffscreenPageLimit(mTitles.length - 1);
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
         * Left empty, so each ranking keeps its view and loaded rows when scrolled off.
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
