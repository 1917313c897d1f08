/*
 * Shows a paged, pull-to-refresh list of video items for one category. Pull-down refresh resets to
 * page 1, and scrolling to the end advances the page. Both fill a request map and send one
 * asynchronous JSON request. The response callback parses the result, replaces or appends to the
 * list the adapter was built with, and tells the adapter whether more pages remain. currentPage
 * and mRefreshHead are shared between the triggers and the callback, so a load-more reply that
 * arrives after a newer refresh or page change is discarded.
 */
package com.priredor.hexin.ui.apply.hxvideo;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.HexinApplication;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.HXVideoContentAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseFragment;
import com.priredor.hexin.bean.HXVideoContentBean;
import com.priredor.hexin.bean.HXVideoContentListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HXVideoContentFragment extends BaseFragment {

    private SwipeRefreshLayout mSwipe_layout;
    private RecyclerView rv_hx_video_content;
    private HXVideoContentAdapter mHXVideoContentAdapter;
    private List<HXVideoContentBean> resultList = new ArrayList<>();
    private int mWidth;
    private String cateId;
    private boolean isJump = true;
    private boolean mRefreshHead=true;
    /**
     * Page of the latest request, starting at 1. Load-more raises it before sending, and a failed
     * load-more lowers it back.
     */
    private int currentPage = 1;
    private int page_total;

    public static HXVideoContentFragment getInstance(String cateId){
        HXVideoContentFragment ft = new HXVideoContentFragment();
        ft.cateId = cateId;
        Bundle args = new Bundle();
        args.putString("cateId", cateId);
        ft.setArguments(args);
        return ft;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hx_video_content, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The category is also stored in the arguments Bundle by getInstance, so reading it here
        // restores it when the fragment is recreated through its no-arg constructor and the field
        // set in getInstance is lost.
        if (getArguments() != null) {
            cateId = getArguments().getString("cateId");
        }
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        mWidth = displayMetrics.widthPixels;
        initView(view);
    }

    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("type", cateId);
        map.put("page", currentPage+ "");
        map.put("pageCount", "10");
        map.put("user_id", mUser_id);
        // Captured at send time because the fields may change before the reply arrives, and the
        // callback must know which request it answers.
        final boolean refreshHead = mRefreshHead;
        final int requestPage = currentPage;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(map, new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                // Drops a stale load-more reply. For example, page 2 was requested, then a
                // pull-down set mRefreshHead true and currentPage to 1, so the page-2 data is
                // ignored. Refresh replies always pass this check.
                if(!refreshHead && (mRefreshHead || currentPage != requestPage)){
                    return;
                }
                mSwipe_layout.setRefreshing(false);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int status = jsonObject.optInt("status");
                    if(status == 1){
                        JSONObject result = jsonObject.optJSONObject("result");
                        Gson gson = new Gson();
                        HXVideoContentListBean hxVideoContentListBean = gson.fromJson(result.toString(), HXVideoContentListBean.class);
                        if(refreshHead){
                            // A refresh replaces the list with page 1, while a load-more keeps
                            // existing items and appends the new ones.
                            resultList.clear();
                        }
                        resultList.addAll(hxVideoContentListBean.getData());
                        mHXVideoContentAdapter.notifyDataSetChanged();

                        page_total = hxVideoContentListBean.getPageNum();
                        // With pageNum 3, pages 1 and 2 keep load-more enabled, and page 3 makes
                        // the adapter show its end state.
                        if(currentPage<page_total){
                            mHXVideoContentAdapter.loadMoreComplete();
                        }else {
                            mHXVideoContentAdapter.loadMoreEnd();
                        }

                    }else{
                        ToastUtil.showToast(context,jsonObject.optString("err_msg"));
                        // A failed load-more undoes the increment so the next scroll retries the
                        // same page. For example, page 3 fails, currentPage returns to 2, and
                        // footLoading asks for 3 again.
                        if(!refreshHead){
                            currentPage--;
                            mHXVideoContentAdapter.loadMoreFail();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if(!refreshHead){
                        currentPage--;
                        mHXVideoContentAdapter.loadMoreFail();
                    }
                }
            }
        });
        // The endpoint is picked from the application-wide activityType. Values 2 and 3 have their
        // own URLs, and every other value uses the default.
        if(HexinApplication.getInstants().activityType == 2){
            jsonUtil.execute(Constant.核经济视频列表2);
        }else if(HexinApplication.getInstants().activityType == 3){
            jsonUtil.execute(Constant.核经济视频列表3);
        }else {
            jsonUtil.execute(Constant.核经济视频列表);
        }
    }

    private void initView(View view) {
        rv_hx_video_content = (RecyclerView) view.findViewById(R.id.rv_hx_video_content);
        rv_hx_video_content.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mSwipe_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        mHXVideoContentAdapter = new HXVideoContentAdapter(resultList);
        rv_hx_video_content.setAdapter(mHXVideoContentAdapter);
        mHXVideoContentAdapter.setEmptyView(mEmptyView);

        mSwipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                headRefreshing();
            }
        });
        mHXVideoContentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                footLoading();
            }
        },rv_hx_video_content);
        // After a 500 ms delay, the spinner is shown and the first page is loaded through the same
        // path as a manual pull-down.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipe_layout.setRefreshing(true);
                headRefreshing();
            }
        },500);

    }

    /**
     * 下拉刷新
     */
    private void headRefreshing(){
        mRefreshHead = true;
        currentPage = 1;
        initData();
    }

    /**
     * 上拉加载更多
     */
    private void footLoading(){
        mRefreshHead = false;
        currentPage++;
        initData();
    }
}
