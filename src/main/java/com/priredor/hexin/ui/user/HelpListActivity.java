/*
 * Searches help articles by keyword and shows them in a paged list with pull-to-refresh and
 * load-more. A new search, a swipe or the first load fetches page 0 and replaces the list, while
 * load-more fetches the next page and appends it. initData sends the request, and its callback
 * reads the shared paging state (currentPage, mRefreshHead, isRefresh) to decide whether to
 * replace or append, when paging ends and how to undo a failed page. Tapping a row opens
 * HelpDetailActivity for that article.
 */
package com.priredor.hexin.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.HelpListBean;
import com.priredor.hexin.utils.MyDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpListActivity extends BaseActivity {
    protected ImageButton clearSearch;
    protected EditText query;
    private HelpeAdapter mAdapter;

    private RecyclerView mRecycler_view;
    private SwipeRefreshLayout mSwipe_layout;
    /**
     * True while the current request should replace the list rather than append to it; the first
     * load from onCreate uses this default.
     */
    private boolean mRefreshHead = true;

    /**
     * Zero-based page number sent as page; it is rolled back after a failed load-more so the next
     * attempt asks for the same page.
     */
    private int currentPage;
    private int page_total;

    private List<HelpListBean.HelpBean> resultList = new ArrayList<>();//搜索数据源

    /**
     * False only for the request made from onCreate; every later path sets it to true before
     * calling initData, which passes it to AsyncTaskJsonUtil.
     */
    private boolean isRefresh;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_list);
        
        initView();
        initData();
    }

    private void initView() {
        query = (EditText) findViewById(R.id.query);
        clearSearch = (ImageButton) findViewById(R.id.search_clear);

        mSwipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mRecycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mRecycler_view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mRecycler_view.addItemDecoration(new MyDecoration(context, LinearLayoutManager.HORIZONTAL));

        // The adapter shares resultList, so rows are updated by changing that list and then
        // calling notifyDataSetChanged.
        mAdapter = new HelpeAdapter(R.layout.help_center_child, resultList);
        mRecycler_view.setAdapter(mAdapter);
        //输入框清空
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    clearSearch.setVisibility(View.VISIBLE);
                } else {
                    clearSearch.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key comes without an event, a hardware Enter as a down and
                // an up event: one search each. Returning false leaves the editor's default
                // handling in place.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        initRefreshHead();
                    }
                }
                return false;
            }
        });
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which hides this button; no new search is
                // started.
                query.getText().clear();
                hideSoftKeyboard();
            }
        });

        mSwipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initRefreshHead();
            }
        });
        //加载更多监听
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Switches to append mode: the callback adds to resultList and rolls the page back
                // on failure.
                mRefreshHead = false;
                isRefresh = true;
                currentPage++;
                initData();
            }
        }, mRecycler_view);
        // recyclerView点击事件
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent i = new Intent(context, HelpDetailActivity.class);
                // The detail URL is built from the article id, and the title and content are
                // passed along with it.
                i.putExtra("url", Constant.BASE_HOST + "/api/User/details?id=" + resultList.get(position).getId());
                i.putExtra("title", resultList.get(position).getCore_title());
                i.putExtra("content", resultList.get(position).getContent());
                startActivity(i);
            }
        });
    }

    /**
     * 刷新头
     */
    private void initRefreshHead() {
        currentPage = 0;
        mRefreshHead = true;
        isRefresh = true;
        // Load-more is switched off while page 0 reloads, and the callback switches it back on.
        mAdapter.setEnableLoadMore(false);
        initData();
    }

    private void initData() {
        // An empty search box sends an empty name.
        String keyWord = query.getText().toString().trim();

        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        map.put("name", keyWord);
        // Pages are requested 20 items at a time.
        map.put("length", "20");
        map.put("page", String.valueOf(currentPage));
        // Captures the mode at send time; the callback compares this copy with the field, which a
        // later head refresh may have set to true.
        final boolean refreshHead = mRefreshHead;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, isRefresh, true,
                "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                // A load-more answer that arrives after a head refresh has started is dropped.
                if (!refreshHead && mRefreshHead) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optInt("status") == 1) {
                        JSONObject result = jsonObject.optJSONObject("result");
                        Gson gson = new Gson();
                        HelpListBean listBean = gson.fromJson(result.toString(), HelpListBean.class);
                        // A head refresh stops the spinner, replaces the rows and re-enables
                        // load-more; a load-more only appends.
                        if (refreshHead) {
                            mSwipe_layout.setRefreshing(false);
                            resultList.clear();
                            resultList.addAll(listBean.getList());
                            mAdapter.setEnableLoadMore(true);
                        } else {
                            resultList.addAll(listBean.getList());
                        }
                        mAdapter.notifyDataSetChanged();

                        page_total = listBean.getPage_total();
                        // Pages count from 0: with page_total 3, page 1 gives 2 < 3 so more can
                        // load, while page 2 gives 3 < 3, which is false, so loadMoreEnd marks the
                        // list finished.
                        if (currentPage + 1 < page_total) {
                            mAdapter.loadMoreComplete();
                        } else {
                            mAdapter.loadMoreEnd();
                        }
                    } else {
                        if (refreshHead) {
                            mSwipe_layout.setRefreshing(false);
                            mAdapter.setEnableLoadMore(true);
                        } else {
                            // Undoes the increment from onLoadMoreRequested so a retry asks for
                            // the same page.
                            currentPage--;
                            mAdapter.loadMoreFail();
                        }
                        ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // When the data cannot be parsed, only a head refresh re-enables load-more,
                    // and the page counter is left unchanged.
                    if (refreshHead) {
                        mAdapter.setEnableLoadMore(true);
                    }
                }

            }
        });
        jsonUtil.execute(Constant.文章搜索);
    }

    private class HelpeAdapter extends BaseQuickAdapter<HelpListBean.HelpBean, BaseViewHolder> {
        public HelpeAdapter(@LayoutRes int layoutResId, @Nullable List<HelpListBean.HelpBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HelpListBean.HelpBean item) {
            helper.setText(R.id.tv_title, item.getCore_title());
            helper.setText(R.id.tv_time, item.getCore_time());
        }
    }
}
