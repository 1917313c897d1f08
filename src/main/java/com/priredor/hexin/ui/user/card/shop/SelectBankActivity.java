/*
 * Lets the user pick one of their bank cards and hands it back to the calling screen. The list is
 * fetched with the user id and auth key in the query string. After every load, the card whose id
 * came in as "bankid" is marked in the adapter's map. Tapping a row moves that mark, returns the
 * card under "bankbean" with RESULT_OK and finishes. The add-card row opens HXAddBankActivity with
 * request code 2, and a successful return reloads the list.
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
import com.priredor.hexin.adapter.HXBankListSelectAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.HXBankListBean;
import com.priredor.hexin.ui.user.card.HXAddBankActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectBankActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipe_layout;
    /**
     * Shared with the adapter, so row positions index this list.
     */
    private List<HXBankListBean.HXBankBean> resultList = new ArrayList<>();
    private HXBankListSelectAdapter mAdapter;
    /**
     * Clears the mark on the previous card, sets it on the tapped card, and remembers the new id.
     * It then returns the tapped bean as the result. The false entry keeps one card marked at a
     * time.
     */
    BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            HXBankListBean.HXBankBean bankBean = resultList.get(position);
            Map<String, Boolean> map = mAdapter.getMap();
            // An empty bankId means no card was marked, so there is nothing to clear.
            if (bankId != null && !bankId.equals("")) {
                map.put(bankId, false);
            }
            map.put(bankBean.getId(), true);
            bankId = bankBean.getId();
            mAdapter.notifyDataSetChanged();
            Intent intent = new Intent();
            intent.putExtra("bankbean", bankBean);
            setResult(RESULT_OK, intent);
            finish();
        }
    };
    /**
     * Id of the marked card, or "" when none is marked; onCreate turns a missing extra into "".
     */
    private String bankId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_bank);
        bankId = getIntent().getStringExtra("bankid");
        // Normalising null to "" lets the later checks treat both cases as "nothing selected".
        if (bankId == null) {
            bankId = "";
        }
        findView();
        initData();
    }

    private void findView() {
        findViewById(R.id.lay_rela_add_bank).setOnClickListener(this);
        mSwipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mAdapter = new HXBankListSelectAdapter(resultList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(onItemClickListener);
        mTxt_empty_hint.setText("您还没有添加银行卡");
        mAdapter.setEmptyView(mEmptyView);
        mSwipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        // Setting refreshing from code does not fire onRefresh, so the delayed first load calls
        // initData itself.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipe_layout.setRefreshing(true);
                initData();
            }
        }, 500);

    }


    /**
     * Each response replaces the whole list; there is no paging. The map argument is null because
     * the parameters travel in the URL.
     */
    private void initData() {
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(null, new AsyncTaskJsonUtil.ResultCallBack() {

            @Override
            public void ResponseResult(String json) {
                mSwipe_layout.setRefreshing(false);
                Gson gson = new Gson();
                HXBankListBean listBean = gson.fromJson(json, HXBankListBean.class);
                // Status 1 means success; on any other status the list is left as it was and
                // err_msg is toasted.
                if (listBean.getStatus() == 1) {
                    resultList.clear();
                    resultList.addAll(listBean.getResult());
                    // The mark is set again after each reload, keyed by card id, so the
                    // preselected card stays marked when the rows are rebuilt.
                    if (bankId != null && !bankId.equals("")) {
                        mAdapter.getMap().put(bankId, true);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(context, "" + listBean.getErr_msg());
                }
            }
        });
        jsonUtil.execute(Constant.银行卡列表 + "?user_id=" + mUser_id + "&auth_key=" + mAuth_key);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_rela_add_bank://添加账户
                Intent intent = new Intent(context, HXAddBankActivity.class);
                // Request code 2 is the one onActivityResult checks for.
                startActivityForResult(intent, 2);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the add screen reports RESULT_OK; a cancelled add leaves the list
        // untouched.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            mSwipe_layout.setRefreshing(true);
            initData();
        }
    }
}
