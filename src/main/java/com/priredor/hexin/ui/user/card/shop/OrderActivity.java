/*
 * Shows a shop's orders as a paged list with pull-to-refresh and load-more. initData posts the
 * current page number for the shop from the intent. Its callback either replaces or extends the
 * activity's list depending on isRefreshHead, notifies the adapter, then marks load-more as
 * complete or ended by comparing currentPage to the page count. Pull-to-refresh resets to page 1,
 * while load-more advances one page. A failed load-more steps currentPage back so the next attempt
 * asks for the same page.
 */
package com.priredor.hexin.ui.user.card.shop;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.HxOrderAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.ShopUserOrderEntity;
import com.priredor.hexin.utils.PageMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderActivity extends BaseActivity{

    /**
     * False only for the first request from onCreate; both refresh paths set it to true before
     * calling initData, which passes it to AsyncTaskJsonUtil.
     */
    private boolean isRefresh;
    private RecyclerView mRecycler_view;
    private SwipeRefreshLayout mSwipe_layout;
    private HxOrderAdapter mAdapter;

    /**
     * The adapter is built with this list; the callback clears or extends it and then calls
     * notifyDataSetChanged.
     */
    private List<ShopUserOrderEntity.ShopUserOrderList> shopUserOrderLists = new ArrayList<>();
    /**
     * Starts true so the first response is treated like a refresh and fills an empty list.
     */
    private boolean isRefreshHead = true;
    private int currentPage = 1;
    private int pagesize = 10;   // 每次加载数
    private String shopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        shopId = getIntent().getStringExtra("shopid");
        initView();
        initData();
    }

    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        map.put("shop_id", shopId);
        // begin_page and end_page are both currentPage, so each request asks for exactly one page
        // of pagesize orders.
        map.put("begin_page",""+ currentPage);
        map.put("end_page", "" + currentPage);
        map.put("pagesize", ""+pagesize);

        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map,isRefresh, true, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                // The refresh spinner is stopped before parsing, whatever the outcome.
                mSwipe_layout.setRefreshing(false);
                try {
                    ShopUserOrderEntity mShopUserOrderEntity = new ShopUserOrderEntity(new JSONObject(json));
                    if (mShopUserOrderEntity.getStatus() == 1) {
                        if (isRefreshHead) {
                            // 下拉刷新
                            shopUserOrderLists.clear();
                        }

                        shopUserOrderLists.addAll(mShopUserOrderEntity.getmShopUserOrderList());
                        mAdapter.notifyDataSetChanged();

                        // Example: with 3 pages in total, pages 1 and 2 end with loadMoreComplete
                        // so scrolling can request more, and page 3 ends with loadMoreEnd.
                        int allPage = PageMessage.pageMessage(mShopUserOrderEntity.getLast(), pagesize);
                        if (currentPage < allPage) {
                            mAdapter.loadMoreComplete();
                        } else {
                            mAdapter.loadMoreEnd();
                        }
                    } else  {
                        ToastUtil.showToast(context, mShopUserOrderEntity.getErr_msg());
                        // Only a failed load-more rolls back the page counter and shows the retry
                        // state; a failed refresh leaves currentPage at 1 and keeps the current
                        // list.
                        if (!isRefreshHead) {
                            currentPage--;
                            mAdapter.loadMoreFail();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        jsonUtil.execute(Constant.商户订单);
    }

    private void initView() {

        mSwipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);

        mRecycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mRecycler_view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mAdapter = new HxOrderAdapter(shopUserOrderLists);

        mRecycler_view.setAdapter(mAdapter);
        // mEmptyView is inherited from BaseActivity and is shown by the adapter when the list has
        // no rows.
        mAdapter.setEmptyView(mEmptyView);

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
    }


    /**
     * 下拉刷新
     */
    private void initRefreshHead() {
        // Page 1 with isRefreshHead set makes the callback clear the list before adding the new
        // rows.
        currentPage = 1;
        isRefresh = true;
        isRefreshHead = true;

        initData();
    }


    /**
     * 加载更多
     */
    private void loadMoreFooter() {
        isRefresh = true;
        isRefreshHead = false;
        // The page is advanced before the request is made, and the failure branch of the callback
        // undoes this step.
        currentPage++;

        initData();
    }
}
