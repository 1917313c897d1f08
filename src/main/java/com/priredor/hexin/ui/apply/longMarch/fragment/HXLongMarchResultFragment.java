/*
 * Shows paginated search results for one keyword in a RecyclerView, with pull-to-refresh and
 * load-more. Pull-to-refresh resets to page 1, and load-more advances the page. Both then call
 * initData, which sends keyword, user id, page and a page size of 10. initData merges the parsed
 * result into resultList, the list the adapter was built with. A refresh counter lets a load-more
 * response that was overtaken by a newer pull-to-refresh be dropped, and currentPage is rolled
 * back when a load-more fails so that the next attempt asks for the same page again.
 */
package com.priredor.hexin.ui.apply.longMarch.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.HexinApplication;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.HXLongMarchAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseFragment;
import com.priredor.hexin.bean.LongMarchListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HXLongMarchResultFragment extends BaseFragment {

    private int mWidth;
    private String keyWord;
    private RecyclerView mRecycler_view;
    private HXLongMarchAdapter mAdapter;
    /**
     * True makes the next response replace the list, and false appends to it. It starts true so
     * the first load fills an empty list.
     */
    private boolean mRefreshHead = true;
    private boolean isRefresh;
    private int currentPage = 1;
    /**
     * Handed to the adapter in initView, then cleared or appended in place by the response
     * callback before each notifyDataSetChanged.
     */
    private List<LongMarchListBean.LongMarchBean> resultList = new ArrayList<>();
    private SwipeRefreshLayout mSwipe_layout;
    private int page_total;
    /**
     * Bumped on every pull-to-refresh. Each request captures it, so a load-more callback can tell
     * that a refresh started after it.
     */
    private int mRefreshCount;

    /**
     * The keyword is kept in a field and in fragment arguments, and every request sends it as
     * "keyword".
     */
    public static HXLongMarchResultFragment getSearchResultFragment(String keyWord) {
        HXLongMarchResultFragment mSearchResultFragment = new HXLongMarchResultFragment();
        mSearchResultFragment.keyWord = keyWord;
        Bundle args = new Bundle();
        args.putString("keyword", keyWord);
        mSearchResultFragment.setArguments(args);
        return mSearchResultFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hx_long_march, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mWidth = getResources().getDisplayMetrics().widthPixels;
        // The arguments Bundle survives fragment recreation while the field set by the factory
        // does not, so the keyword is read back from it here.
        if (getArguments() != null) {
            keyWord = getArguments().getString("keyword");
        }
        initView(view);
        initData();
    }

    private void initView(View view) {
        mSwipe_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        mRecycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecycler_view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mAdapter = new HXLongMarchAdapter(resultList);
        mRecycler_view.setAdapter(mAdapter);
        mAdapter.setEmptyView(mEmptyView);

        mSwipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initHeadRefresh();
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mRecycler_view);
    }

    /**
     * Incrementing mRefreshCount marks any load-more still in flight as stale, so its results are
     * not appended onto the fresh first page.
     */
    private void initHeadRefresh() {
        currentPage = 1;
        mRefreshHead = true;
        mRefreshCount++;
        isRefresh = true;
        initData();
    }

    /**
     * The page is advanced before the request is sent, and the callback decrements it again if the
     * load fails.
     */
    private void loadMore() {
        currentPage++;
        mRefreshHead = false;
        isRefresh = true;
        initData();
    }

    private void initData() {
        Map<String, String> pair = new HashMap<>();
        pair.put("keyword", keyWord);
        pair.put("user_id", mUser_id);
        pair.put("page", "" + currentPage);
        pair.put("pageCount", "" + 10);
        // The mode and counter are copied into finals because the fields can change, through
        // another refresh or load-more, before the async callback runs.
        final boolean refreshHead = mRefreshHead;
        final int refreshCount = mRefreshCount;

        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, pair, isRefresh, true, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                // Only load-more responses are checked. For example, a page-3 load-more starts
                // with count 0, then the user pulls to refresh (count 1, page 1). When the page-3
                // reply arrives, 0 != 1, so it is ignored.
                if (!refreshHead && refreshCount != mRefreshCount) {
                    return;
                }
                mSwipe_layout.setRefreshing(false);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (1 == jsonObject.optInt("status")) {
                        JSONObject result = jsonObject.optJSONObject("result");
                        Gson gson = new Gson();
                        LongMarchListBean listBean;
                        listBean = gson.fromJson(result.toString(), LongMarchListBean.class);
                        if (refreshHead) {
                            resultList.clear();
                        }
                        resultList.addAll(listBean.getData());
                        mAdapter.notifyDataSetChanged();
                        page_total = listBean.getPageNum();
                        // currentPage is read when the response arrives. Page 2 of 3 calls
                        // loadMoreComplete, so more can load. Page 3 of 3, or a page_total of 0,
                        // calls loadMoreEnd.
                        if (currentPage < page_total) {
                            mAdapter.loadMoreComplete();
                        } else {
                            mAdapter.loadMoreEnd();
                        }
                    } else {
                        ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                        // Only a failed load-more undoes the page step. A failed refresh already
                        // has currentPage at 1.
                        if (!refreshHead) {
                            currentPage--;
                            mAdapter.loadMoreFail();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (!refreshHead) {
                        currentPage--;
                        mAdapter.loadMoreFail();
                    }
                }
            }
        });
        // An activityType of 1 selects the alternate search endpoint constant. Every other value
        // uses the default one.
        if (HexinApplication.getInstants().activityType == 1) {
            jsonUtil.execute(Constant.长征搜索结果1);
        } else {
            jsonUtil.execute(Constant.长征搜索结果);
        }
    }
}
