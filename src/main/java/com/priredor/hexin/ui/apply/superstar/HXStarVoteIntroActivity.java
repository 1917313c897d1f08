/*
 * Shows a vote event's introduction. onCreate reads the vote id from the launching intent, builds
 * the views, then sends one request. Its JSON reply fills a header above a two-column prize grid:
 * an image pager with page dots, the name, the time range and the description. The reply's current
 * status drives setBtnStatus, which labels the detail button and shows or hides the join button. A
 * successful return from the join screen forces status 4 and runs setBtnStatus again. Image URLs
 * are kept twice: as plain strings for the pager, and as BigImgBean entries handed to the
 * full-screen viewer on tap.
 */
package com.priredor.hexin.ui.apply.superstar;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.HXStarVotePrizeAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.BigImgBean;
import com.priredor.hexin.bean.HXStarVoteIntroBean;
import com.priredor.hexin.ui.EaseShowBigImageActivity1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 投票活动介绍界面
 */

public class HXStarVoteIntroActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    private RecyclerView mRecyclerView;
    private HXStarVotePrizeAdapter mAdapter;
    private LinearLayout lay_linear_select;
    private TextView txt_intro_name;
    private TextView txt_intro_time;
    private TextView txt_intro_introduce;

    /**
     * mAdapter is built with this list. The request callback refills it in place with clear and
     * addAll rather than replacing it, then notifies the adapter.
     */
    private List<HXStarVoteIntroBean.HXStarVoteIntroResultBean.HXStarVotePrizeBean> prizeList = new ArrayList<>();
    /**
     * Index of the dot that is currently enabled. It starts at 0, which matches the first dot
     * being the only one enabled when the dots are built.
     */
    private int oldIndex;   //viewpage滑动后的索引值
    private int currentItem;

    private LinearLayout mLay_linear_btns;
    private Button mBtn_goto_detail;
    private Button btn_goto_join;
    /**
     * Comes from the "voteid" extra. It is sent as "id" in the intro request and forwarded as
     * "voteid" to both the detail screen and the join screen.
     */
    private String mVoteId;
    /**
     * Set from the reply, or forced to 4 after a successful join. Any value outside 1 to 4 leaves
     * the buttons as the layout defines them.
     */
    private int currentStatus;      //当前活动状态   1:报名中 2:报名已结束  3:投票已结束 4：报名成功
    /**
     * Passed as "titlename" to the detail screen. It stays null until setBtnStatus matches one of
     * the four statuses.
     */
    private String mSubTitleName;   //报名结果或投票显示标题
    /**
     * This and the next two fields are copied from the reply only to be forwarded as extras to the
     * join screen.
     */
    private int mIs_pay;
    private String mPay_money;
    private int mWorks_type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_star_vote_introduce);
        mVoteId = getIntent().getStringExtra("voteid");
        // findView must run before initData, because the request callback writes into views and
        // into mAdapter, which are created there.
        findView();
        initData();
    }

    private void findView() {
        // The header is inflated without a parent and later handed to the adapter, so its views
        // are found through headView, not through the activity.
        View headView = LayoutInflater.from(context).inflate(R.layout.layout_vote_intro_head, null);
        RelativeLayout mLay_rela_viewpager = (RelativeLayout) headView.findViewById(R.id.lay_rela_viewpager);
        // Makes the pager box square, mWidth on each side, with mWidth taken from BaseActivity.
        mLay_rela_viewpager.setLayoutParams(new LinearLayout.LayoutParams(mWidth, mWidth));
        mViewPager = (ViewPager) headView.findViewById(R.id.view_pager);
        lay_linear_select = (LinearLayout) headView.findViewById(R.id.lay_linear_select);
        txt_intro_name = (TextView) headView.findViewById(R.id.txt_intro_name);
        txt_intro_time = (TextView) headView.findViewById(R.id.txt_intro_time);
        txt_intro_introduce = (TextView) headView.findViewById(R.id.txt_intro_introduce);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        mAdapter = new HXStarVotePrizeAdapter(prizeList, mWidth);
        mRecyclerView.setAdapter(mAdapter);
        // The header is attached after the adapter is set. The prize list is still empty at this
        // point and is filled when the reply arrives.
        mAdapter.addHeaderView(headView);

        // The button row stays as the layout sets it until a successful reply makes it visible.
        mLay_linear_btns = (LinearLayout) findViewById(R.id.lay_linear_btns);
        mBtn_goto_detail = (Button) findViewById(R.id.btn_goto_detail);
        mBtn_goto_detail.setOnClickListener(this);
        btn_goto_join = (Button) findViewById(R.id.btn_goto_join);
        btn_goto_join.setOnClickListener(this);
    }

    private void initData() {
        Map<String, String> map = new HashMap<>();
        // mUser_id and mAuth_key come from BaseActivity. "id" carries the vote id.
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        map.put("id", mVoteId);
        String path = Constant.投票活动介绍;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                Gson gson = new Gson();
                HXStarVoteIntroBean introBean = gson.fromJson(json, HXStarVoteIntroBean.class);
                // A status of 1 counts as success. Any other status shows err_msg as a toast, and
                // "" + turns a null message into the text "null".
                if (introBean.getStatus() == 1) {
                    // The buttons appear only after the status and the forwarded values are
                    // stored, so a tap always sees loaded data.
                    mLay_linear_btns.setVisibility(View.VISIBLE);
                    currentStatus = introBean.getResult().getCurrent_status();
                    mIs_pay = introBean.getResult().getIs_pay();
                    mPay_money = introBean.getResult().getPay_money();
                    mWorks_type = introBean.getResult().getWorks_type();

                    setBtnStatus();
                    txt_intro_name.setText(introBean.getResult().getName());
                    // Shows the begin and end times joined by a long dash.
                    txt_intro_time.setText(introBean.getResult().getVote_begin_time() + " —— " + introBean.getResult().getVote_end_time());
                    txt_intro_introduce.setText(introBean.getResult().getContent());

                    initViewPageAdapterData(introBean.getResult().getImage_url());

                    List<HXStarVoteIntroBean.HXStarVoteIntroResultBean.HXStarVotePrizeBean> prizeBeans = introBean.getResult().getPrize();
                    prizeList.clear();
                    // The grid then shows exactly the reply's prizes, in reply order.
                    prizeList.addAll(prizeBeans);
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(context, "" + introBean.getErr_msg());
                }

            }
        });
        // Runs the request against the intro path. The reply arrives in ResponseResult above.
        jsonUtil.execute(path);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_goto_detail:              //查看明细
                Intent intent = new Intent(context, HXStarVoteDetailActivity.class);
                intent.putExtra("voteid", mVoteId);
                intent.putExtra("titlename", mSubTitleName);
                startActivity(intent);
                // Finishing here means backing out of the detail screen does not return to this
                // introduction.
                finish();
                break;
            case R.id.btn_goto_join:                //报名
                applySuperStar();
                break;
        }
    }

    /**
     * 申请保名
     */
    private void applySuperStar() {
        // Sends the vote id and the pay and work-type values from the last reply. Request code 1
        // is matched in onActivityResult.
        Intent intent = new Intent(context, HXStarVoteInfoActivity.class);
        intent.putExtra("voteid", mVoteId);
        intent.putExtra("ispay", mIs_pay);
        intent.putExtra("paymoney", mPay_money);
        intent.putExtra("workstype", mWorks_type);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with RESULT_OK counts. A cancel or any other result keeps the current
        // status and buttons.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Status 4 hides the join button and points the detail button at sign-up results
            // without reloading from the server.
            currentStatus = 4;
            setBtnStatus();
        }
    }

    /**
     * 对Button的状态进行判断
     */
    private void setBtnStatus() {
        // Statuses 2 and 3 hide the join button and set the title to "投票". Status 1 shows join,
        // and status 4 hides it with the "报名结果" title. For example, status 2 gives the detail
        // button the text "我要投票". Other values change nothing.
        if (currentStatus == 2) {
            mBtn_goto_detail.setText("我要投票");
            mSubTitleName = "投票";
            btn_goto_join.setVisibility(View.GONE);
        } else if (currentStatus == 1) {
            mBtn_goto_detail.setText("报名结果");
            mSubTitleName = "报名结果";
            btn_goto_join.setVisibility(View.VISIBLE);
            btn_goto_join.setText("我要报名");
        } else if (currentStatus == 3) {
            mBtn_goto_detail.setText("投票结果");
            mSubTitleName = "投票";
            btn_goto_join.setVisibility(View.GONE);
        } else if (currentStatus == 4) {
            mSubTitleName = "报名结果";
            mBtn_goto_detail.setText("报名结果");
            btn_goto_join.setVisibility(View.GONE);
        }
    }

    /**
     * One BigImgBean per URL, with null as the first argument and in pager order, so a page index
     * is also an index into this list.
     */
    private List<BigImgBean> imgBeanList = new ArrayList<>();

    private void initViewPageAdapterData(final List<String> images) {
        // Appends to the list; it is not cleared first.
        for (String img : images) {
            imgBeanList.add(new BigImgBean(null, img));
        }
        SimpleFragmentAdapter adapter = new SimpleFragmentAdapter(images);
        mViewPager.setAdapter(adapter);

        // Dots and the page listener exist only for two or more images. With one image, or none,
        // the dot row is left untouched.
        if (images.size() > 1) {
            // Clears any earlier dots before building one per image.
            lay_linear_select.removeAllViews();
            for (int i = 0; i < images.size(); i++) {
                ImageView viewSelect = new ImageView(context);
                viewSelect.setImageResource(R.drawable.point_bg);
                viewSelect.setPadding(6, 6, 6, 6);
                lay_linear_select.addView(viewSelect);
                // Only the first dot starts enabled, which matches oldIndex starting at 0.
                if (i == 0) {
                    viewSelect.setEnabled(true);
                } else {
                    viewSelect.setEnabled(false);
                }
            }
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // getCount equals images.size(), so position is already in range and the
                    // modulo leaves it unchanged. For example, position 2 of 3 gives 2.
                    currentItem = position % images.size();
                    //修改上一个还有下一个点的样式
                    lay_linear_select.getChildAt(oldIndex).setEnabled(false);
                    // The old dot is disabled before the new one is enabled. When the old and new
                    // index are the same, that dot therefore ends up enabled.
                    lay_linear_select.getChildAt(currentItem).setEnabled(true);
                    //将当前索引值赋值给上一个索引位置
                    oldIndex = currentItem;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * Pager adapter over the URL list where each page is an inflated view. isViewFromObject
     * compares by identity with the view returned from instantiateItem, and destroyItem removes
     * that same view.
     */
    public class SimpleFragmentAdapter extends PagerAdapter {

        private List<String> images;

        public SimpleFragmentAdapter(List<String> images) {
            super();
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is inflated without a parent. It is attached to the container below.
            View contentView = LayoutInflater.from(context).inflate(R.layout.adapter_star_vote_intro_page_item, null);
            ImageView mImgView = (ImageView) contentView.findViewById(R.id.img_view_pager_item);
            // Each page loads only its own URL. Tapping a page opens the viewer at that page.
            Glide.with(context).load(images.get(position)).into(mImgView);

            mImgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the whole imgBeanList and this page's index, so the viewer can page
                    // through every image starting here.
                    Intent intent = new Intent(context, EaseShowBigImageActivity1.class);
                    intent.putExtra("imgpaths", (Serializable) imgBeanList);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });

            // Returning the same view that was added is what lets isViewFromObject and destroyItem
            // match it later.
            container.addView(contentView, 0);
            return contentView;
        }

    }

}
