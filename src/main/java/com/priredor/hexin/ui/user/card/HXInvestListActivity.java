/*
 * Lists the user's investments in a paged, pull-to-refresh list and opens HXInvestDetailActivity
 * for a tapped row. onCreate injects views, wires the adapter and listeners, then loads page 1.
 * headRefreshAction and footLoadAction set the flags and page before both calling the single
 * loader, initData. In the callback, mHeadRefreshFlag decides whether a page replaces or extends
 * resultList, and on failure whether currentPage is stepped back.
 */
package com.priredor.hexin.ui.user.card;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.HXInvestAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.HXInvestListBean;
import com.priredor.hexin.utils.PageMessage;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * name: 投资列表页
 */
@ContentView(R.layout.activity_hexin_inves_list)
public class HXInvestListActivity extends BaseActivity {
    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecycler_view;
    @ViewInject(R.id.swipe_layout)
    private SwipeRefreshLayout mSwipe_layout;

    private HXInvestAdapter mAdapter;
    private boolean mHeadRefreshFlag = true;
    /**
     * Shared with the adapter, so a click position indexes it directly.
     */
    private List<HXInvestListBean.HXInverstResultBean.HXInvestBean> resultList = new ArrayList<>();
    private int currentPage = 1;
    /**
     * Page size sent as pagesize and also used to turn the server's total count into a page count.
     */
    private int pageItems = 15;
    /**
     * Starts false, so the first load from onCreate runs with it false; both refresh paths set it
     * true.
     */
    private boolean mRefreshFlag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        init();
        // This first load uses the field defaults: page 1, head-refresh mode, mRefreshFlag false.
        initData();
    }


    private void init() {

        mRecycler_view.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new HXInvestAdapter(resultList);
        mRecycler_view.setAdapter(mAdapter);
        mAdapter.setEmptyView(mEmptyView);
        mAdapter.setOnItemClickListener(itemClickListener);
        mSwipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                headRefreshAction();
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                footLoadAction();
            }
        }, mRecycler_view);
    }

    private void headRefreshAction() {
        mHeadRefreshFlag = true;
        mRefreshFlag = true;
        currentPage = 1;
        initData();
    }

    /**
     * The page is advanced before the request; the failure branch in initData steps it back so the
     * next scroll retries the same page.
     */
    private void footLoadAction() {
        mHeadRefreshFlag = false;
        mRefreshFlag = true;
        currentPage++;
        initData();
    }

    BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            HXInvestListBean.HXInverstResultBean.HXInvestBean mInvestBean = resultList.get(position);
            Intent intent = new Intent(context, HXInvestDetailActivity.class);
            // Passes the row's bid id under the "bidid" key that HXInvestDetailActivity reads.
            intent.putExtra("bidid", mInvestBean.getBid_id());
            startActivity(intent);
        }
    };

    private void initData() {
        // Paging goes in the query string: begin_page and end_page are both currentPage, and
        // pagesize is pageItems (15).
        String path = Constant.投资列表 + "?user_id=" + mUser_id + "&auth_key=" + mAuth_key + "&begin_page=" + currentPage + "&end_page=" + currentPage + "&pagesize=" + pageItems;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, mRefreshFlag, true, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                // Stopped before parsing, so the spinner ends on both success and failure.
                if (mSwipe_layout.isRefreshing()) mSwipe_layout.setRefreshing(false);
                HXInvestListBean listBean = new Gson().fromJson(json, HXInvestListBean.class);
                if (success(listBean)) {
                    // A head refresh replaces the list; a load-more appends the new page after the
                    // existing rows.
                    if (mHeadRefreshFlag) {
                        resultList.clear();
                    }

                    resultList.addAll(listBean.getList());
                    mAdapter.notifyDataSetChanged();
                    // Example: if PageMessage.pageMessage returns 3 and currentPage is 2,
                    // loadMoreComplete keeps load-more on; at page 3 loadMoreEnd stops further
                    // requests.
                    int page = PageMessage.pageMessage(listBean.getCount(), pageItems);
                    if (currentPage < page) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                } else {
                    // Only a failed load-more undoes the page increment and shows the footer's
                    // failure state; a failed head refresh keeps the old rows and page 1.
                    if (!mHeadRefreshFlag) {
                        currentPage--;
                        mAdapter.loadMoreFail();
                    }
                    ToastUtil.showToast(context, "" + listBean.getErr_msg());
                }

            }
        });
        jsonUtil.execute(path);
    }

}
