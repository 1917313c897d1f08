/*
 * Shows the user's online recharge records as a paged list. A pull-down, or the delayed first
 * load, resets to page 1 and replaces the list; load-more moves to the next page and appends. Each
 * path sets currentPage and isHeadRefresh, then calls initData. initData builds a URL with query
 * parameters, runs it asynchronously, and in the callback parses the JSON with Gson into
 * HXRechargeRecordListBean. The callback reads isHeadRefresh when the response arrives, so it
 * follows the latest trigger, which may not be the one that sent that request.
 */
package com.priredor.hexin.ui.user.card;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.HXRechargeRecordAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.HXRechargeRecordListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线充值记录
 */
public class RechargeRecordActivity extends BaseActivity {

    private SwipeRefreshLayout mSwipe_RefreshLayout;
    private RecyclerView mRecycler_view;
    /**
     * 请求控制变量
     */
    private boolean mRefresh_flag;
    /**
     * True makes the next response replace the list. False makes it append, and a failure then
     * rolls the page back.
     */
    private boolean isHeadRefresh = true;

    //当前页码数
    private int currentPage;

    //适配器
    private HXRechargeRecordAdapter mAdapter;
    //列表数据集合
    private List<HXRechargeRecordListBean.HXRechargeRecordResultBean.HXRechargeRecordBean> resultList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_recharge_client);
        findView();
    }

    private void findView() {
        mSwipe_RefreshLayout = (SwipeRefreshLayout) findViewById(R.id.sl_record_recharge);
        mRecycler_view = (RecyclerView) findViewById(R.id.rv_record_recharge_content);
        mRecycler_view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // resultList is handed to the adapter here. The response callback fills this same list and
        // then calls notifyDataSetChanged.
        mAdapter = new HXRechargeRecordAdapter(resultList);
        mRecycler_view.setAdapter(mAdapter);
        mTxt_empty_hint.setText("暂无充值记录");
        mAdapter.setEmptyView(mEmptyView);
        //设置下拉刷新
        mSwipe_RefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                headRefreshing();
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                footerLoading();
            }
        }, mRecycler_view);

        // The first load runs 500 ms later on the main thread. setRefreshing(true) does not fire
        // onRefresh, so headRefreshing is called directly and the spinner is turned on by hand.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipe_RefreshLayout.setRefreshing(true);
                headRefreshing();
            }
        }, 500);

    }

    private void headRefreshing() {
        // Pages are numbered from 1 here, so a refresh always asks for the first page again.
        currentPage = 1;
        isHeadRefresh = true;
        mRefresh_flag = true;
        initData();
    }

    private void footerLoading() {
        // The page is advanced before the request is sent. If load-more fails, the callback
        // decrements it so the next attempt asks for the same page.
        currentPage++;
        isHeadRefresh = false;
        mRefresh_flag = true;
        initData();
    }

    private void initData() {
        // For page 2 the query ends in "?user_id=<id>&length=15&page=2", so each page holds up to
        // 15 records.
        String path = Constant.在线充值记录 + "?user_id=" + mUser_id + "&length=15&page=" + currentPage;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, mRefresh_flag, true, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String result) {
                // The spinner is stopped on every response, whether the status is 1 or not.
                mSwipe_RefreshLayout.setRefreshing(false);
                Gson gson = new Gson();
                HXRechargeRecordListBean listBean = gson.fromJson(result, HXRechargeRecordListBean.class);
                if (listBean.getStatus() == 1) {
                    // A head refresh clears the old rows first, so page 1 replaces rather than
                    // duplicates them.
                    if (isHeadRefresh) {
                        resultList.clear();
                    }
                    resultList.addAll(listBean.getList());
                    mAdapter.notifyDataSetChanged();
                    // Load more stays open only while currentPage < page_total. With
                    // page_total 4, page 3 keeps it open and page 4 ends it.
                    if (currentPage < listBean.getPage_total()) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                } else {
                    ToastUtil.showToast(context, "" + listBean.getErr_msg());
                    // Only a load-more failure rolls back the page and marks the footer failed. A
                    // failed head refresh leaves the list and currentPage (1) as they were.
                    if (!isHeadRefresh) {
                        currentPage--;
                        mAdapter.loadMoreFail();
                    }
                }
            }
        });
        jsonUtil.execute(path);
    }


}
