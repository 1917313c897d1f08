/*
 * Shows a paged list of referrals, either merchants or users depending on an integer extra, under
 * a header of referral counters. onCreate reads the extras, builds the list with its header and
 * empty views, then initData requests page currentPage of 20 items. The response callback either
 * replaces or appends to resultList according to mRefreshHead, and tells the adapter whether more
 * pages remain. Pull-to-refresh restarts at page 0, while load-more advances one page and rolls
 * back if it fails. In user mode the counters come from a separate request on every load; in
 * merchant mode they come from the list response itself, and user rows can send an approval
 * invite.
 */
package com.priredor.hexin.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelronia.huihui.utils.Utils;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.AlertBean;
import com.priredor.hexin.bean.RecommendBean;
import com.priredor.hexin.bean.RecommendNumBean;
import com.priredor.hexin.ui.UserProfileActivity;
import com.priredor.hexin.ui.WebDetailActivity;
import com.priredor.hexin.utils.MyDecoration;
import com.priredor.hexin.utils.RoundRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTxt_recommend_hint;
    private TextView mTxt_recommend_num;
    private String mTitleName;
    /**
     * Set from the "recommendid" extra; 2 selects merchant mode through isShop, and any other
     * value, including the default 0, selects user mode.
     */
    private int mRecommendType;
    private TextView mTxt_z_all_num;
    private TextView mTxt_z_day_num;
    private TextView mTxt_z_month_num;
    private TextView mTxt_z_year_num;
    private TextView mTxt_j_all_num;
    private TextView mTxt_j_day_num;
    private TextView mTxt_j_month_num;
    private TextView mTxt_j_year_num;
    private RecommendAdapter adapter;
    /**
     * Passed to each list request's AsyncTaskJsonUtil; it is false only for the first load, and
     * both refresh and load-more set it to true.
     */
    private boolean mIsRefresh;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Zero-based page index sent as the page parameter; it is 0 on the first load and after
     * pull-to-refresh, load-more increments it, and a failed load-more decrements it again.
     */
    private int currentPage;
    private RecyclerView mRecyclerView;
    /**
     * Backing list held by the adapter; the callbacks change it in place and then notify the
     * adapter, so it must not be reassigned.
     */
    private List<RecommendBean.RecommendDetailBean> resultList = new ArrayList<>();
    /**
     * True when the next response should replace the list (first load, pull-to-refresh) and false
     * for load-more; on failure it also decides whether currentPage is rolled back.
     */
    private boolean mRefreshHead = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        // Extras are read first because isShop, used by the adapter and by initData, depends on
        // mRecommendType. initView must run before initData because the response callback writes
        // to the views and adapter that initView creates.
        initIntentExtras(getIntent());
        initView();
        initData();
    }

    private void initIntentExtras(Intent intent) {

        mTitleName = intent.getStringExtra("titlename");

        mRecommendType = intent.getIntExtra("recommendid", 0);

        // Contacts are fetched only in user mode, where row clicks look up contactsNames to set
        // the isfriend extra.
        if (!isShop()) {
            getUserContacts();
        }
    }

    private void initView() {
        ((TextView) findViewById(R.id.title_name)).setText(mTitleName);
        findViewById(R.id.txt_btn_illustrate).setOnClickListener(this);
        mTxt_recommend_hint = (TextView) findViewById(R.id.txt_recommend_hint);
        mTxt_recommend_num = (TextView) findViewById(R.id.txt_recommend_num);

        // The counter header is added to the adapter as its header view, so it scrolls together
        // with the rows.
        View headView = LayoutInflater.from(context).inflate(R.layout.layout_recommend_num_head, null);
        mTxt_z_all_num = (TextView) headView.findViewById(R.id.txt_z_all_num);
        mTxt_z_day_num = (TextView) headView.findViewById(R.id.txt_z_day_num);
        mTxt_z_month_num = (TextView) headView.findViewById(R.id.txt_z_month_num);
        mTxt_z_year_num = (TextView) headView.findViewById(R.id.txt_z_year_num);
        mTxt_j_all_num = (TextView) headView.findViewById(R.id.txt_j_all_num);
        mTxt_j_day_num = (TextView) headView.findViewById(R.id.txt_j_day_num);
        mTxt_j_month_num = (TextView) headView.findViewById(R.id.txt_j_month_num);
        mTxt_j_year_num = (TextView) headView.findViewById(R.id.txt_j_year_num);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.layout_swipe_refresh);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new MyDecoration(context, 0));

        adapter = new RecommendAdapter(resultList);
        mRecyclerView.setAdapter(adapter);

        adapter.addHeaderView(headView);


        // The adapter shows this view when resultList is empty; its share button is handled in
        // onClick.
        View mEmptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_recommend, null);
        mEmptyView.findViewById(R.id.btn_go_share).setOnClickListener(this);
        adapter.setEmptyView(mEmptyView);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts at page 0 and replaces the list when the response arrives.
                mIsRefresh = true;
                mRefreshHead = true;
                currentPage = 0;
                initData();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Appends the next page; if the request fails, the callback decrements currentPage
                // again so the same page is requested on retry.
                mIsRefresh = true;
                mRefreshHead = false;
                currentPage++;
                initData();

            }
        }, mRecyclerView);
    }

    /**
     * Fetches the user-mode counters from their own endpoint. A status other than 1 or a missing
     * result object leaves the header unchanged, and JSON errors are only logged.
     */
    private void initRecommenNum() {
        String path = Constant.我的推荐_个人_num
                + "?user_id=" + mUser_id
                + "&auth_key=" + mAuth_key;

        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(null, new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optInt("status") == 1) {
                        JSONObject result = jsonObject.optJSONObject("result");
                        if (result != null) {
                            RecommendNumBean numBean = new Gson().fromJson(result.toString(), RecommendNumBean.class);
                            setRecommendNum(numBean);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        jsonUtil.execute(path);
    }

    /**
     * Fills the header's eight counters and the total text; in merchant mode, initData overwrites
     * the total with the list response's all field right after this call.
     */
    private void setRecommendNum(RecommendNumBean numBean) {
        mTxt_z_all_num.setText("合计：" + numBean.getDirect() + "人");
        mTxt_z_day_num.setText("今日：" + numBean.getDaydirect() + "人");
        mTxt_z_month_num.setText("当月：" + numBean.getMonthdirect() + "人");
        mTxt_z_year_num.setText("本年：" + numBean.getYeardirect() + "人");
        mTxt_j_all_num.setText("间推总数：" + numBean.getIndirect());
        mTxt_j_day_num.setText("今日间推：" + numBean.getDayisdirect());
        mTxt_j_month_num.setText("当月间推：" + numBean.getMonthisdirect());
        mTxt_j_year_num.setText("本年间推：" + numBean.getYearisdirect());
        mTxt_recommend_num.setText(numBean.getAllmoney() + "");
    }

    /**
     * Builds the request for page currentPage with a fixed length of 20, choosing the merchant or
     * the user endpoint. In user mode every call, including load-more, also reloads the counters.
     */
    private void initData() {

        String path;
        if (isShop()) {
            path = Constant.我的推荐_商户
                    + "?user_id=" + mUser_id
                    + "&auth_key=" + mAuth_key
                    + "&page=" + currentPage
                    + "&length=20";
        } else {
            initRecommenNum();
            path = Constant.我的推荐_个人
                    + "?user_id=" + mUser_id
                    + "&auth_key=" + mAuth_key
                    + "&page=" + currentPage
                    + "&length=20";
        }

        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, mIsRefresh, true, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {

                // Stops the pull indicator before parsing, so it also stops on an error status or
                // malformed JSON.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optInt("status") == 1) {
                        JSONObject result = jsonObject.optJSONObject("result");
                        Gson gson = new Gson();
                        RecommendBean recommendBean = gson.fromJson(result.toString(), RecommendBean.class);

                        if (isShop()) {
                            // Merchant mode reads the counters out of the same result object as
                            // the list.
                            RecommendNumBean numBean = gson.fromJson(result.toString(), RecommendNumBean.class);
                            setRecommendNum(numBean);
                            mTxt_recommend_num.setText(recommendBean.getAll()+"");
                        }

                        if (mRefreshHead) {
                            resultList.clear();
                        }
                        resultList.addAll(recommendBean.getList());
                        adapter.notifyDataSetChanged();

                        // Pages are zero-based. With page_total 3, pages 0 and 1 give 1<3 and 2<3,
                        // so loading continues; page 2 gives 3<3, which is false, so loading ends.
                        if (currentPage + 1 < recommendBean.getPage_total()) {
                            adapter.loadMoreComplete();
                        } else {
                            adapter.loadMoreEnd();
                        }

                    } else {
                        // A failed status toasts err_msg. Only a load-more failure rolls back the
                        // page and lets the adapter offer a retry; a failed refresh keeps the
                        // current list.
                        ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                        if (!mRefreshHead) {
                            currentPage--;
                            adapter.loadMoreFail();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse errors get the same rollback as a failed status, but show no toast.
                    if (!mRefreshHead) {
                        currentPage--;
                        adapter.loadMoreFail();
                    }
                }
            }
        });

        jsonUtil.execute(path);

    }

    @Override
    public void onClick(View v) {
        // Both ids are wired in initView: the empty view's share button and the title bar's
        // explanation button.
        switch (v.getId()) {
            case R.id.btn_go_share:
                startActivity(ShareActivity.class);
                break;
            case R.id.txt_btn_illustrate:
                WebDetailActivity.startWebActivity(context, Constant.工资说明, "工资说明");
                break;
        }
    }

    private class RecommendAdapter extends BaseQuickAdapter<RecommendBean.RecommendDetailBean, BaseViewHolder> {

        /**
         * Placeholder options are built once per adapter and shared by every row's avatar load.
         */
        RequestOptions options;
        {
            options = new RequestOptions()
                    .placeholder(R.drawable.em_default_avatar);
        }

        public RecommendAdapter(List<RecommendBean.RecommendDetailBean> data) {
            super(R.layout.adapter_recommend_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final RecommendBean.RecommendDetailBean item) {

            RoundRelativeLayout lay_rela_btn_renzheng = helper.getView(R.id.lay_rela_btn_renzheng);
            TextView mTxt_renzheng_alrady = helper.getView(R.id.txt_renzheng_already);

            // Merchant rows show the name, industry and logo and hide the time text; they get no
            // click listeners and leave the approval views untouched.
            if (isShop()) {
                helper.setText(R.id.name, item.getMerchant_name());
                helper.setText(R.id.message, item.getIndustry());
                Glide.with(context).load(item.getMerchant_logo())
                        .apply(options)
                        .into(((ImageView) helper.getView(R.id.avatar)));
                helper.setVisible(R.id.txt_time_year1, false);
            } else {
                helper.setVisible(R.id.txt_time_year1, true);

                // isapprove 1 shows the invite button. 3, which inviteRenzheng also sets after a
                // successful invite, shows the 待认证 label in the lighter color. Any other value
                // shows 已认证 in top_color.
                if (item.getIsapprove() == 1) {
                    lay_rela_btn_renzheng.setVisibility(View.VISIBLE);
                    mTxt_renzheng_alrady.setVisibility(View.GONE);
                } else {

                    if (item.getIsapprove() == 3) {
                        lay_rela_btn_renzheng.setVisibility(View.GONE);
                        mTxt_renzheng_alrady.setVisibility(View.VISIBLE);
                        mTxt_renzheng_alrady.setText("待认证");
                        mTxt_renzheng_alrady.setTextColor(mContext.getResources().getColor(R.color.black_txt_2light));
                    } else {
                        lay_rela_btn_renzheng.setVisibility(View.GONE);
                        mTxt_renzheng_alrady.setVisibility(View.VISIBLE);
                        mTxt_renzheng_alrady.setText("已认证");
                        mTxt_renzheng_alrady.setTextColor(mContext.getResources().getColor(R.color.top_color));
                    }
                }
                helper.setText(R.id.name, item.getNick_name());

                // A null or empty phone leaves only the label. Otherwise, for example, 12345678901
                // becomes 123****8901, built from substring(0,3) and substring(7).
                if (item.getPhone() == null || item.getPhone().equals("")) {
                    helper.setText(R.id.message, "核信号：");
                } else {
                    // mask digits 4-7 of the phone number
                    helper.setText(R.id.message, "核信号：" + item.getPhone().substring(0, 3) + "****" + item.getPhone().substring(7));
                }

                helper.setText(R.id.txt_time_year1, Utils.DateFormat(item.getInstime(), "yyyy-MM-dd HH:mm"));
                Glide.with(context).load(item.getAvatar())
                        .apply(options)
                        .into(((ImageView) helper.getView(R.id.avatar)));

                // Listeners are set again on every bind, so each one captures the item currently
                // bound to the row; isfriend is true when the member id is in contactsNames.
                helper.getView(R.id.lay_rela_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, UserProfileActivity.class);
                        intent.putExtra("username", item.getYmember_id());
                        intent.putExtra("isfriend", contactsNames.contains(item.getYmember_id()));
                        startActivity(intent);
                    }
                });

                lay_rela_btn_renzheng.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        inviteRenzheng(item);
                    }
                });
            }
        }
    }

    /**
     * Sends an approval invitation for the row's member. On status 1 it marks the item with
     * isapprove 3 locally and redraws, so the row switches to the pending label without a reload;
     * otherwise it toasts err_msg.
     */
    private void inviteRenzheng(final RecommendBean.RecommendDetailBean item) {
        String path = Constant.邀请认证
                + "?user_id=" + mUser_id
                + "&auth_key=" + mAuth_key
                + "&member_id=" + item.getYmember_id();

        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                AlertBean alertBean = new Gson().fromJson(json, AlertBean.class);
                if (alertBean.status == 1) {
                    ToastUtil.showToast(context, alertBean.getResult() + "");
                    item.setIsapprove(3);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(context, alertBean.getErr_msg() + "");
                }
            }
        });
        jsonUtil.execute(path);
    }

    private boolean isShop() {
        return mRecommendType == 2;
    }
}
