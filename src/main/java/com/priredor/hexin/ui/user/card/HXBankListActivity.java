/*
 * Lists the user's bound bank cards. The list loads half a second after creation, on every
 * pull-to-refresh, and when HXAddBankActivity comes back with RESULT_OK. A long press opens an
 * action sheet whose only entry starts unbinding. Unbinding goes through a password step, which
 * may first require a verification step, then sends a delete request and drops the card from the
 * local list. resultList is the one list the adapter shows, so every reload and removal changes it
 * in place.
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

import com.pelronia.huihui.utils.DialogUtils;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.HXBankListAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.AlertBean;
import com.priredor.hexin.bean.HXBankListBean;
import com.priredor.hexin.utils.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 银行卡列表
 */

public class HXBankListActivity extends BaseActivity implements View.OnClickListener {
    private SwipeRefreshLayout mSwipe_layout;
    private RecyclerView mRecyclerView;
    /**
     * The adapter is built on this exact instance, so it is only cleared, filled and edited, never
     * reassigned.
     */
    private List<HXBankListBean.HXBankBean> resultList =new ArrayList<>();
    private HXBankListAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_bank_list);
        findView();
    }

    private void findView() {
        findViewById(R.id.lay_rela_add_bank).setOnClickListener(this);
        mSwipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new HXBankListAdapter(resultList);
        mRecyclerView.setAdapter(mAdapter);
        // mTxt_empty_hint and mEmptyView come from BaseActivity; the hint text is set before the
        // view is attached as the adapter's empty view.
        mTxt_empty_hint.setText("您还没有添加银行卡");
        mAdapter.setEmptyView(mEmptyView);
        mAdapter.setOnItemClickListener(onItemClickListener);

        mSwipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        // The Handler runs this on the thread that created it, here the main thread, 500 ms after
        // onCreate. The spinner is switched on first because the response callback in initData
        // switches it off.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipe_layout.setRefreshing(true);
                initData();
            }
        },500);
    }

    /**
     * Sends user_id and auth_key as query parameters on the list URL. Every reply stops the
     * spinner. Status 1 replaces the list contents; any other status leaves the old list and shows
     * err_msg.
     */
    private void initData() {
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(null, new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                mSwipe_layout.setRefreshing(false);
                Gson gson =new Gson();
                HXBankListBean listBean = gson.fromJson(json, HXBankListBean.class);
                if (listBean.getStatus()==1){
                    resultList.clear();
                    resultList.addAll(listBean.getResult());
                    mAdapter.notifyDataSetChanged();
                }else {
                    ToastUtil.showToast(context,""+listBean.getErr_msg());
                }
            }
        });
        jsonUtil.execute(Constant.银行卡列表+"?user_id="+mUser_id+"&auth_key="+mAuth_key);
    }
    /**
     * Only the long-press callback is implemented. The sheet has a single entry, so index 0 is the
     * only choice that leads anywhere.
     */
    HXBankListAdapter.OnItemClickListener onItemClickListener = new HXBankListAdapter.OnItemClickListener() {
        @Override
        public void onLongClickListener(final HXBankListBean.HXBankBean item) {
            String[] sheetTitle = new String[]{"解除绑定"};
            DialogUtils.showActionSheet(context, sheetTitle, new DialogUtils.ItemCall() {
                @Override
                public void onIndexCall(int index, String items) {
                    if (index == 0){
                        inputPwd(item);
                    }
                }
            });
        }
    };

    /**
     * When the base class's getCurrentUserIsPwd() returns true, the password dialog opens straight
     * away. Otherwise HXVerifyCardPwd runs first and opens the same dialog from its callback.
     */
    private void inputPwd(final HXBankListBean.HXBankBean item) {
        if (getCurrentUserIsPwd()){
            ShowInputPwdDiialog(item);
        }else {
            HXVerifyCardPwd(new OnVerifyPwdListener() {
                @Override
                public void onVerifyPwd() {
                    ShowInputPwdDiialog(item);
                }
            });
        }
    }

    private void ShowInputPwdDiialog(final HXBankListBean.HXBankBean item) {
        DialogUtil.showInputPwdDialog(context, new DialogUtil.RefreshInputPwd() {
            @Override
            public void refreshInputPwd(String s) {
                deleteBankCard(item,s);
            }
        });
    }

    /**
     * Posts user_id, auth_key, the card's id and the entered password. On success the card is
     * removed from the local list without reloading it from the server.
     */
    private void deleteBankCard(final HXBankListBean.HXBankBean item, String s) {
        Map<String ,String > map = new HashMap<>();
        map.put("user_id",mUser_id);
        map.put("auth_key",mAuth_key);
        map.put("bank_id",item.getId());
        map.put("pass",s);
        String path = Constant.删除绑定银行卡;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                Gson gson =new Gson();
                AlertBean alertBean = gson.fromJson(json, AlertBean.class);
                if (success(alertBean)){
                    ToastUtil.showToast(context,"解绑成功");
                    // remove(Object) matches by equals; item came from this same list through the
                    // adapter, so the card the user pressed is the one removed.
                    resultList.remove(item);
                    mAdapter.notifyDataSetChanged();
                }else {
                    ToastUtil.showToast(context,""+alertBean.getErr_msg());
                }
            }
        });
        jsonUtil.execute(path);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.lay_rela_add_bank:{
                Intent intent = new Intent(context,HXAddBankActivity.class);
                // Request code 1 is the value onActivityResult checks for before reloading.
                startActivityForResult(intent,1);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out of the add screen gives a result other than RESULT_OK, so no reload happens.
        if (resultCode == RESULT_OK && requestCode == 1){
            mSwipe_layout.setRefreshing(true);
            initData();
        }
    }
}
