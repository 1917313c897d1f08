/*
 * Shows a searchable list of industries and returns the chosen one to the caller. initData fetches
 * the full list, gives the adapter its own copy and applies the current search text again. Typing
 * in the query box filters that copy into resultList, which is the list the adapter draws. Tapping
 * a row returns its id and name with RESULT_OK and closes the screen. Pull-to-refresh fetches the
 * list again and keeps the current filter.
 */
package com.priredor.hexin.ui.user.card.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.HXIndustryListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopIndustryActivity extends BaseActivity {

    private EditText mEdt_query;
    private ImageButton clearSearch;
    private SwipeRefreshLayout mSwipe_layout;
    private RecyclerView mRecyclerView;
    private HXIndustryAdapter mAdapter;
    /**
     * Passed to AsyncTaskJsonUtil; it is false for the first load and becomes true once the user
     * has pulled to refresh.
     */
    private boolean mIsRefresh;
    /**
     * Holds only the rows that match the current search. The full set is kept in the adapter's
     * copyGroupsList.
     */
    private List<HXIndustryListBean.HXIndustryBean> resultList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_shop_industry);
        findView();
        initData();
    }

    private void findView() {
        mEdt_query = (EditText) findViewById(R.id.query);
        clearSearch = (ImageButton) findViewById(R.id.search_clear);
        mSwipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mAdapter = new HXIndustryAdapter(resultList);
        mRecyclerView.setAdapter(mAdapter);

        //设置下拉刷新
        mSwipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsRefresh = true;
                initData();
            }
        });

        // 清除搜索条件
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged, which restores the full list and hides
                // this button.
                mEdt_query.getText().clear();
                hideSoftKeyboard();
            }
        });

        mEdt_query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The list is filtered again on every keystroke, against the last loaded copy.
                mAdapter.filter(s);
                if (s.length() > 0) {
                    clearSearch.setVisibility(View.VISIBLE);
                } else {
                    clearSearch.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the filtered resultList, so the returned row is the one tapped
                // even while a search is active.
                HXIndustryListBean.HXIndustryBean industryBean = resultList.get(position);
                Intent intent = new Intent();
                intent.putExtra("id", industryBean.getId());
                intent.putExtra("name", industryBean.getName());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, mIsRefresh, true, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                if (mSwipe_layout.isRefreshing()) {
                    mSwipe_layout.setRefreshing(false);
                }
                Gson gson = new Gson();
                HXIndustryListBean listBean = gson.fromJson(json, HXIndustryListBean.class);
                if (listBean.getStatus() == 1) {
                    // Order matters here: setFilterData must copy the fresh rows before filter
                    // clears resultList and rebuilds it from that copy.
                    resultList.clear();
                    resultList.addAll(listBean.getResult());
                    mAdapter.setFilterData(resultList);
                    // Applying the query again keeps an active search in place after a refresh.
                    // With an empty query, all rows are shown.
                    mAdapter.filter(mEdt_query.getText());
                } else {
                    ToastUtil.showToast(context, listBean.getErr_msg() + "");
                }
            }
        });
        jsonUtil.execute(Constant.行业列表);
    }

    private class HXIndustryAdapter extends BaseQuickAdapter<HXIndustryListBean.HXIndustryBean, BaseViewHolder> {
        /**
         * Holds the full, unfiltered result of the last load. filter reads from it and never
         * changes it.
         */
        private List<HXIndustryListBean.HXIndustryBean> copyGroupsList = new ArrayList<>();

        public HXIndustryAdapter(List<HXIndustryListBean.HXIndustryBean> data) {
            super(R.layout.adapter_shop_industry_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HXIndustryListBean.HXIndustryBean item) {
            helper.setText(R.id.name, item.getName());
        }

        public void setFilterData(List<HXIndustryListBean.HXIndustryBean> data) {
            copyGroupsList.clear();
            copyGroupsList.addAll(data);
        }

        /**
         * Rebuilds resultList from copyGroupsList. A null or empty query takes every row;
         * otherwise it keeps the rows whose name contains the query anywhere, case-sensitive.
         * Example: the query "ab" keeps "cab" and "abc" but not "AB".
         */
        public void filter(CharSequence prefix) {
            resultList.clear();
            if (prefix == null || prefix.length() == 0) {
                resultList.addAll(copyGroupsList);
            } else {
                String prefixString = prefix.toString();
                ArrayList<HXIndustryListBean.HXIndustryBean> newValues = new ArrayList<>();
                for (HXIndustryListBean.HXIndustryBean industryBean : copyGroupsList) {
                    String name = industryBean.getName();
                    if (name.contains(prefixString)) {
                        newValues.add(industryBean);
                    }
                }
                resultList.addAll(newValues);
            }
            notifyDataSetChanged();
        }
    }
}
