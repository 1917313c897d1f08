/*
 * Shows a paged list of records for the shop whose id arrives in the "shopid" extra.
 * Pull-to-refresh reloads page one, and reaching the list end asks for the next page. Both paths
 * set currentPage and mRefreshHead before calling initData, which sends the request. Its callback
 * then replaces or extends listOrder and tells the adapter whether more pages remain. Tapping a
 * row opens ParticipationDetailsActivity for that row's action_sn, and a first refresh starts 500
 * ms after setup.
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
import com.priredor.hexin.adapter.HxParticipationRecordAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.HXBonusRecordListBean;
import com.priredor.hexin.utils.PageMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分红记录
 */
public class ParticipationRecordActivity extends BaseActivity {
    private HxParticipationRecordAdapter mAdapter;
    /**
     * The adapter is built on this same list, so rows are changed in place and then announced with
     * notifyDataSetChanged.
     */
    private List<HXBonusRecordListBean.HXBonusRecordResultBean.HXBonusRecordBean> listOrder = new ArrayList<HXBonusRecordListBean.HXBonusRecordResultBean.HXBonusRecordBean>();
    private RecyclerView mRecycler_view;
    private SwipeRefreshLayout mSwipe_layout;
    private String shopId;
    /**
     * True means the pending response replaces the list; false means it is appended. Only
     * initRefreshHead and loadMoreFooter set it.
     */
    private boolean mRefreshHead = true;
    /**
     * One-based page number sent with each request. loadMoreFooter raises it before the request,
     * and a failed load-more lowers it again.
     */
    private int currentPage = 1;
    /**
     * Sent as pagesize and also used to work out how many pages exist.
     */
    private int pageItem = 20;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_participation_record);
        // Forwarded both in every request and to the details screen.
        shopId = getIntent().getStringExtra("shopid");
        initView();
    }

    private void initView() {
        mSwipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mRecycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mRecycler_view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mAdapter = new HxParticipationRecordAdapter(listOrder);
        mRecycler_view.setAdapter(mAdapter);
        // The empty hint and empty view are inherited from BaseActivity; the adapter shows them
        // while listOrder is empty.
        mTxt_empty_hint.setText("暂无分红记录");
        mAdapter.setEmptyView(mEmptyView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter was built on listOrder, so its position indexes listOrder directly.
                HXBonusRecordListBean.HXBonusRecordResultBean.HXBonusRecordBean recordBean = listOrder.get(position);
                Intent intent = new Intent(context, ParticipationDetailsActivity.class);
                intent.putExtra("shopid", shopId);
                intent.putExtra("action_sn", recordBean.getAction_sn());
                startActivity(intent);
            }
        });
        mSwipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initRefreshHead();
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreFooter();
            }
        }, mRecycler_view);
        // Setting refreshing from code does not fire the refresh listener, so the first load calls
        // initRefreshHead itself after showing the spinner.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipe_layout.setRefreshing(true);
                initRefreshHead();
            }
        }, 500);

    }

    private void initRefreshHead() {
        currentPage = 1;
        mRefreshHead = true;
        initData();
    }

    /**
     * The page is advanced before the request so that initData asks for the next page.
     */
    private void loadMoreFooter() {
        mRefreshHead = false;
        currentPage++;
        initData();
    }

    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        map.put("shop_id", shopId);
        // begin_page and end_page carry the same value, so each request covers exactly one page.
        map.put("begin_page", "" + currentPage);
        map.put("end_page", "" + currentPage);
        map.put("pagesize", "" + pageItem);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(map, new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                // The spinner is stopped whether the response succeeds or fails.
                mSwipe_layout.setRefreshing(false);
                Gson gson = new Gson();
                HXBonusRecordListBean listBean = gson.fromJson(json, HXBonusRecordListBean.class);
                if (success(listBean)) {
                    // Only a refresh clears old rows; a load-more keeps them and appends.
                    if (mRefreshHead) {
                        listOrder.clear();
                    }
                    listOrder.addAll(listBean.getList());
                    mAdapter.notifyDataSetChanged();
                    // Compares the current page with the page total computed from count and
                    // pageItem. If the total is 3, pages 1 and 2 call loadMoreComplete, which
                    // keeps paging open, and page 3 calls loadMoreEnd.
                    int page_total = PageMessage.pageMessage(listBean.getCount(), pageItem);
                    if (currentPage < page_total) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                } else {
                    ToastUtil.showToast(context, "" + listBean.getErr_msg());
                    // A failed load-more steps the counter back so the retry asks for the same
                    // page. For example, page 3 failing sets currentPage to 2, and the next
                    // loadMoreFooter raises it to 3 again.
                    if (!mRefreshHead) {
                        currentPage--;
                        mAdapter.loadMoreFail();
                    }
                }
            }
        });
        jsonUtil.execute(Constant.分红记录);
    }
}
