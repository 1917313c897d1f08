/*
 * Lists withdrawal records for a shop or, when there is no "shopid" extra, for the personal
 * account, with pull-to-refresh and paged loading of 20 rows per request. initRefreshHead and
 * loadMoreFooter set currentPage and mRefreshHead, then initData requests that page. Each response
 * either replaces or extends listOrder, which the adapter wraps. Tapping a row opens
 * WithdrawalDetailActivity; when it returns RESULT_OK the list reloads from page 1 and the result
 * is passed back to the caller.
 */
package com.priredor.hexin.ui.user.card.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.HxWithdrawalRecordAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.HXWithdrawalRecordListBean;
import com.priredor.hexin.utils.PageMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商户,个人--取款记录
 */

public class WithdrawalRecordActivity extends BaseActivity {
    private String shopId;//shopId为null，表示个人账户
    private boolean isShop;
    private SwipeRefreshLayout mSwipe_layout;
    private RecyclerView mRecycler_view;
    private HxWithdrawalRecordAdapter mAdapter;
    /**
     * Shared with HxWithdrawalRecordAdapter, so it is changed in place and never reassigned.
     */
    private List<HXWithdrawalRecordListBean.HXWithdrawalRecordResultBean.HXWithdrawalRecordBean> listOrder = new ArrayList<>();
    /**
     * True means the next response replaces listOrder; false means the response is appended to it.
     */
    private boolean mRefreshHead = true;

    private int currentPage = 1;//当前页数
    private int pageItem = 20;//每页条数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_record);
        shopId = getIntent().getStringExtra("shopid");
        isShop = shopId != null;
        initView();
    }

    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        // begin_page and end_page are both the current page, so each request asks for exactly one
        // page of pagesize rows.
        map.put("begin_page", currentPage + "");
        map.put("end_page", currentPage + "");
        map.put("pagesize", pageItem + "");
        String path;
        if (isShop) {
            path = Constant.商户取款记录;
            map.put("shop_id", shopId);
        } else {
            path = Constant.个人取款记录;
        }
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(map, new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                // Stops the spinner before parsing, so it clears for both refresh and load-more
                // responses.
                mSwipe_layout.setRefreshing(false);
                Gson gson = new Gson();
                HXWithdrawalRecordListBean listBean = gson.fromJson(json, HXWithdrawalRecordListBean.class);
                // The list is cleared only when the response arrives, so the old rows stay visible
                // during a refresh.
                if (mRefreshHead) {
                    listOrder.clear();
                }
                listOrder.addAll(listBean.getList());
                mAdapter.notifyDataSetChanged();

                // Load-more stays enabled while currentPage is below the value computed from last
                // and the page size; once they meet, the footer shows its end state. For example,
                // with a value of 3, pages 1 and 2 allow more and page 3 ends.
                int page_total = PageMessage.pageMessage(listBean.getLast(), pageItem);
                if (currentPage < page_total) {
                    mAdapter.loadMoreComplete();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        });
        jsonUtil.execute(path);
    }

    private void initView() {
        mSwipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mRecycler_view = (RecyclerView) findViewById(R.id.recycler_view);

        mRecycler_view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mAdapter = new HxWithdrawalRecordAdapter(listOrder);
        mRecycler_view.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(onItemClickListener);
        // The empty view and its hint text are inherited from BaseActivity and appear while
        // listOrder is empty.
        mTxt_empty_hint.setText("您还没有取款记录");
        mAdapter.setEmptyView(mEmptyView);

        //SwipeRefreshLayout
        mSwipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initRefreshHead();
            }
        });
        //加载更多
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreFooter();
            }
        }, mRecycler_view);

        // The first load is posted 500 ms later with the spinner forced on; it goes through
        // initRefreshHead, so it starts from page 1.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipe_layout.setRefreshing(true);
                initRefreshHead();
            }
        }, 500);
    }

    BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // position indexes listOrder directly, because the adapter was built on that same
            // list.
            HXWithdrawalRecordListBean.HXWithdrawalRecordResultBean.HXWithdrawalRecordBean recordBean=listOrder.get(position);
            Intent intent = new Intent(context, WithdrawalDetailActivity.class);
            intent.putExtra("recordbean", recordBean);
            intent.putExtra("isshop",isShop);
            startActivityForResult(intent,1);
        }
    };

    private void initRefreshHead() {
        currentPage = 1;
        mRefreshHead = true;
        initData();
    }

    private void loadMoreFooter() {
        mRefreshHead = false;
        // The page number advances before the request, so after the initial page 1 the next call
        // fetches page 2.
        currentPage++;
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Passing RESULT_OK upward lets WithdrawalMoneyActivity reload its balance after a
            // cancel.
            setResult(RESULT_OK);
            mSwipe_layout.setRefreshing(true);
            initRefreshHead();
        }
    }
}
