/*
 * Shows a tabbed list of categories. onCreate reads the titlename extra, wires the buttons and
 * views, then requests the category list from one of two endpoints chosen by the application's
 * activityType. When the response has status 1, each category adds a title and an
 * HXLongMarchFragment built from its id to two parallel lists. Only after that is the pager
 * adapter created and bound to the sliding tab layout. The more button hands the titles to
 * HXLongMarchCateActivity, and the index it returns selects the matching tab.
 */
package com.priredor.hexin.ui.apply.longMarch;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelronia.huihui.utils.ToastUtil;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.HexinApplication;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.LongMarchCateListBean;

import java.util.ArrayList;
import java.util.List;

public class HXLongMarchActivity extends BaseActivity implements View.OnClickListener {

    private String mTitleName;

    /**
     * Parallel to mTitles: index i of both lists describes the same page, and MyPagerAdapter reads
     * both directly, so they must grow together.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    private List<String> mTitles = new ArrayList<>();

    private MyPagerAdapter mPagerAdatper;

    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_long_march);
        mTitleName = getIntent().getStringExtra("titlename");
        findView();
        initData();
    }

    private void findView() {

        findViewById(R.id.btn_cate_more).setOnClickListener(this);
        findViewById(R.id.btn_hx_video_search).setOnClickListener(this);

        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);

    }

    private void initData() {
        ((TextView) findViewById(R.id.txt_title_name)).setText(mTitleName);
        String path;
        // An activityType of 1 selects the constant with the trailing 1, and any other value
        // selects the other constant.
        if (HexinApplication.getInstants().activityType == 1) {
            path = Constant.分类1;
        } else {
            path = Constant.分类;
        }
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                Gson gson = new Gson();
                LongMarchCateListBean listBean = gson.fromJson(json, LongMarchCateListBean.class);
                // On any status other than 1 the lists stay empty and no adapter is set, so the
                // pager shows nothing and the server's err_msg is toasted.
                if (listBean.getStatus() == 1) {
                    for (LongMarchCateListBean.LongMarchCateBean cateBean : listBean.getResult()) {
                        mTitles.add(cateBean.getName());
                        mFragments.add(HXLongMarchFragment.getInstance(cateBean.getId()));
                    }
                    // The adapter is built after both lists are filled, so getCount already sees
                    // the full size on first layout.
                    mPagerAdatper = new MyPagerAdapter(getSupportFragmentManager());
                    mViewPager.setAdapter(mPagerAdatper);
                    mSlidingTabLayout.setViewPager(mViewPager);
                } else {
                    ToastUtil.showToast(context, "" + listBean.getErr_msg());
                }
            }
        });
        jsonUtil.execute(path);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cate_more:
                Intent intent = new Intent(context, HXLongMarchCateActivity.class);
                // mTitles is created as an ArrayList, so the cast holds; if this is tapped before
                // the response arrives, the grid receives an empty list.
                intent.putStringArrayListExtra("titles", (ArrayList<String>) mTitles);
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_hx_video_search:
                Intent mIntent = new Intent(context, HXLongMarchSearchActivity.class);
                startActivity(mIntent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned tabindex is a grid position, which equals the tab position because the grid
        // shows mTitles in the same order; e.g. picking the third cell yields 2 and smoothly
        // selects the third tab.
        if (resultCode == RESULT_OK && requestCode == 1) {
            mSlidingTabLayout.setCurrentTab(data.getIntExtra("tabindex", 0), true);
        }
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
         * Left empty, so the adapter never detaches a page's fragment when it leaves the pager's
         * offscreen range; each category fragment stays attached once created.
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
