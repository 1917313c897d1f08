/*
 * Lists the current user's receipts in a pull-to-refresh list and opens them full screen when one
 * is tapped. initData posts the user's nick and phone, replaces the contents of resultList with
 * the reply and notifies the adapter, which holds that same list. The first load runs half a
 * second after the views are built, and each later pull runs it again. A tap rebuilds
 * bigImgBeanList from every receipt and passes it to the image viewer with the tapped position.
 */
package com.priredor.hexin.ui.user.card;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.DemoHelper;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.HXReceiptAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.BigImgBean;
import com.priredor.hexin.bean.HXReceiptListBean;
import com.priredor.hexin.ui.EaseShowBigImageActivity1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HXReceiptActivity extends BaseActivity {

    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyclerView;
    private HXReceiptAdapter mAdapter;
    /**
     * Owned by this activity and shared by reference with the adapter, so it is cleared and
     * refilled in place and never reassigned.
     */
    private List<HXReceiptListBean.HXReceiptBean> resultList = new ArrayList<>();
    /**
     * Image entries for the viewer, rebuilt from resultList on every tap.
     */
    private List<BigImgBean> bigImgBeanList =new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_receipt);
        findView();
    }

    private void findView(){
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The adapter receives resultList itself, so changes made in initData show up after
        // notifyDataSetChanged.
        mAdapter = new HXReceiptAdapter(resultList);
        mRecyclerView.setAdapter(mAdapter);
        // mEmptyView comes from BaseActivity and is shown while resultList is empty.
        mAdapter.setEmptyView(mEmptyView);
        mAdapter.setOnItemClickListener(onItemClickListener);

        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        // After 500 ms the spinner is turned on and the data is loaded directly, because setting
        // refreshing in code does not fire the onRefresh listener.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefresh.setRefreshing(true);
                initData();
            }
        },500);
    }

    private void initData(){
        Map<String, String> map = new HashMap<>();
        // The request identifies the user by nick and phone from DemoHelper, not by user id and
        // auth key.
        map.put("name", DemoHelper.getInstance().getCurrentUserNick());
        map.put("phone", DemoHelper.getInstance().getCurrentUserPhone());
        AsyncTaskJsonUtil jsonUtils = new AsyncTaskJsonUtil(map, new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String result) {
                // The spinner is stopped before the reply is parsed, so it stops whatever the
                // status turns out to be.
                if (mSwipeRefresh.isRefreshing()) {
                    mSwipeRefresh.setRefreshing(false);
                }
                HXReceiptListBean receiptListBean = new Gson().fromJson(result, HXReceiptListBean.class);
                // On status 1 the list is replaced entirely, so repeated refreshes never duplicate
                // rows; other statuses keep the old rows and show the info text.
                if (receiptListBean.getStatus() == 1) {
                    resultList.clear();
                    resultList.addAll(receiptListBean.getResault());
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(context, "" + receiptListBean.getInfo());
                }
            }
        });
        jsonUtils.execute(Constant.收据);
    }

    BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            bigImgBeanList.clear();
            // One entry is added per receipt in list order, so viewer index i matches row i and
            // the adapter position can be passed unchanged.
            for (HXReceiptListBean.HXReceiptBean receiptBean : resultList){
                // The first argument is null and the second is the receipt's value.
                bigImgBeanList.add(new BigImgBean(null,receiptBean.getValue()));
            }

            Intent intent = new Intent(context, EaseShowBigImageActivity1.class);
            // The cast selects the Serializable overload of putExtra for the ArrayList.
            intent.putExtra("imgpaths", (Serializable) bigImgBeanList);
            intent.putExtra("position", position);
            startActivity(intent);
        }
    };
}
