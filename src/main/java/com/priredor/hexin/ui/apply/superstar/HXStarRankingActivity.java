/*
 * Hosts three ranking pages for one vote in a ViewPager with a sliding tab strip. onCreate reads
 * the vote id from the launching intent before findView, because findView passes that id into each
 * ranking fragment it creates. The pages are built once and kept in mFragments, which the inner
 * adapter serves by position, and tab titles come from mTitles at the same index, so both must
 * hold three entries.
 */
package com.priredor.hexin.ui.apply.superstar;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.flyco.tablayout.SlidingTabLayout;
import com.priredor.hexin.R;
import com.priredor.hexin.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class HXStarRankingActivity extends BaseActivity
{
    private List<Fragment> mFragments = new ArrayList<>();
    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewPager;
    private String mVoteid;
    private String[] mTitles = {"日榜","周榜","月榜"};


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_star_ranking);
        mVoteid = getIntent().getStringExtra("voteid");
        findView();

    }

    private void findView(){
        // Ranking types are 1-based: page 0 gets type 1 under the first title, and page 2 gets
        // type 3 under the last.
        for (int i = 0;i<3;i++){
            mFragments.add(HXStarRankingFragment.getRankingFragment(mVoteid,i+1));
        }
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        MyPagerAdapter mPagerAdatper = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdatper);
        mSlidingTabLayout.setViewPager(mViewPager);
    }



    private class MyPagerAdapter extends FragmentPagerAdapter{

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
         * Left empty, so a page scrolled out of range is not detached and the same fragment
         * instance stays attached for reuse.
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
