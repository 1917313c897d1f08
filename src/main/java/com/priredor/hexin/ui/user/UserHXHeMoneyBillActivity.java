/*
 * Shows the user's bill records in a paged list with pull-to-refresh and load-more. xUtils
 * annotations bind the layout and views. initListener then builds the adapter over resultList and
 * installs two listeners that set the paging flags before calling initData. initData requests
 * fifteen rows for the one-based currentPage, replaces or appends them, and ends load-more once
 * the last page arrives.
 */
package com.priredor.hexin.ui.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.HXHeMoneyBillAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.HXHeMoneyBillBean;
import com.priredor.hexin.bean.HXHeMoneyBillListBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

// 核币账单界面
@ContentView(R.layout.activity_hexin_he_money_bill)
public class UserHXHeMoneyBillActivity extends BaseActivity {

    /**
     * Filled by x.view().inject; null before that call.
     */
    @ViewInject(R.id.swipe_layout)
    private SwipeRefreshLayout mSwipeLayout;
    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecyclerView;
    private HXHeMoneyBillAdapter mAdapter;
    private List<HXHeMoneyBillBean> resultList = new ArrayList<>();
    private boolean isHeadRefresh = true;
    /**
     * Passed through to AsyncTaskJsonUtil; it is false for the first load, and both listeners set
     * it to true.
     */
    private boolean mRefreshing;
    /**
     * One-based page number; refresh resets it to 1, and load-more increments it before
     * requesting.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection sets the content view and the annotated fields, so it must come before
        // initListener, which uses mRecyclerView and mSwipeLayout.
        x.view().inject(this);
        initListener();
        initData();
    }

    private void initListener() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));// 设置布局管理器
        mAdapter = new HXHeMoneyBillAdapter(resultList);
        mRecyclerView.setAdapter(mAdapter);

        //下拉刷新
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isHeadRefresh = true;
                mRefreshing = true;
                currentPage = 1;
                initData();
            }
        });
        //上拉加载更多
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isHeadRefresh = false;
                mRefreshing = true;
                currentPage = currentPage + 1;
                initData();
            }
        }, mRecyclerView);
    }

    private void initData() {
        String path = Constant.核币账单 + "?user_id=" + mUser_id + "&auth_key=" + mAuth_key
                + "&page=" + currentPage + "&length=15";
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, mRefreshing, true, "",
                new AsyncTaskJsonUtil.ResultCallBack() {
                    @Override
                    public void ResponseResult(String json) {
                        if (mSwipeLayout.isRefreshing()) {
                            mSwipeLayout.setRefreshing(false);
                        }
                        Gson gson = new Gson();
                        HXHeMoneyBillListBean listBean = gson.fromJson(json, HXHeMoneyBillListBean.class);
                        if (listBean.getStatus() == 1) {
                            // The list is cleared only after a successful refresh response, so a
                            // failed refresh keeps the old rows.
                            if (isHeadRefresh) {
                                resultList.clear();
                            }
                            resultList.addAll(listBean.getList());
                            mAdapter.notifyDataSetChanged();

                            // With page_total 3, pages 1 and 2 keep load-more enabled and page 3
                            // calls loadMoreEnd; a page_total of 0 or 1 ends it on the first page.
                            if (currentPage < listBean.getPage_total()) {//是否还有数据
                                mAdapter.loadMoreComplete();
                            } else {
                                mAdapter.loadMoreEnd();//数据已经全部加载
                            }
                        } else {
                            // A failed load-more steps currentPage back so the retry asks for the
                            // same page; a failed refresh only shows the message.
                            if (!isHeadRefresh) {
                                currentPage = currentPage - 1;
                                mAdapter.loadMoreFail();
                            }
                            ToastUtil.showToast(context, "" + listBean.getErr_msg());
                        }
                    }
                });
        jsonUtil.execute(path);
    }
}
