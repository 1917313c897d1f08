/*
 * Shows a paged, pull-to-refresh list of items for one category id, fetched from the server ten at
 * a time. The category id is stored in the fragment arguments and read back in onCreate. Once the
 * view exists, the recycler is wired up and a first refresh starts after a delay. Pull-to-refresh
 * and the adapter's load-more both end in initData; currentPage and mRefreshHead tell the shared
 * callback which page was asked for and whether to replace or append. mRequestSeq lets only the
 * newest request's response touch the list.
 */
package com.priredor.hexin.ui.apply.longMarch;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelronia.huihui.utils.ToastUtil;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.HexinApplication;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.HXLongMarchAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.base.BaseFragment;
import com.priredor.hexin.bean.LongMarchListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HXLongMarchFragment extends BaseFragment {

    private SwipeRefreshLayout mSwipe_layout;
    private RecyclerView mRecycler_view;
    private HXLongMarchAdapter mAdapter;
    /**
     * True while the pending request reloads page 1, so its response replaces resultList; false
     * for load-more, whose response is appended.
     */
    private boolean mRefreshHead = true;
    /**
     * One-based page number; it is raised before a load-more request and lowered again if that
     * request fails.
     */
    private int currentPage = 1;
    /**
     * The adapter holds this same list instance, so it is changed in place and followed by
     * notifyDataSetChanged rather than reassigned.
     */
    private List<LongMarchListBean.LongMarchBean> resultList = new ArrayList<>();

    /**
     * Page count from the latest successful response, compared with currentPage to decide whether
     * more pages may load.
     */
    private int page_total;
    private String cateId;
    /**
     * Counts requests sent; a response whose captured number differs from this value is stale and
     * ignored.
     */
    private int mRequestSeq;

    /**
     * The id goes into the arguments as well as the field, because onCreate takes cateId from the
     * arguments.
     */
    public static HXLongMarchFragment getInstance(String id) {
        HXLongMarchFragment sf = new HXLongMarchFragment();
        sf.cateId = id;
        Bundle args = new Bundle();
        args.putString("cateId", id);
        sf.setArguments(args);
        return sf;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            cateId = getArguments().getString("cateId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_hx_long_march, null);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView(view);
    }

    private void findView(View view) {
        mSwipe_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        mRecycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);

        mRecycler_view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mAdapter = new HXLongMarchAdapter(resultList);

        mRecycler_view.setAdapter(mAdapter);
        // mEmptyView comes from the base class and is shown by the adapter while resultList is
        // empty.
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

        // Setting the spinner from code does not call the OnRefreshListener, so the first load
        // calls initHeadRefresh itself, 500 ms after the view is set up.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipe_layout.setRefreshing(true);
                initHeadRefresh();
            }
        }, 500);
    }

    private void initHeadRefresh() {
        currentPage = 1;
        mRefreshHead = true;
        initData();
    }

    private void loadMore() {
        currentPage++;
        mRefreshHead = false;
        initData();
    }

    /**
     * Only a failed load-more rolls the page back. For example, a request for page 3 that fails
     * sets currentPage back to 2, so the next load-more asks for page 3 again. A failed head
     * refresh keeps the current list.
     */
    private void onLoadFailed() {
        if (!mRefreshHead) {
            currentPage--;
            mAdapter.loadMoreFail();
        }
    }

    private void initData() {
        // The callback captures seq. If a pull-to-refresh (seq 3) starts while a load-more (seq 2)
        // is pending, the late seq 2 response is dropped.
        final int seq = ++mRequestSeq;
        Map<String, String> pair = new HashMap<>();
        pair.put("type", cateId);
        pair.put("page", "" + currentPage);
        pair.put("pageCount", "10");
        pair.put("user_id", mUser_id);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(pair, new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                if (seq != mRequestSeq) {
                    return;
                }
                // The spinner stops for every response to the latest request, including error statuses.
                mSwipe_layout.setRefreshing(false);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int status = jsonObject.optInt("status");
                    if (status == 1) {
                        JSONObject result = jsonObject.optJSONObject("result");
                        Gson gson = new Gson();
                        LongMarchListBean listBean = gson.fromJson(result.toString(), LongMarchListBean.class);
                        // A head refresh clears the old rows before adding page 1, so a refresh
                        // never duplicates items.
                        if (mRefreshHead) {
                            resultList.clear();
                        }
                        resultList.addAll(listBean.getData());
                        mAdapter.notifyDataSetChanged();
                        page_total = listBean.getPageNum();
                        // With page_total 3, page 2 calls loadMoreComplete, so the footer can
                        // trigger another load. Page 3 calls loadMoreEnd, so no more loads are
                        // requested.
                        if (currentPage < page_total) {
                            mAdapter.loadMoreComplete();
                        } else {
                            mAdapter.loadMoreEnd();
                        }

                    } else {
                        ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                        onLoadFailed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onLoadFailed();
                }
            }
        });
        // The endpoint depends on the application-wide activityType: value 1 picks one constant
        // and any other value picks the other. Parameters and parsing are the same for both.
        if (HexinApplication.getInstants().activityType == 1) {
            jsonUtil.execute(Constant.分类列表1);
        } else {
            jsonUtil.execute(Constant.分类列表);
        }
    }
}
