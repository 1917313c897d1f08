/*
 * Lists the current user's journeys fetched from the server and opens the map screen for one that
 * is still running. onCreate builds the views, attaches the adapter to the shared resultBeen list,
 * registers pull-to-refresh and item clicks, then loads the list. Each load replaces the list
 * contents and stops the refresh spinner. Tapping an entry whose comd_over is "0" starts
 * HXRedArmyCenterActivity with that entry's id, chat room id and head office id; any other entry
 * only shows a toast.
 */
package com.priredor.hexin.ui.apply.redArmyCenter;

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
import com.priredor.hexin.adapter.HXRedArmyJourneyAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.HXRedArmyJourneyBean;

import java.util.ArrayList;
import java.util.List;

public class HXRedArmyJourneyActivity extends BaseActivity {
    private SwipeRefreshLayout mSwipe_layout;
    private RecyclerView mRecycler_view;
    private HXRedArmyJourneyAdapter mAdapter;
    /**
     * False for the first load; the pull-to-refresh listener sets it to true, it stays true
     * afterwards, and it is handed to AsyncTaskJsonUtil on each request.
     */
    private boolean mRefreshFlag;

    /**
     * The adapter holds this same list object, so loads clear and refill it in place rather than
     * assigning a new list.
     */
    private List<HXRedArmyJourneyBean.HXRedArmyJournerResultBean> resultBeen = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_redarmy_journey);
        // Order matters: initAdapter needs the recycler view from initView, and initListener needs
        // the adapter.
        initView();
        initAdapter();
        initListener();
        initData();
    }

    private void initListener() {
        mSwipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {


            @Override
            public void onRefresh() {
                mRefreshFlag = true;
                initData();
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only entries with comd_over "0" open the map; position indexes resultBeen
                // directly, and the extra names must match those HXRedArmyCenterActivity reads
                // ("addressID", "chatroomid", "headofficeid").
                if (resultBeen.get(position).getComd_over().equals("0")){
                    Intent mIntent = new Intent();
                    mIntent.setClass(context, HXRedArmyCenterActivity.class);
                    //传值
                    mIntent.putExtra("addressID",resultBeen.get(position).getId());
                    mIntent.putExtra("chatroomid",resultBeen.get(position).getChatroomid());
                    mIntent.putExtra("headofficeid",resultBeen.get(position).getHq());
                    startActivity(mIntent);
                }else {
                    ToastUtil.showToast(context,"当前任务已结束");
                }
            }
        });
    }

    private void initAdapter() {
        mRecycler_view.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        mAdapter = new HXRedArmyJourneyAdapter(resultBeen);
        mRecycler_view.setAdapter(mAdapter);
        // Shown by the adapter while resultBeen is empty, including before the first response
        // arrives.
        mAdapter.setEmptyView(mEmptyView);
    }

    private void initView() {
        mSwipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mRecycler_view = (RecyclerView) findViewById(R.id.recycler_view);
    }

    private void initData() {

        // uri
        String path = Constant.红军行程 + "?soldier_name=" + mUser_id;
        // 请求网络
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, mRefreshFlag, true, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {

                // json 转成 bean对象
                Gson gson = new Gson();
                HXRedArmyJourneyBean listBean = gson.fromJson(json, HXRedArmyJourneyBean.class);

                 // Status 1 replaces the list and notifies the adapter; any other status shows
                 // err_msg in a toast and keeps the old entries.
                 if (listBean.getStatus() == 1){
                     // 判断状态是否成功，如果成功，展示到列表，否则显示 异常信息
                     resultBeen.clear();
                     resultBeen.addAll(listBean.getResult());
                     mAdapter.notifyDataSetChanged();
                 }else{
                     ToastUtil.showToast(context,"" + listBean.getErr_msg());
                 }
                // 去掉下拉刷新
                if (mSwipe_layout.isRefreshing()) {
                    // Runs whether or not the status was 1, so a failed refresh does not leave the
                    // spinner running.
                    mSwipe_layout.setRefreshing(false);
                }
            }
        });

        jsonUtil.execute(path);
    }


}
