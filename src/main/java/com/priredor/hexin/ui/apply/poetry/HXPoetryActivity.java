/*
 * Shows poems in a ViewPager, one fragment per poem, fetched five at a time. initData appends each
 * fetched bean to resultList and a matching fragment to mFragment, so the two lists grow in step.
 * The adapter counts with the first list and serves pages from the second. Selecting a page stops
 * the previous poem's animation, refreshes the new one's attention status and plays its music.
 * Moving two pages beyond the last trigger point fetches the next page while pages remain. The
 * first load also plays poem 0 and shows a guide overlay until guide_okAction records that it was
 * dismissed.
 */
package com.priredor.hexin.ui.apply.poetry;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.DemoHelper;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.HXPoemBean;
import com.priredor.hexin.bean.HXPoemListBean;
import com.priredor.hexin.ui.apply.poetry.user.HXPoetUserCenterActivity;
import com.priredor.hexin.ui.apply.poetry.user.HXPoetryPublishActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HXPoetryActivity extends BaseActivity {

    private RelativeLayout mLay_rela_guide;
    private ViewPager mView_pager;
    private ViewPagerAdapter mAdapter;
    /**
     * This starts at 0, so the first request asks for page 0.
     */
    private int currentPage;
    private int page_total;
    private static final float MIN_SCALE = 0.75f;
    private static final float MIN_ALPHA = 0.75f;
    /**
     * Position at which the last prefetch check fired. It starts at 0.
     */
    private int positionFlag;
    private List<HXPoemBean> resultList = new ArrayList<>();

    private List<Fragment> mFragment = new ArrayList<>();
    /**
     * Index of the selected page. It is read before being updated, so the previous fragment's
     * animation can be stopped.
     */
    private int currentFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_poetry);
        findView();
        initData();
    }

    private void findView() {
        mLay_rela_guide = (RelativeLayout) findViewById(R.id.lay_rela_guide);
        mView_pager = (ViewPager) findViewById(R.id.view_pager);
        mAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        mView_pager.setAdapter(mAdapter);

        mView_pager.setPageMargin(10);
        mView_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //停止上一首的动画
                ((HXPoetryFragment) mFragment.get(currentFragment)).stopAnimation();
                //获取下一首关注状态
                ((HXPoetryFragment) mFragment.get(position)).getAttentionStatus();
                //播放下一首音乐
                ((HXPoetryFragment) mFragment.get(position)).PlayMusic();

                currentFragment = position;

                // Example: positionFlag is 0 and the user reaches page 2, so the flag becomes 2.
                // With currentPage 0 and page_total 3, page 1 is fetched. The next check fires at
                // position 4. The flag moves even when no page is fetched.
                if (position - positionFlag >= 2) {
                    positionFlag = position;
                    if (currentPage + 1 < page_total) {
                        currentPage++;
                        initData();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before the first response mFragment is empty, so index 0 would throw. The guard skips
        // that case and re-reads attention status on returning to the screen.
        if (mFragment.size() > currentFragment) {
            ((HXPoetryFragment) mFragment.get(currentFragment)).getAttentionStatus();
        }
    }

    private void initData() {
        // The query string is built by hand, with a page size of 5.
        String path = Constant.诗词列表 + "?user_id=" + mUser_id + "&page=" + currentPage + "&length=" + 5;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(null, new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (1 == jsonObject.optInt("status")) {
                        JSONObject result = jsonObject.optJSONObject("result");
                        if (result != null) {
                            Gson gson = new Gson();
                            HXPoemListBean listBean = gson.fromJson(result.toString(), HXPoemListBean.class);
                            page_total = listBean.getPage_total();
                            resultList.addAll(listBean.getList());

                            for (HXPoemBean poemBean : listBean.getList()) {
                                mFragment.add(new HXPoetryFragment().newInstance(poemBean));
                            }
                            mAdapter.notifyDataSetChanged();

                            // Music and the guide are started only while the pager is still on the
                            // first page, which is the case for the initial load.
                            if (currentFragment == 0 && mFragment.size() > 0) {
                                ((HXPoetryFragment) mFragment.get(0)).PlayMusic();

                                // The guide stays hidden once guide_okAction has stored 1.
                                if (DemoHelper.getInstance().getPoetryGuide() != 1) {
                                    mLay_rela_guide.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } else {
                        ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        jsonUtil.execute(path);
    }

    /**
     * getCount uses resultList while getItem uses mFragment. This works because initData appends
     * to both lists for each bean.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return resultList.size();
        }

        /**
         * With an empty body, pages that scroll away are not detached, so their fragments stay in
         * place for later selection.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public Fragment getItem(int position) {
            return mFragment.get(position);
        }
    }

    public void publishAction(View v) {
        startActivity(HXPoetryPublishActivity.class);
    }

    public void userAction(View v) {
        startActivity(HXPoetUserCenterActivity.class);
    }

    public void guide_okAction(View v) {
        // Storing 1 keeps the guide overlay from showing on later loads.
        DemoHelper.getInstance().setPoetryGuide(1);
        mLay_rela_guide.setVisibility(View.GONE);
    }
}
