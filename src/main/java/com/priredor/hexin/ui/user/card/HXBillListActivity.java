/*
 * Shows the user's bills, or a shop's flow records when activitytype is 1 and a shopid extra is
 * given, one page of 20 at a time. Pull-to-refresh resets to page 1 and replaces the list, and the
 * adapter's load-more callback moves to the next page and appends. currentPage and isHeadRefresh
 * are set before each request and read again in its callback, which decides between replacing and
 * appending, when load-more ends, and rolls the page back after a failed load-more. Tapping a row
 * opens HXBillDetailActivity with that row's action_sn, reason and the same activitytype.
 */
package com.priredor.hexin.ui.user.card;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.HXBillAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.HXBillListBean;
import com.priredor.hexin.utils.PageMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HXBillListActivity extends BaseActivity {
    private SwipeRefreshLayout mSwipe_layout;
    private RecyclerView mRecycler_view;
    private boolean isRefresh;
    /**
     * One-based; set back to 1 by a head refresh and moved forward by load-more.
     */
    private int currentPage = 1;
    private int pageItem  = 20;
    private HXBillAdapter mAdapter;
    /**
     * True at creation, so the first response replaces the list instead of appending to it.
     */
    private boolean isHeadRefresh = true;
    private int mActivityType;
    private TextView mTxt_title_name;
    private String path;
    /**
     * Stays null unless activitytype is 1, and then the shop_id parameter is left out of the
     * request.
     */
    private String shopId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hexin_bill_list);
        mActivityType = getIntent().getIntExtra("activitytype",0);
        initView();
        initData();
    }

    private void initView() {
        mTxt_title_name = (TextView) findViewById(R.id.txt_title_name);
        if (mActivityType == 1){
            //商户账单列表
            mTxt_title_name.setText("流水明细");
            path = Constant.商户流水明细;
            shopId  = getIntent().getStringExtra("shopid");
        }else {
            mTxt_title_name.setText("我的账单");
            path = Constant.我的账单;
        }
        mSwipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mRecycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mRecycler_view.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        mAdapter = new HXBillAdapter(resultList);
        mRecycler_view.setAdapter(mAdapter);
        mAdapter.setEmptyView(mEmptyView);
        mAdapter.setOnItemClickListener(onItemClickListener);

        mSwipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                headRefreshint();
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                footLoading();
            }
        },mRecycler_view);
    }
    /**
     * Resets paging and marks the request as a head refresh, so its response clears the list
     * before adding page 1.
     */
    private void headRefreshint(){
        currentPage = 1;
        isRefresh = true;
        isHeadRefresh = true;
        initData();
    }
    /**
     * The page is increased before the request is sent; the callback decreases it again if the
     * request fails, so the next attempt asks for the same page.
     */
    private void footLoading(){
        ++currentPage;
        isRefresh = true;
        isHeadRefresh = false;
        initData();
    }
    private List<HXBillListBean.HXBillResultBean.HXBillBean> resultList = new ArrayList<>();
    BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            // position indexes resultList directly because the adapter displays this same list.
            HXBillListBean.HXBillResultBean.HXBillBean billBean =resultList.get(position);
            Intent intent = new Intent(context,HXBillDetailActivity.class);
            intent.putExtra("action_sn",billBean.getAction_sn());
            intent.putExtra("reason",billBean.getReason());
            intent.putExtra("activitytype",mActivityType);
            startActivity(intent);
        }
    };

    private void initData() {
        Map<String ,String > map = new HashMap<>();
        map.put("user_id",mUser_id);
        map.put("auth_key",mAuth_key);
        // begin_page and end_page are both the current page, so each request asks for exactly one
        // page of pageItem rows.
        map.put("begin_page",""+currentPage);
        map.put("end_page",""+currentPage);
        map.put("pagesize",""+pageItem);
        if (shopId != null){
            map.put("shop_id",shopId);
        }
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, isRefresh, true, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                mSwipe_layout.setRefreshing(false);
                Gson gson = new Gson();
                HXBillListBean listBean = gson.fromJson(json, HXBillListBean.class);
                if (success(listBean)){
                    // A load-more response appends to the list, while a head refresh response
                    // first empties it.
                    if (isHeadRefresh){
                        resultList.clear();
                    }
                    resultList.addAll(listBean.getList());
                    mAdapter.notifyDataSetChanged();
                    // The page total comes from PageMessage using the server's count and the page
                    // size. For example, if it yields 3, pages 1 and 2 call loadMoreComplete and
                    // page 3 calls loadMoreEnd, so no further load-more is offered.
                    int page_total = PageMessage.pageMessage(listBean.getCount(), pageItem);
                    if (currentPage< page_total){
                        mAdapter.loadMoreComplete();
                    }else {
                        mAdapter.loadMoreEnd();
                    }
                }else {
                    ToastUtil.showToast(context,""+listBean.getErr_msg());
                    // A failed head refresh keeps the old list and page 1. Only a failed load-more
                    // undoes the page step and marks the footer as failed.
                    if (!isHeadRefresh){
                        --currentPage;
                        mAdapter.loadMoreFail();
                    }
                }
            }

        });
        jsonUtil.execute(path);
    }

}
