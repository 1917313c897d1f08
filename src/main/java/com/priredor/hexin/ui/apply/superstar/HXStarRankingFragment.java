/*
 * Shows one paged ranking list for a vote and ranking type, with pull-to-refresh and
 * scroll-to-load-more. getRankingFragment stores the vote id and type both in fields and in the
 * fragment arguments, and onViewCreated reads them back from the arguments before findView wires
 * the list. Pull-to-refresh and the first delayed load go through initHeadRefresh, load-more goes
 * through loadMore, and both set currentPage and mRefreshHead before initData sends the request.
 * The response callback reads those two fields when it runs, so they decide whether rows are
 * replaced or appended and whether a failure rolls the page back.
 */
package com.priredor.hexin.ui.apply.superstar;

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
import com.priredor.hexin.adapter.HXStarRankingAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.base.BaseFragment;
import com.priredor.hexin.bean.HXStarRankingListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HXStarRankingFragment extends BaseFragment {
    private HXStarRankingAdapter adapter;
    /**
     * True when the next response should replace resultList rather than append to it; a failure
     * rolls the page back only when it is false.
     */
    private boolean mRefreshHead = true;
    private int currentPage = 0;
    private int mRankingId;
    private String mVoteid;
    private int page_total;
    private SwipeRefreshLayout mSwipe_layout;
    private RecyclerView mRecycler_view;
    /**
     * Backing list handed to the adapter, which reads it directly; it is changed in place and
     * followed by notifyDataSetChanged rather than replaced.
     */
    private List<HXStarRankingListBean.HXStarRankingResultBean.HXStarRankingBean> resultList = new ArrayList<>();

    public static HXStarRankingFragment getRankingFragment(String voteid,int id){
         HXStarRankingFragment rankingFragmentFragment = new HXStarRankingFragment();
        rankingFragmentFragment.mRankingId = id;
        rankingFragmentFragment.mVoteid = voteid;
        Bundle args = new Bundle();
        args.putString("vote_id", voteid);
        args.putInt("ranking_id", id);
        rankingFragmentFragment.setArguments(args);
        return rankingFragmentFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hx_star_ranking,container,false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Reading the arguments here lets a fragment recreated by the system, whose fields start
        // empty, get the same vote id and type.
        if (args != null) {
            mVoteid = args.getString("vote_id");
            mRankingId = args.getInt("ranking_id");
        }
        findView(view);
    }


    private void findView(View view) {
        mSwipe_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        mRecycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecycler_view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new HXStarRankingAdapter(resultList);
        mRecycler_view.setAdapter(adapter);
        adapter.setEmptyView(mEmptyView);
        //refresh监听
        mSwipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initHeadRefresh();
            }
        });
        //adapter中的加载更多监听
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mRecycler_view);
        //延迟500毫秒后开始首次刷新
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // setRefreshing(true) only shows the spinner and does not fire the refresh
                // listener, so initHeadRefresh is called directly.
                mSwipe_layout.setRefreshing(true);
                initHeadRefresh();
            }
        }, 500);

    }

    /**
     * 头部刷新，重置页数
     */
    private void initHeadRefresh() {
        // Pages start at 0, as in the other vote lists and the end check below.
        currentPage = 0;
        mRefreshHead = true;
        initData(); // 数据处理
    }
    /**
     * 尾部刷新，增加页数
     */
    private void loadMore(){
        currentPage++;
        mRefreshHead = false;
        initData();
    }

    private void initData(){
        Map<String,String> map = new HashMap<>();
        map.put("user_id",mUser_id);
        map.put("auth_key",mAuth_key );
        map.put("vote_id",mVoteid );
        // The ranking type is 1, 2 or 3, as assigned by the hosting activity's loop.
        map.put("type",mRankingId+"" );
        map.put("page",currentPage+"" );
        map.put("length","20" );

        String path = Constant.投票排行榜;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(map, new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                // The spinner is stopped for every response, whether it succeeded or not.
                if(mSwipe_layout.isRefreshing()){
                    mSwipe_layout.setRefreshing(false);
                }
                Gson gson = new Gson();
                HXStarRankingListBean listBean =gson.fromJson(json, HXStarRankingListBean.class);
                if(listBean.getStatus()==1){
                    if(mRefreshHead){
                        resultList.clear();
                    }
                    resultList.addAll(listBean.getList());
                    adapter.notifyDataSetChanged();

                    // Pages are 0-based, so currentPage + 1 is the number fetched so far: with
                    // page_total 3, page 1 gives 2 < 3 and more can load, while page 2 gives 3 <
                    // 3, false, and loading ends.
                    if(currentPage+1 < listBean.getPage_total()){
                        adapter.loadMoreComplete();
                    }else {
                        adapter.loadMoreEnd();
                    }
                }else if(!mRefreshHead){
                    // Steps back so the next load-more request asks for the same page again; a
                    // failed head refresh leaves the list as it was.
                    currentPage--;
                    adapter.loadMoreFail();
                }
            }
        });
        jsonUtil.execute(path);
    }

}
