/*
 * Lists vote categories page by page and opens the intro screen for a tapped one. onCreate builds
 * the views, then the adapter, then starts the first load, then attaches listeners; initListener
 * uses the adapter and the refresh layout, so it must follow initView and initAdapter.
 * Pull-to-refresh resets page to 0 and replaces the list, load-more advances page and appends, and
 * both share initData, whose callback reads page and isRefresh when the response arrives. After a
 * successful response while isRefresh is still false, a terms notice dialog is shown, and
 * cancelling it closes the activity.
 */
package com.priredor.hexin.ui.apply.superstar;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.HXStarVoteAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.HXStarVoteListBean;
import com.priredor.hexin.utils.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HXStarVoteActivity extends BaseActivity {

    private RecyclerView rv_hx_vote;
    private SwipeRefreshLayout srl_hx_vote;
    /**
     * Starts false, becomes true on the first refresh or load-more and is never reset, so the
     * notice dialog belongs to responses that arrive before either gesture.
     */
    private boolean isRefresh = false;
    private int page;
    private HXStarVoteAdapter mHXVoteAdapter;
    private List<HXStarVoteListBean.HXStarVoteResultBean.HXStarVoteBean> mHxVoteEntityContents = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_star_vote);
        initView();
        initAdapter();
        initData(true);
        initListener();

    }

    /**
     * isClearData picks replace or append and is fixed per call, unlike page and isRefresh, which
     * the callback reads at response time.
     */
    private void initData(final boolean isClearData) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        map.put("page", page + "");
        map.put("length", "20");

        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, isRefresh, true, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                if (srl_hx_vote.isRefreshing()) {
                    srl_hx_vote.setRefreshing(false);
                }
                Gson gson = new Gson();
                HXStarVoteListBean listBean = gson.fromJson(json, HXStarVoteListBean.class);
                if (listBean.getStatus() == 1) {
                    if (isClearData) {
                        mHxVoteEntityContents.clear();
                    }
                    mHxVoteEntityContents.addAll(listBean.getList());
                    mHXVoteAdapter.notifyDataSetChanged();

                    int page_total = listBean.getPage_total();
                    // Same 0-based end check as the ranking list: with page_total 1, page 0 gives
                    // 1 < 1, false, and load-more ends after the first page.
                    if (page + 1 < page_total) {
                        mHXVoteAdapter.loadMoreComplete();
                    } else {
                        mHXVoteAdapter.loadMoreEnd();
                    }
                    if (!isRefresh) {
                        listBean.getResult().getPoptitle();
                        // A swipe or load-more made before the first response arrives sets
                        // isRefresh first, and then the notice is not shown for that first load.
                        popNotices("投票条款", Constant.投票公告);
                    }

                } else {
                    ToastUtil.showToast(context, "" + listBean.getErr_msg());
                    // Only a failed load-more rolls page back, so the next scroll retries the same
                    // page; a failed refresh keeps the old rows.
                    if (!isClearData) {
                        page--;
                        mHXVoteAdapter.loadMoreFail();
                    }
                }
            }
        });
        jsonUtil.execute(Constant.投票系统分类);
    }

    private void initListener() {
        if (mHXVoteAdapter != null) {
            mHXVoteAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent mIntent = new Intent(context, HXStarVoteIntroActivity.class);
                    // The position indexes mHxVoteEntityContents, the list the adapter displays,
                    // so the id sent as voteid is that of the tapped row.
                    mIntent.putExtra("voteid",mHxVoteEntityContents.get(position).getId());
                    startActivity(mIntent);
                }
            });
        }

        srl_hx_vote.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                isRefresh = true;
                initData(true);
            }
        });

        mHXVoteAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                isRefresh = true;
                initData(false);
            }
        }, rv_hx_vote);

    }

    private void initAdapter() {
        mHXVoteAdapter = new HXStarVoteAdapter(mHxVoteEntityContents, context);
        rv_hx_vote.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rv_hx_vote.setAdapter(mHXVoteAdapter);
        mHXVoteAdapter.setEmptyView(mEmptyView);
    }

    private void initView() {
        srl_hx_vote = (SwipeRefreshLayout) findViewById(R.id.srl_hx_vote);
        rv_hx_vote = (RecyclerView) findViewById(R.id.rv_hx_vote);
    }

    private void popNotices(final String popTitle, final String url) {
        DialogUtil.popNotices(context, popTitle, url, new DialogUtil.OnPopNoticListener() {
            @Override
            public void onOkClick() {
            }

            @Override
            public void onCancleClick() {
                // Declining the terms closes the whole screen; accepting leaves it open.
                finish();
            }
        });
    }
}
