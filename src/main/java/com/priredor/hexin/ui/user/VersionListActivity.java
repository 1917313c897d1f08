/*
 * Shows a paged list of entries fetched from Constant.版本更新, twenty per request, with
 * pull-to-refresh and load-more. Both gestures set currentPage and the mRefreshHead flag and then
 * call initData. Its callback either replaces or extends resultList, the same list object the
 * adapter displays, and tells the adapter whether another page exists. A failed load-more steps
 * currentPage back, so the next attempt asks for the same page again. Tapping a row opens
 * VersionDetailActivity with a detail URL built from the row's id, plus its title.
 */
package com.priredor.hexin.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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

public class VersionListActivity extends BaseActivity {

    private SwipeRefreshLayout mSwipe_layout;
    private RecyclerView mRecycler_view;
    /**
     * Zero-based page index sent as the page parameter; it starts at 0, so the first load asks for
     * the first page.
     */
    private int currentPage;
    private boolean isRefresh;
    private HelpeAdapter mAdapter;
    /**
     * True when the next response should replace the list and false when it should be appended; it
     * starts true, so the first initData call from onCreate replaces the empty list.
     */
    private boolean mRefreshHead = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_list);
        initView();
        initData();
    }


    private void initView() {
        mSwipe_layout = findViewById(R.id.swipe_layout);
        mRecycler_view = findViewById(R.id.recycler_view);
        mRecycler_view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mRecycler_view.addItemDecoration(new MyDecoration(context, 0)); //添加底部黑线
        // resultList is a field initialised when the activity is constructed, so it already exists
        // here; the adapter is given this same list object, which is why initData only mutates it
        // and then calls notifyDataSetChanged.
        mAdapter = new HelpeAdapter(R.layout.help_center_child, resultList);
        mRecycler_view.setAdapter(mAdapter);
        mSwipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新触发
                initRefreshHead();
            }
        });
        //上拉加载
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Append mode: the next page is requested, and if it fails the callback decrements
                // currentPage again.
                mRefreshHead = false;
                isRefresh = true;
                currentPage += 1;
                initData();
            }
        }, mRecycler_view);


        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent i = new Intent(context, VersionDetailActivity.class);
                // The detail URL is the base constant plus ?id=, so an item with id 5 yields
                // base?id=5.
                i.putExtra("url", Constant.版本详情 + "?id=" + resultList.get(position).getId());
                i.putExtra("title", resultList.get(position).getEdition_title());
                startActivity(i);
            }
        });
    }


    /**
     * 刷新获取最新数据
     */
    private void initRefreshHead() {
        // Restart from the first page; existing rows stay visible until the response arrives and
        // clears them in the callback.
        currentPage = 0;
        //刷新数据
        mRefreshHead = true;
        isRefresh = true;
        initData();
    }

    private int page_total;

    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        map.put("length", "20");
        // Page index sent as a string, so currentPage 2 becomes "2".
        map.put("page", "" + currentPage);
        map.put("type","1");
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, isRefresh, true, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                try {
                    // Stop the pull-to-refresh spinner first, so it stops on success, on an error
                    // status and on a malformed response alike.
                    mSwipe_layout.setRefreshing(false);
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optInt("status") == 1) {
                        JSONObject result = jsonObject.optJSONObject("result");
                        Gson gson = new Gson();
                        HelpListBean listBean = gson.fromJson(result.toString(), HelpListBean.class);
                        if (mRefreshHead) {
                            resultList.clear();//刷新的时候先清空数据集
                        }
                        resultList.addAll(listBean.getList());
                        mAdapter.notifyDataSetChanged();
                        page_total = listBean.getPage_total();

                        // Pages are zero-based, so with page_total 3 and page 1 the test is 2 < 3
                        // and more can load. On page 2 it is 3 < 3, false, so the footer shows the
                        // end.
                        if ((currentPage + 1) < page_total) {
                            //表示还能加载
                            mAdapter.loadMoreComplete();
                        } else {
                            //表示不能加载
                            mAdapter.loadMoreEnd();
                        }
                    } else {
                        // On a non-success status the list is left as it was; a failed load-more
                        // goes back to the previous page.
                        ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                        // A failed refresh needs no rollback because currentPage is already 0.
                        if (!mRefreshHead) {
                            currentPage--;
                            mAdapter.loadMoreFail();
                        }
                    }
                } catch (JSONException e) {
                    // A malformed response is logged, and the list stays unchanged.
                    e.printStackTrace();
                    if (!mRefreshHead) {
                        currentPage--;
                        mAdapter.loadMoreFail();
                    }
                }

            }
        });
        jsonUtil.execute(Constant.版本更新);
    }

    private List<HelpListBean.HelpBean> resultList = new ArrayList<>();


    /**
     * Binds each entry's title and time into the help_center_child row layout.
     */
    private class HelpeAdapter extends BaseQuickAdapter<HelpListBean.HelpBean, BaseViewHolder> {

        public HelpeAdapter(int layoutResId, List<HelpListBean.HelpBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HelpListBean.HelpBean item) {
            helper.setText(R.id.tv_title, item.getEdition_title());
            helper.setText(R.id.tv_time, item.getEdition_time());
        }
    }
}
