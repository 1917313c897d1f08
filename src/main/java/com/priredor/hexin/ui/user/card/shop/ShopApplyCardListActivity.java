/*
 * Shows the user's merchant card applications as a paged list with pull-to-refresh and load-more,
 * and offers actions on each entry based on its state. findView wires the RecyclerView, the
 * adapter and both gestures. headRefreshing and footLoading set currentPage and two flags, then
 * call initData, whose callback either replaces or appends to resultList, the list the adapter is
 * built on. Tapping an entry turns its state text into menu items. Choosing one either opens
 * ShopApplyCardUpdateActivity for a result, and an OK result reloads page 1, or fetches Alipay
 * parameters and starts a payment, after which the entry's states are updated locally.
 */
package com.priredor.hexin.ui.user.card.shop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelronia.huihui.utils.DialogUtils;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.HXShopApplyCardAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.AlipayBean;
import com.priredor.hexin.bean.HXShopApplyCardListBean;
import com.priredor.hexin.pay.AlipayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopApplyCardListActivity extends BaseActivity {
    private SwipeRefreshLayout mSwipe_layout;
    private RecyclerView mRecycler_view;
    /**
     * Passed to AsyncTaskJsonUtil on each request; it is false for the first load and becomes true
     * once a refresh or load-more has run.
     */
    private boolean isRefresh;
    private HXShopApplyCardAdapter mAdapter;
    /**
     * Pages are numbered from 1. After a failed load-more this is stepped back, so the next
     * attempt asks for the same page again.
     */
    private int currentPage = 1; //请求的数据页数
    /**
     * Read in the response callback to decide whether resultList is cleared before the new rows
     * are added. It is true for the first load and for pull-to-refresh, and false for load-more.
     */
    private boolean isHeadRefresh = true; //初始状态是刷新状态
    /**
     * The adapter is built on this list in findView, so rows added or removed here show once
     * notifyDataSetChanged is called.
     */
    private List<HXShopApplyCardListBean.HXShopApplyCardResultBean.HXShopApplyCardBean> resultList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_shop_apply_card_list);
        findView();
        initData();
    }

    private void findView() {
        mSwipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mRecycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mRecycler_view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mAdapter = new HXShopApplyCardAdapter(resultList);
        mRecycler_view.setAdapter(mAdapter);
        // mEmptyView comes from BaseActivity; the adapter shows it while there are no rows.
        mAdapter.setEmptyView(mEmptyView);
        mAdapter.setOnShopApplyCardItemClickListener(itemClickListener);

        //设置下拉刷新
        mSwipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                headRefreshing();
            }
        });
        //设置上拉加载
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                footLoading();
            }
        }, mRecycler_view);
    }
    //下拉刷新
    private void headRefreshing() {
        currentPage = 1;
        isRefresh = true;
        isHeadRefresh = true;
        initData();
    }

    //上拉加载更多
    private void footLoading() {
        // The page is advanced before the request is sent; the failure branch in initData undoes
        // this.
        currentPage++;
        isRefresh = true;
        isHeadRefresh = false;
        initData();
    }

    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        // Every request asks for pages of 20 rows.
        map.put("length", "20");
        map.put("page", currentPage + "");
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, isRefresh, true, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                // The spinner is stopped whether or not the request succeeded. This also covers
                // the spinner that onActivityResult starts by hand.
                if (mSwipe_layout.isRefreshing()) {
                    mSwipe_layout.setRefreshing(false);
                }
                Gson gson = new Gson();
                HXShopApplyCardListBean listBean = gson.fromJson(json, HXShopApplyCardListBean.class);
                if (success(listBean)) {
                    // A head refresh replaces the whole list, and a load-more appends the new page
                    // after the existing rows.
                    if (isHeadRefresh) {
                        resultList.clear();
                    }
                    resultList.addAll(listBean.getList());
                    mAdapter.notifyDataSetChanged();
                    int page_total = listBean.getPage_total();
                    // Example: with page_total 3, pages 1 and 2 call loadMoreComplete, so
                    // scrolling can load again, while page 3 calls loadMoreEnd and stops further
                    // loading.
                    if (currentPage < page_total) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                } else {
                    // Only a failed load-more rolls back currentPage and marks the footer as
                    // failed. A failed head refresh keeps the current rows and only shows the
                    // error text.
                    if (!isHeadRefresh) {
                        currentPage--;
                        mAdapter.loadMoreFail();
                    }
                    ToastUtil.showToast(context, listBean.getErr_msg() + "");
                }
            }
        });
        jsonUtil.execute(Constant.商户卡申请列表);
    }

    HXShopApplyCardAdapter.OnShopApplyCardItemClickListener itemClickListener = new HXShopApplyCardAdapter.OnShopApplyCardItemClickListener() {
        @Override
        public void shopApplyCardStateClick(int position, HXShopApplyCardListBean.HXShopApplyCardResultBean.HXShopApplyCardBean cardBean) {

        }

        @Override
        public void shopApplyCardItemClick(int position, HXShopApplyCardListBean.HXShopApplyCardResultBean.HXShopApplyCardBean cardBean) {
            // stateDec gives the entry's state texts, and getItemsStr reads only the first of
            // them. An empty menu means no dialog is shown.
            List<String> items = getItemsStr(mAdapter.stateDec(cardBean));
            if (items.size() > 0) {
                popSelect(items, cardBean);
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the edit screen started from popSelect. On OK the spinner is shown and
        // page 1 is reloaded, so the edited entry shows its new data.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            mSwipe_layout.setRefreshing(true);
            headRefreshing();
        }
    }

    /**
     * 菜单选项
     *
     * @param items
     * @param cardBean
     */
    private void popSelect(List<String> items, HXShopApplyCardListBean.HXShopApplyCardResultBean.HXShopApplyCardBean cardBean) {
        // DialogUtils.popDialog takes an array, so the menu list is copied into one in the same
        // order.
        String[] itemsStr = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            itemsStr[i] = items.get(i);
        }
        DialogUtils.popDialog(context,
                itemsStr,
                "操作",
                Color.parseColor("#ffffff"),
                Color.parseColor("#ff401b"),
                new DialogUtils.ItemCall() {
                    @Override
                    public void onIndexCall(int index, String item) {
                        // Actions are matched by their visible text, so these strings must be
                        // exactly the ones that getItemsStr adds.
                        if (item.equals("修改资料")) {
                            Intent intent = new Intent(context, ShopApplyCardUpdateActivity.class);
                            intent.putExtra("id", cardBean.getId());
                            startActivityForResult(intent, 1);
                        } else if (item.equals("立即支付")) {
                            getPayParames(cardBean);
                        }
                    }
                }
        );
    }

    /**
     * 根据状态获取菜单状态
     *
     * @param stateStrs
     * @return
     */
    private List<String> getItemsStr(String[] stateStrs) {
        List<String> items = new ArrayList<>();
        // "待支付" and "支付失败" get both edit and pay, "待审核" and "审核通过" get nothing, and "审核未通过" gets
        // edit only. Any other state also yields an empty list, so no menu opens.
        if (stateStrs[0].equals("待支付") || stateStrs[0].equals("支付失败")) {
            items.add("修改资料");
            items.add("立即支付");
        } else if (stateStrs[0].equals("待审核") || stateStrs[0].equals("审核通过")) {
        } else if (stateStrs[0].equals("审核未通过")) {
            items.add("修改资料");
        }
        return items;
    }

    /**
     * 开始支付
     *
     * @param cardBean
     */
    private void getPayParames(HXShopApplyCardListBean.HXShopApplyCardResultBean.HXShopApplyCardBean cardBean) {
        // This endpoint takes its parameters in the query string rather than in a map, and
        // merchant_id carries the entry's id.
        String path = Constant.获取卡片的支付参数 +
                "?user_id=" + mUser_id +
                "&auth_key=" + mAuth_key +
                "&merchant_id=" + cardBean.getId();
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, "", new AsyncTaskJsonUtil.ResultCallBack() {

            @Override
            public void ResponseResult(String json) {
                Gson gson =new Gson();
                AlipayBean alipayBean=gson.fromJson(json, AlipayBean.class);
                if (success(alipayBean)) {
                    // The Alipay helper is built from the app id, key and URL returned in the
                    // response, with null as its third argument.
                    AlipayUtil alipayUtil=new AlipayUtil(
                            ShopApplyCardListActivity.this,
                            alipayBean.getResult().getApp_id(),
                            null,
                            alipayBean.getResult().getPrivate_key(),
                            alipayBean.getResult().getUrl()
                    );
                    alipayUtil.pay(
                            alipayBean.getResult().getShop_title(),
                            alipayBean.getResult().getShop_content(),
                            alipayBean.getResult().getMoney(),
                            alipayBean.getResult().getOrder(),
                            new AlipayUtil.PayResultCallBack() {
                                @Override
                                public void payResultCall(String resultStatus) {
                                    // Once the pay call reports back, the entry is set to
                                    // pay_state 2 and merchant_state 1 locally and the list is
                                    // redrawn, without a new request.
                                    cardBean.setPay_state(2);
                                    cardBean.setMerchant_state(1);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                    );
                } else {
                    ToastUtil.showToast(context,alipayBean.getErr_msg()+"");
                }
            }
        });
        jsonUtil.execute(path);
    }
}
