/*
 * Shows a paged four-column grid of document folders fetched from the server, and opens
 * HexinDocsActivity for the folder that is tapped. Pull-to-refresh and load-more each set
 * currentPage and mRefreshHead, then call initData. initData requests that page, and its callback
 * replaces or appends to resultList, the same list the adapter displays. The callback then tells
 * the adapter whether more pages remain. A failed load-more steps the page counter back, so the
 * next attempt asks for the same page again.
 */
package com.priredor.hexin.ui.apply;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelronia.huihui.utils.ToastUtil;
import com.google.gson.Gson;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.HXDocsFilesListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//核经济文档夹列表
public class HexinDocsFilesActivity extends BaseActivity {

    /**
     * Backing list shared with mAdapter; it is cleared and refilled in place, never replaced, so
     * the adapter keeps seeing the same list object.
     */
    private List<HXDocsFilesListBean.HXDocsFilesBean> resultList = new ArrayList<>();

    private HXDocsFilesAdaapter mAdapter;
    private RecyclerView mRecycler_view;
    private SwipeRefreshLayout mSwipe_layout;
    /**
     * Zero-based page index sent as the page parameter; reset to 0 on refresh and incremented
     * before each load-more request.
     */
    private int currentPage;
    private int page_total;
    /**
     * True when the next response should replace the list, false when it should be appended; set
     * by whichever trigger last called initData.
     */
    private boolean mRefreshHead = true;
    /**
     * Starts false, so the first request from onCreate passes false to AsyncTaskJsonUtil; after
     * the first pull-to-refresh it stays true, since nothing here resets it.
     */
    private boolean isRefresh;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hexin_docs_list);
        initView();
        initData();


    }

    private void initView() {
        mSwipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mRecycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        // Four columns; the spacing decoration below is also given 4 so its gaps line up with
        // these columns.
        mRecycler_view.setLayoutManager(new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false));
        mRecycler_view.addItemDecoration(new GridSpacingItemDecoration(4, 15, true));
        mAdapter = new HXDocsFilesAdaapter(resultList);
        mRecycler_view.setAdapter(mAdapter);

        mSwipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initRefreshHead();
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advance the page before requesting; the failure branch in the callback
                // decrements it again, so a retry asks for the same page.
                currentPage++;
                mRefreshHead = false;
                initData();
            }
        }, mRecycler_view);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent i = new Intent(context,HexinDocsActivity.class);
                // position indexes resultList directly, which matches the rows because resultList
                // is the adapter's own data list.
                i.putExtra("fileid",resultList.get(position).getId());
                i.putExtra("titlename",resultList.get(position).getMedal_type());
                startActivity(i);
            }
        });
    }


    private void initRefreshHead() {
        currentPage = 0;
        mRefreshHead = true;
        isRefresh = true;
        initData();
    }

    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        // Page size is fixed at 20 items per request.
        map.put("length", "20");
        map.put("page", "" + currentPage);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, isRefresh, true, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                // Stopped before parsing, so the spinner also ends when the status is not 1.
                if (mSwipe_layout.isRefreshing()) {
                    mSwipe_layout.setRefreshing(false);
                }
                Gson gson = new Gson();
                HXDocsFilesListBean listBean = gson.fromJson(json,HXDocsFilesListBean.class);
                if (listBean.getStatus() == 1){
                    // Refresh replaces the whole list with page 0; load-more appends the new page
                    // after the rows already shown.
                    if (mRefreshHead) {
                        resultList.clear();
                        resultList.addAll(listBean.getList());
                    } else {
                        resultList.addAll(listBean.getList());
                    }
                    mAdapter.notifyDataSetChanged();
                    page_total = listBean.getPage_total();
                    // page is zero-based and page_total is a count: with page_total 3, pages 0 and
                    // 1 keep load-more enabled, while page 2 gives 3 < 3, which is false, and ends
                    // it.
                    if (currentPage + 1 < page_total) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                }else {
                    ToastUtil.showToast(context, listBean.getErr_msg() + "");
                    // Only a failed load-more is rolled back; a failed refresh keeps currentPage
                    // at 0 and leaves the list as it was.
                    if (!mRefreshHead) {
                        currentPage--;
                        mAdapter.loadMoreFail();
                    }
                }
            }
        });
        jsonUtil.execute(Constant.核经济文档夹列表);
    }

    private class HXDocsFilesAdaapter extends BaseQuickAdapter<HXDocsFilesListBean.HXDocsFilesBean, BaseViewHolder> {

        public HXDocsFilesAdaapter(List<HXDocsFilesListBean.HXDocsFilesBean> data) {
            super(R.layout.adapter_hx_docs_files_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HXDocsFilesListBean.HXDocsFilesBean item) {
            // The label uses getMedal_type, the same value the click handler passes on as
            // titlename.
            helper.setText(R.id.tv_title,item.getMedal_type());
        }
    }
}
