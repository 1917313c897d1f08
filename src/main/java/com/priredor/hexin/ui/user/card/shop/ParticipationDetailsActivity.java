/*
 * Shows the detail rows of one dividend action for a shop in a pull-to-refresh list. The shop id
 * and action_sn come from the launching intent. Each load posts them with the user credentials to
 * Constant.分红详情 and replaces the whole list with the result. The list instance is shared with the
 * adapter, so it is changed in place and the adapter is notified rather than rebuilt.
 */
package com.priredor.hexin.ui.user.card.shop;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.HxParticipationDetailAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.HXBonusDetailListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分红记录详情
 */
public class ParticipationDetailsActivity extends BaseActivity {
    private RecyclerView mRecycler_view;
    private SwipeRefreshLayout mSwipe_layout;
    private String shopId;
    private HxParticipationDetailAdapter mAdapter;
    private String action_sn;

    /**
     * Backing list handed to the adapter in initView; it must be cleared and refilled in place,
     * because a new list would not be seen by the adapter.
     */
    private List<HXBonusDetailListBean.HXBonusDetailBean> listOrder = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_participation_detail);

        shopId = getIntent().getStringExtra("shopid");
        action_sn = getIntent().getStringExtra("action_sn");

        initView();
    }

    private void initView() {
        mSwipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mRecycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mRecycler_view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mAdapter = new HxParticipationDetailAdapter(listOrder);
        mRecycler_view.setAdapter(mAdapter);
        mAdapter.setEmptyView(mEmptyView);
        mSwipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        // The first load runs 500 ms after setup and switches the spinner on itself; later loads
        // come from the swipe listener.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipe_layout.setRefreshing(true);
                initData();
            }
        }, 500);
    }

    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        map.put("shop_id", shopId);
        map.put("action_sn", action_sn);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(map, new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                // The spinner is stopped before parsing, so it turns off for both success and
                // error responses.
                mSwipe_layout.setRefreshing(false);
                Gson gson = new Gson();
                HXBonusDetailListBean listBean = gson.fromJson(json, HXBonusDetailListBean.class);
                if (success(listBean)) {
                    // There is no paging here: every successful response replaces the list
                    // completely.
                    listOrder.clear();
                    listOrder.addAll(listBean.getResult());
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(context, "" + listBean.getErr_msg());
                }
            }
        });
        jsonUtil.execute(Constant.分红详情);
    }
}
