/*
 * Shows the detail lines of a single bill, identified by the action_sn and reason extras that
 * HXBillListActivity passes in. An activitytype of 1 selects the merchant-flow title and endpoint,
 * and any other value, including the default 0, selects the personal bill. Data loads once on
 * creation and again on each pull-to-refresh. Each successful reply replaces the whole list,
 * wrapping every line as an HXBillDetailEntity of type 1.
 */
package com.priredor.hexin.ui.user.card;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.HXBillDetailAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.HXBillDetailEntity;
import com.priredor.hexin.bean.HXBillDetailListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账单详情
 */

public class HXBillDetailActivity extends BaseActivity {
    private SwipeRefreshLayout mSwipe_layout;
    private RecyclerView mRecycler_view;
    /**
     * False for the load in onCreate and set to true once the user pulls to refresh; it is passed
     * to AsyncTaskJsonUtil with each request.
     */
    private boolean isRefresh;
    private HXBillDetailAdapter mAdapter;
    private String mAction_sn;
    private String mReason;
    private int mActivityType;
    private TextView mTxt_title_name;
    private String path;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hexin_bill_detail);
        mAction_sn = getIntent().getStringExtra("action_sn");
        mReason = getIntent().getStringExtra("reason");
        // Defaults to 0 when the extra is absent, which selects the personal-bill branch in
        // findView.
        mActivityType = getIntent().getIntExtra("activitytype",0);
        findView();
        initData();
    }

    private void findView() {
        mTxt_title_name = (TextView) findViewById(R.id.txt_title_name);
        // path must be set before initData runs, which is why onCreate calls findView first.
        if (mActivityType == 1){
            mTxt_title_name.setText("流水详情");
            path = Constant.商户流水详情;
        }else {
            mTxt_title_name.setText("账单详情");
            path = Constant.账单详情;
        }
        mSwipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mRecycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mRecycler_view.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        mAdapter = new HXBillDetailAdapter(resultList);
        mRecycler_view.setAdapter(mAdapter);

        mSwipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                initData();
            }
        });
    }

    /**
     * Although it is declared below findView, this field is set when the activity object is
     * constructed, so the adapter receives a non-null list.
     */
    private List<HXBillDetailEntity> resultList =new ArrayList<>();

    private void initData() {
        Map<String ,String > map = new HashMap<>();
        map.put("user_id",mUser_id);
        map.put("auth_key",mAuth_key);
        map.put("action_sn",mAction_sn);
        map.put("reason",mReason);
        // Posts user_id, auth_key, action_sn and reason as the request body. A missing extra is
        // put into the map as null.
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, isRefresh, true, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                mSwipe_layout.setRefreshing(false);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // The bean is built from the JSONObject directly instead of through Gson, so a
                    // malformed reply ends at the JSONException catch.
                    HXBillDetailListBean listBean = new HXBillDetailListBean(jsonObject);
                    if (listBean.getStatus()==1){
                        resultList.clear();
                        for (HXBillDetailListBean.HXBillDetailBean detailBean :listBean.getResult()){
                            resultList.add(new HXBillDetailEntity(1,detailBean));
                        }
                        mAdapter.notifyDataSetChanged();
                    }else {
                        // A status other than 1 keeps whatever lines are already shown.
                        ToastUtil.showToast(context,listBean.getErr_msg());
                    }

                } catch (JSONException e) {
                    // The spinner has already been stopped above, so a parse failure leaves a
                    // static list rather than a spinning one.
                    e.printStackTrace();
                }
            }
        });
        jsonUtil.execute(path);
    }
}
