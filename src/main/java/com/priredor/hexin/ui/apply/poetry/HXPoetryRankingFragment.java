/*
 * Shows one ranking of poems as a paged list, and the ranking is picked by the index given to
 * newInstance. Pull-to-refresh requests page 0 and replaces the rows. Scrolling to the end
 * requests the next page and appends it. Both paths share currentPage and mHeadRefreshFlag. The
 * response callback uses them to choose between clearing and appending, and onLoadMoreFailed uses
 * them to roll the page back. Tapping a poem opens the user's own poem screen or another poet's
 * poem screen, depending on who wrote it.
 */
package com.priredor.hexin.ui.apply.poetry;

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
import com.priredor.hexin.adapter.HXPoetryRankingAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseFragment;
import com.priredor.hexin.bean.HXPoemBean;
import com.priredor.hexin.bean.HXPoemListBean;
import com.priredor.hexin.ui.apply.poetry.user.HXMyPoetryDetailActivity;
import com.priredor.hexin.ui.apply.poetry.user.HXPoetPoetryDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HXPoetryRankingFragment extends BaseFragment {

    private RecyclerView mRecycler_view;
    private SwipeRefreshLayout mSwipe_layout;
    private HXPoetryRankingAdapter mAdapter;
    private boolean mHeadRefreshFlag = true;
    private int currentPage;
    private int page_total;
    private List<HXPoemBean> resultList = new ArrayList<>();
    /**
     * Zero-based, and sent to the server as type mRankingIndex + 1.
     */
    private int mRankingIndex;

    public static HXPoetryRankingFragment newInstance(int rankingIndex) {
        HXPoetryRankingFragment fragment = new HXPoetryRankingFragment();
        // Stored both in the field and in the arguments Bundle, because the arguments survive
        // fragment recreation and onCreate reads them back.
        fragment.mRankingIndex = rankingIndex;
        Bundle args = new Bundle();
        args.putInt("rankingIndex", rankingIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If the key is missing, the value already in the field is kept.
            mRankingIndex = getArguments().getInt("rankingIndex", mRankingIndex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_hx_poetry_ranking, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwipe_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        mRecycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);

        mRecycler_view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The adapter holds resultList itself, so the callback clears and appends to this list in
        // place.
        mAdapter = new HXPoetryRankingAdapter(resultList);
        mRecycler_view.setAdapter(mAdapter);
        mAdapter.setOnPoetryRankingClickListener(onPoetryRankingClickListener);

        mSwipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mHeadRefreshFlag = true;
                currentPage = 0;
                initData();
            }
        });

        // The page is advanced before the request is sent. If the request fails, onLoadMoreFailed
        // undoes the step so the same page is asked for again on retry.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mHeadRefreshFlag = false;
                currentPage++;
                initData();
            }
        }, mRecycler_view);

        // The first load starts after 500 ms with the spinner shown by hand. Calling
        // setRefreshing(true) from code does not fire onRefresh, so initData is called directly
        // here. mHeadRefreshFlag is true and currentPage is 0 at this point, so this load replaces
        // the list.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipe_layout.setRefreshing(true);
                initData();
            }
        }, 500);
    }

    HXPoetryRankingAdapter.OnPoetryRankingClickListener onPoetryRankingClickListener=new HXPoetryRankingAdapter.OnPoetryRankingClickListener() {
        @Override
        public void onPoetryRankingClick(HXPoemBean item) {
            // mUser_id comes from BaseFragment. The two screens take the poem id under different
            // extra keys, "poemid" and "poetryid".
            if (item.getAuthor_id().equals(mUser_id)){//如果点击的是自己的诗作,则跳转到"我的诗作"界面
                Intent intent = new Intent(context, HXMyPoetryDetailActivity.class);
                intent.putExtra("poemid",item.getId());
                startActivity(intent);
            }else{
                //如果不是自己的诗作,则跳转到"诗人诗作"界面
                Intent intent = new Intent(context, HXPoetPoetryDetailActivity.class);
                intent.putExtra("poetryid",item.getId());
                startActivity(intent);
            }
        }
    };


    private void initData() {
        // Pages are zero-based with 10 poems each. For example, mRankingIndex 0 and currentPage 2
        // give "?type=1&page=2&length=10".
        String path = Constant.排行榜 + "?type=" + (mRankingIndex + 1) + "&page=" + currentPage + "&length=10";
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, true, true, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                // The spinner is stopped on every response, whether it succeeded or failed.
                mSwipe_layout.setRefreshing(false);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optInt("status") == 1) {
                        JSONObject result = jsonObject.optJSONObject("result");
                        if (result != null) {
                            Gson gson = new Gson();
                            HXPoemListBean listBean = gson.fromJson(result.toString(), HXPoemListBean.class);

                            page_total = listBean.getPage_total();

                            // A refresh replaces the rows, and a load-more appends to them.
                            if (mHeadRefreshFlag) {
                                resultList.clear();
                            }
                            resultList.addAll(listBean.getList());
                            mAdapter.notifyDataSetChanged();

                            // With page_total 3, pages 0 and 1 call loadMoreComplete, so more can
                            // be requested. On page 2, 2 + 1 is not below 3, so loadMoreEnd stops
                            // further requests.
                            if (currentPage + 1 < page_total)
                                mAdapter.loadMoreComplete();
                            else
                                mAdapter.loadMoreEnd();
                        }
                    } else {
                        // A status other than 1 shows the server's message. If this was a
                        // load-more, the page counter is also rolled back.
                        ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                        onLoadMoreFailed();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    onLoadMoreFailed();
                }

            }
        });
        jsonUtil.execute(path);
    }

    private void onLoadMoreFailed() {
        // Only a load-more failure moves the counter back, for example from 3 to 2, so the retry
        // increments it to 3 again. A failed refresh keeps page 0 and the old rows.
        if (!mHeadRefreshFlag) {
            currentPage--;
            mAdapter.loadMoreFail();
        }
    }

}
