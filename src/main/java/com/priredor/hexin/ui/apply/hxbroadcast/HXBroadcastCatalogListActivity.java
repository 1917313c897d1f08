/*
 * Shows a paged programme schedule for the id received in the "id" extra, asking for ten entries
 * per page. initRefreshHead and loadMoreFooter set the paging fields and then call initData, which
 * sends page and id. Its callback either replaces or adds to the rows depending on mRefreshHead,
 * and compares the page against page_total to tell the adapter whether more pages remain. The
 * first load from onCreate uses page 0 with mRefreshHead true and isRefresh false. A private
 * adapter shows the name, detail and start–end time for each row.
 */
package com.priredor.hexin.ui.apply.hxbroadcast;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelronia.huihui.utils.ToastUtil;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.HXRadioListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HXBroadcastCatalogListActivity extends BaseActivity {

    /**
     * Sent as id + "", so a missing extra is sent as the text "null".
     */
    private String id;

    /**
     * 加载更多页数
     */
    private int currentPage;

    /**
     * 总页数
     */
    private int page_total;

    /**
     * 是否刷新头部标记
     */
    private boolean mRefreshHead = true;

    /**
     * 是否刷新标记
     */
    private boolean isRefresh;

    /**
     * The adapter's backing list. Rows are cleared or appended in place and the adapter is then
     * notified.
     */
    private List<HXRadioListBean.RadioListResult> resultList = new ArrayList<>();
    private HXBroadcastLogListAdatper mAdapter;
    private SwipeRefreshLayout mSwipe_layout;
    private RecyclerView mRecycler_view;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_broadcastcatalog_list);
        id = getIntent().getStringExtra("id");
        // Must come before initData, because the reply callback uses mSwipe_layout and mAdapter.
        findView();
        initData();
    }

    private void findView() {
        mSwipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mRecycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mRecycler_view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mAdapter = new HXBroadcastLogListAdatper(resultList);
        mRecycler_view.setAdapter(mAdapter);
        // mTxt_empty_hint and mEmptyView are inherited. The empty view shows while resultList has
        // no rows.
        mTxt_empty_hint.setText("暂无节目表，看看其它内容吧");
        mAdapter.setEmptyView(mEmptyView);
        mSwipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initRefreshHead();
            }
        });
        // The adapter calls this when the list is scrolled to its end, until loadMoreEnd is
        // called.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreFooter();
            }
        }, mRecycler_view);
    }

    private void initRefreshHead() {
        // Pages count from zero, so a pull-to-refresh asks for page 0 again and clears the list
        // once the reply arrives.
        currentPage = 0;
        mRefreshHead = true;
        isRefresh = true;
        initData();
    }

    private void loadMoreFooter() {
        mRefreshHead = false;
        // isRefresh becomes true on the first pull or load-more and never goes back to false. Only
        // the onCreate load passes false to AsyncTaskJsonUtil.
        isRefresh = true;
        // The page is raised before the request is sent, so the request asks for the next page.
        currentPage++;
        initData();
    }

    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        map.put("length", "10");
        map.put("page", currentPage + "");
        map.put("id", id + "");
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, isRefresh, true, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                // The spinner stops for every reply, null or not.
                mSwipe_layout.setRefreshing(false);
                Log.e("电台节目表json数据=====", String.valueOf(json));
                if (json != null) {
                    Gson gson = new Gson();
                    HXRadioListBean broadcastBean = gson.fromJson(json, HXRadioListBean.class);
                    // A head refresh replaces the rows; a load-more adds the new page after the
                    // existing ones.
                    if (mRefreshHead) {
                        resultList.clear();
                    }
                    resultList.addAll(broadcastBean.getResult());
                    mAdapter.notifyDataSetChanged();
                    page_total = broadcastBean.getPage_total();
                    // With page_total 3: page 0 gives 1<3 and more can load, page 1 gives 2<3, and
                    // page 2 gives 3<3, which is false, so loadMoreEnd stops further loading.
                    if (currentPage + 1 < page_total) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                } else {
                    // A null reply leaves the rows unchanged and only shows a toast.
                    ToastUtil.showToast(context, "获取数据失败");
                }
            }
        });
        jsonUtil.execute(Constant.电台节目表);
    }

    /**
     * Binds each schedule entry to the row layout.
     */
    private class HXBroadcastLogListAdatper extends BaseQuickAdapter<HXRadioListBean.RadioListResult, BaseViewHolder> {

        public HXBroadcastLogListAdatper(List<HXRadioListBean.RadioListResult> data) {
            super(R.layout.adapter_broadcastcatalog_list_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HXRadioListBean.RadioListResult item) {
            helper.setText(R.id.txt_broadcast_name, item.getItem_name());
            helper.setText(R.id.txt_dec, item.getItem_detail());
            // Shown as "start-end", exactly as the two time strings come from the server.
            helper.setText(R.id.tv_begin_end_time, item.getStart_time() + "-" + item.getEnd_time());
        }
    }
}
