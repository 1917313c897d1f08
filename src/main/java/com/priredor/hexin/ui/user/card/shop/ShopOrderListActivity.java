/*
 * Builds the shop's order management screen: six ShopOrderListFragment pages, one per order
 * status, in a ViewPager with a SlidingTabLayout tab strip. The shop id from the intent goes to
 * every page, and each page loads its own orders.
 */
package com.priredor.hexin.ui.user.card.shop;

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

/**
 * 功能：订单管理
 */
public class ShopOrderListActivity extends BaseActivity {


    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewPager;

    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();

    private String shopId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hx_shop_order_list);

        // This is read before initView because every page fragment is created with this id.
        shopId = getIntent().getStringExtra("shopid");

        initView();
    }

    private void initView() {
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);

        // titles and status are parallel arrays. Index i pairs a tab label with the order_state
        // value its fragment queries, so index 2 gives tab 待发货 with state 20. The -1 for 全部 makes
        // the fragment send an empty order_state.
        String[] titles = {"全部","未付款","待发货","待收货","已收货","已取消"};
        int[] status = {-1,10,20,30,40,0};

        for (int i=0;i<titles.length;i++) {
            mFragments.add(ShopOrderListFragment.getInstance(status[i],shopId));
            mTitles.add(titles[i]);
        }

        MyPagerAdapter mPagerAdatper = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdatper);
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
            return mTitles.get(position);
        }

        /**
         * Because super is not called, a fragment stays attached when it scrolls out of range, and
         * its page keeps its loaded list instead of being detached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            //不销毁页面
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

    }
}
