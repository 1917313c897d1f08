/*
 * Shows the current user's own poems as a paged list with pull-to-refresh and load-more, and opens
 * a detail screen for a tapped poem. onViewCreated wires the adapter and listeners and schedules
 * the first load after 500 ms. Each trigger sets mIsHeadRefresh and currentPage, then calls
 * initData. Its callback clears or extends resultList, the list shared with the adapter. Detail
 * screens are started with request code 1, and onActivityResult drops a poem that the detail
 * screen reports as deleted with result code 1.
 */
package com.priredor.hexin.ui.apply.poetry.user;

import android.content.Intent;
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
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.HXPoetryAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseFragment;
import com.priredor.hexin.bean.HXPoemBean;
import com.priredor.hexin.bean.HXPoemListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//我的诗词列表
public class HXPoetryMyFragment extends BaseFragment {
    private SwipeRefreshLayout mSwipe_layout;
    private RecyclerView mRecycler_view;
    /**
     * True for a load that replaces the list, false for one that appends the next page.
     */
    private boolean mIsHeadRefresh = true;
    /**
     * Zero-based page index: refresh sets it to 0, load-more increments it, and a failed load-more
     * decrements it again.
     */
    private int currentPage;
    /**
     * Page count from the last successful response, used to end load-more on the last page.
     */
    private int  page_total;
    private HXPoetryAdapter mAdapter;
    /**
     * Passed to the adapter once and edited only in place, so every change must be followed by a
     * notify call.
     */
    private List<HXPoemBean> resultList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hx_poetry_my_poetry, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwipe_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        mRecycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecycler_view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));
        mAdapter = new HXPoetryAdapter(resultList);
        mRecycler_view.setAdapter(mAdapter);
        mAdapter.setOnPoetryItemClickListener(onPoetryItemClickListener);
        mSwipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsHeadRefresh = true;
                // Refresh restarts from the first page in replace mode.
                currentPage = 0;
                initData();
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mIsHeadRefresh = false;
                // The page is advanced before loading. If the server then reports an error, the
                // callback steps it back.
                currentPage++;
                initData();
            }
        },mRecycler_view);
        // The first load runs 500 ms later with the spinner turned on by hand, since
        // setRefreshing(true) does not fire onRefresh.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipe_layout.setRefreshing(true);
                mIsHeadRefresh = true;
                currentPage = 0;
                initData();
            }
        }, 500);
    }
    private void initData() {
        // The user id is sent both as user_id and as author_id, so the list holds poems by this
        // user, 10 per page.
        String path = Constant.作者诗词列表 + "?user_id=" + mUser_id + "&author_id=" + mUser_id + "&page=" + currentPage + "&length=" + 10;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, true,  true, "",
                new AsyncTaskJsonUtil.ResultCallBack() {
                    @Override
                    public void ResponseResult(String json) {
                        // The spinner stops for every response.
                        mSwipe_layout.setRefreshing(false);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // Only status 1 is success; a missing status reads as 0 and goes to
                            // the error branch.
                            if(jsonObject.optInt("status") == 1){
                                JSONObject jsonObject1 = jsonObject.optJSONObject("result");
                                if(jsonObject1 != null){
                                    Gson gson = new Gson();
                                    HXPoemListBean entity = gson.fromJson(jsonObject1.toString(), HXPoemListBean.class);
                                    page_total = entity.getPage_total();
                                    // The mode is read from the field when the response arrives,
                                    // not when the request was sent, so a refresh or load-more
                                    // started in between decides whether this response clears the
                                    // list.
                                    if(mIsHeadRefresh){
                                        resultList.clear();
                                    }
                                    resultList.addAll(entity.getList());
                                    mAdapter.notifyDataSetChanged();
                                    // Pages count from 0. With page_total 2, page 0 calls
                                    // loadMoreComplete and page 1 calls loadMoreEnd, which stops
                                    // further load-more requests.
                                    if(currentPage+1 < page_total) {
                                        mAdapter.loadMoreComplete();
                                    }else{
                                        mAdapter.loadMoreEnd();
                                    }
                                }
                            }else{
                                ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                                // Only a load-more rolls back its page and marks the load as
                                // failed; a refresh is already at page 0.
                                if(!mIsHeadRefresh){
                                    currentPage--;
                                    mAdapter.loadMoreFail();
                                }
                            }
                        } catch (JSONException e) {
                            // A parse failure is only logged, and currentPage and the load-more
                            // state stay as they were.
                            e.printStackTrace();
                        }
                    }
                });

        jsonUtil.execute(path);
    }

    HXPoetryAdapter.OnPoetryItemClickListener onPoetryItemClickListener = new HXPoetryAdapter.OnPoetryItemClickListener() {
        @Override
        public void onPoetryItemClick(HXPoemBean item) {
            // The poem id is passed in the poemid extra, and request code 1 links the reply to
            // onActivityResult.
            Intent intent = new Intent(context, HXMyPoetryDetailActivity.class);
            intent.putExtra("poemid", item.getId());
            startActivityForResult(intent, 1);
        }
    };

    /**
     * 从详情中回来的处理
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1:
                // Result code 1 means the poem was deleted on the detail screen, which must then
                // return an Intent carrying the poem's id in poemid.
                if(resultCode == 1){    //从诗词详情中删除诗词返回的处理
                    String poemId = data.getStringExtra("poemid");
                    // The loop breaks right after removing a poem, so iteration never continues
                    // over the changed list; only the first poem with a matching id is removed.
                    for (HXPoemBean item : resultList) {
                        if(item.getId().equals(poemId)){
                            resultList.remove(item);
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
