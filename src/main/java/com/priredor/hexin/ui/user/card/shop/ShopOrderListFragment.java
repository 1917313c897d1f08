/*
 * Shows one page of a shop's orders, filtered by status, with pull-to-refresh and load-more
 * paging, and handles the order actions raised by HXShopOrderAdapter. getInstance stores the
 * status and shop id, onViewCreated restores them from the arguments and builds the list, and a
 * delayed first refresh then starts loading. refreshHeadAction and loadMoreAction set currentPage
 * and isHeadRefresh, and initData sends a request whose callback replaces or appends to
 * resultList, the list the adapter shows. The delivery screen reports back through
 * onActivityResult, which marks that order as shipped.
 */
package com.priredor.hexin.ui.user.card.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelronia.huihui.utils.DialogUtils;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.HXShopOrderAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseFragment;
import com.priredor.hexin.bean.AlertBean;
import com.priredor.hexin.bean.ShopOrderGoodsBean;
import com.priredor.hexin.bean.ShopOrderListBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopOrderListFragment extends BaseFragment {


    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyclerView;
    private HXShopOrderAdapter mAdapter;

    /**
     * The all-orders tab also uses -1, which is sent as an empty order_state.
     */
    private int orderState; //订单状态：10-未付款；20-已付款；30-已发货；40-已收货； 0-已取消
    private int currentPage; //当前页码
    private boolean isHeadRefresh; //判断是否为下拉刷新

    private String shopId;
    /**
     * This list is shared with mAdapter. It is only changed in place and then followed by
     * notifyDataSetChanged; it is never reassigned.
     */
    private List<ShopOrderListBean.ShopOrderResultBean.ShopOrderBean> resultList = new ArrayList<>();

    /**
     * Sets the fields for immediate use and also writes them into the arguments Bundle, which is
     * what survives when the framework recreates the fragment.
     */
    public static ShopOrderListFragment getInstance(int orderState,String shopId) {
        ShopOrderListFragment fragment = new ShopOrderListFragment();
        fragment.orderState = orderState;
        fragment.shopId = shopId;
        Bundle args = new Bundle();
        args.putInt("orderState", orderState);
        args.putString("shopId", shopId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hx_shop_order_list,container,false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            // The field values serve as defaults, so a fragment built by getInstance keeps its
            // values even if a key is missing.
            orderState = getArguments().getInt("orderState", orderState);
            shopId = getArguments().getString("shopId", shopId);
        }

        initView(view);
    }


    private void initView(View view) {
        mSwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));

        mAdapter = new HXShopOrderAdapter(resultList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(mEmptyView);

        mAdapter.setOnOrderItemClickListener(onOrderItemClickListener);

        //下拉刷新
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshHeadAction();
            }
        });

        //加载更多
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreAction();
            }
        }, mRecyclerView);


        // Shows the spinner and calls refreshHeadAction directly, because setRefreshing(true) does
        // not invoke the OnRefreshListener.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefresh.setRefreshing(true);
                refreshHeadAction();
            }
        },500);


    }

    //下拉刷新
    private void refreshHeadAction() {
        // Restarts at page 1; isHeadRefresh tells the callback to clear resultList before adding
        // the reply.
        currentPage = 1;
        isHeadRefresh = true;
        initData();
    }

    //加载更多
    private void loadMoreAction() {
        // The page moves forward before the request is sent. A failed reply steps currentPage
        // back, so if page 3 fails it returns to 2 and the next load-more asks for page 3 again.
        currentPage ++;
        isHeadRefresh = false;
        initData();
    }

    private void initData() {
        Map<String,String> map = new HashMap<>();
        map.put("userid", mUser_id);
        map.put("auth_key", mAuth_key);
        map.put("p",currentPage+"");
        map.put("evaluation_state","0");
        // -1 becomes an empty string; any other state is sent as its number, so 20 becomes "20".
        map.put("order_state",orderState==-1?"":""+orderState);
        map.put("store_id",shopId);

        // Captures which kind of request this is, because isHeadRefresh may change before the
        // reply arrives.
        final boolean headRefresh = isHeadRefresh;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(map, new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {

                // A load-more reply that arrives after a newer head refresh is ignored.
                if (!headRefresh && isHeadRefresh) {
                    return;
                }

                if(mSwipeRefresh.isRefreshing()) {
                    mSwipeRefresh.setRefreshing(false);
                }

                ShopOrderListBean listBean = new Gson().fromJson(json,ShopOrderListBean.class);
                if (success(listBean)) {

                    int nextPage = listBean.getResult().getNext_page();

                    if (headRefresh) {
                        resultList.clear();
                    }
                    resultList.addAll(listBean.getResult().getOrder_list());

                    mAdapter.notifyDataSetChanged();

                    // A next_page of 1 is taken to mean more pages exist, so load-more stays
                    // active; any other value ends paging for this list.
                    if (nextPage == 1) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }

                } else {
                    ToastUtil.showToast(context,listBean.getErr_msg()+"");
                    // A failed head refresh keeps the old list and page. Only a failed load-more
                    // undoes its page step and marks the load-more as failed.
                    if (!headRefresh) {
                        currentPage --;
                        mAdapter.loadMoreFail();
                    }
                }

            }
        });
        jsonUtil.execute(Constant.订单列表);

    }


    HXShopOrderAdapter.OnOrderItemClickListener onOrderItemClickListener = new HXShopOrderAdapter.OnOrderItemClickListener() {
        @Override
        public void onGoodsItemClick(ShopOrderListBean.ShopOrderResultBean.ShopOrderBean orderBean, ShopOrderGoodsBean goodsBean) {
            Intent intent = new Intent(context, ShopOrderDetailActivity.class);
            orderBean.getExtend_member();
            // Passes the order's goods list and buyer as the extras that ShopOrderDetailActivity
            // reads under ordergoods and ordermember.
            intent.putExtra("ordergoods", (Serializable) orderBean.getExtend_order_goods());
            intent.putExtra("ordermember",orderBean.getExtend_member());
            startActivity(intent);

        }

        @Override
        public void onRemindPayClick(ShopOrderListBean.ShopOrderResultBean.ShopOrderBean orderBean) {
            RemindPayAction(orderBean);
        }

        @Override
        public void onDeliverGoodsClick(ShopOrderListBean.ShopOrderResultBean.ShopOrderBean orderBean) {
            Intent intent = new Intent(context, ShopDeliverGoodsActivity.class);
            intent.putExtra("orderid",orderBean.getOrder_id());
            intent.putExtra("shopid",shopId);
            // The order's index in resultList is sent out and comes back in the result data, so
            // onActivityResult can find the row to update.
            intent.putExtra("position",resultList.indexOf(orderBean));
            startActivityForResult(intent,1000);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1000 matches the launch of the delivery screen, and the code acts only when
        // that screen also returns result code 1000.
        if (requestCode==1000 && resultCode==1000) {
            int position = data.getIntExtra("position",0);

            // The row is updated only while the index still falls inside the current list. It is
            // set to state 30, the shipped state in the orderState comment, and the list is
            // redrawn.
            if (resultList.size()>position) {
                resultList.get(position).setOrder_state("30");
            }

            mAdapter.notifyDataSetChanged();
        }


    }

    //提醒付款
    private void RemindPayAction(ShopOrderListBean.ShopOrderResultBean.ShopOrderBean orderBean) {
        // Sends the user credentials and the order id. On success a dialog confirms the buyer was
        // reminded; otherwise the server's error message is shown as a toast.
        Map<String, String> map = new HashMap<>();
        map.put("userid", mUser_id);
        map.put("auth_key", mAuth_key);
        map.put("order_id",orderBean.getOrder_id());

        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context,map,"", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {

                AlertBean alertBean = new Gson().fromJson(json,AlertBean.class);
                if (success(alertBean)) {
                    DialogUtils.alertDialog(context, "提示", "提醒买家付款成功", "确定", null, null);
                } else {
                    ToastUtil.showToast(context, alertBean.getErr_msg() + "");
                }
            }
        });

        jsonUtil.execute(Constant.提醒发货);
    }

}
