/*
 * Shows the poets the current user follows as a paged list with pull-to-refresh and load-more, and
 * lets the user open a poet's center or unfollow a poet. onViewCreated wires the adapter and both
 * paging listeners, then schedules the first load after 500 ms. Every load goes through initData,
 * which builds the request from currentPage and reads mIsHeadRefresh. Its callback either replaces
 * or extends resultList, the list the adapter was built on. Unfollowing sends a separate request
 * and, on success, removes the row from that same shared list.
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
import com.priredor.hexin.adapter.HXPoetryAttentionAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseFragment;
import com.priredor.hexin.bean.AlertBean;
import com.priredor.hexin.bean.HXPoemBean;
import com.priredor.hexin.bean.HXPoemListBean;
import com.priredor.hexin.bean.PoetEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//诗词关注代码
public class HXPoetryMyAttentionFragment extends BaseFragment {
    private SwipeRefreshLayout mSwipe_layout;
    private RecyclerView mRecycler_view;
    /**
     * True when the next load replaces the list (first load or refresh), false when it appends a
     * further page; it is set just before every initData call.
     */
    private boolean mIsHeadRefresh = true;
    /**
     * Zero-based page index sent as the page parameter: refresh resets it to 0, load-more
     * increments it, and a failed load-more steps it back.
     */
    private int currentPage;
    /**
     * Page count from the last successful response, compared with currentPage to decide whether
     * load-more may continue.
     */
    private int  page_total;
    private HXPoetryAttentionAdapter mAdapter;
    /**
     * Handed to the adapter once and changed only in place, followed by notifyDataSetChanged;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<HXPoemBean> resultList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hx_poetry_attention_poetry, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwipe_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        mRecycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecycler_view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));
        mAdapter = new HXPoetryAttentionAdapter(resultList);
        mRecycler_view.setAdapter(mAdapter);
        mAdapter.setOnPoetryItemClickListener(onPoetItemClickListener);
        // Pull-to-refresh restarts from page 0 in replace mode.
        mSwipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsHeadRefresh = true;
                currentPage = 0;
                initData();
            }
        });
        // Load-more advances the page before loading. If that load fails, the callback decrements
        // currentPage so the next attempt asks for the same page again.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mIsHeadRefresh = false;
                currentPage++;
                initData();
            }
        },mRecycler_view);
        // The first load is posted 500 ms later, and the spinner is switched on by hand because
        // setRefreshing(true) does not call the refresh listener.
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
        // Asks for page currentPage with 10 items per page for the user in mUser_id.
        String path = Constant.关注的诗人 + "?user_id=" + mUser_id + "&page=" + currentPage + "&length=" + 10;
        // The mode is copied into a final local so the callback acts on the mode this request was
        // made with, even if a later refresh or load-more changes mIsHeadRefresh before the
        // response arrives.
        final boolean isHeadRefresh = mIsHeadRefresh;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, true,  true, "",
                new AsyncTaskJsonUtil.ResultCallBack() {
                    @Override
                    public void ResponseResult(String json) {
                        // The spinner is stopped for every response, whether it succeeds or fails.
                        mSwipe_layout.setRefreshing(false);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // Only status 1 counts as success; a missing status reads as 0 through
                            // optInt and takes the error branch.
                            if(jsonObject.optInt("status") == 1){
                                JSONObject jsonObject1 = jsonObject.optJSONObject("result");
                                // A success without a result object leaves both the list and the
                                // load-more state unchanged.
                                if(jsonObject1 != null){
                                    Gson gson = new Gson();
                                    HXPoemListBean entity = gson.fromJson(jsonObject1.toString(), HXPoemListBean.class);
                                    page_total = entity.getPage_total();
                                    // Old rows are cleared only once new data has arrived, so they
                                    // stay on screen while the refresh is loading.
                                    if(isHeadRefresh){
                                        resultList.clear();
                                    }
                                    resultList.addAll(entity.getList());
                                    mAdapter.notifyDataSetChanged();
                                    // Pages count from 0, so more remain while currentPage + 1 <
                                    // page_total. With page_total 3, pages 0 and 1 call
                                    // loadMoreComplete, while page 2 calls loadMoreEnd, which
                                    // stops further load-more requests.
                                    if(currentPage+1 < page_total) {
                                        mAdapter.loadMoreComplete();
                                    }else{
                                        mAdapter.loadMoreEnd();
                                    }
                                }
                            }else{
                                ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                                // Only a failed load-more rolls the page back, since a refresh
                                // already sits at page 0.
                                if(!isHeadRefresh){
                                    currentPage--;
                                    mAdapter.loadMoreFail();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A response that cannot be parsed is handled like a server error when
                            // loading more.
                            if(!isHeadRefresh){
                                currentPage--;
                                mAdapter.loadMoreFail();
                            }
                        }
                    }
                });

        jsonUtil.execute(path);
    }

    HXPoetryAttentionAdapter.OnPoetryItemClickListener onPoetItemClickListener = new HXPoetryAttentionAdapter.OnPoetryItemClickListener() {
        @Override
        public void onPoetryItemClick(HXPoemBean item) {
            //点击进入诗人中心
            PoetEntity entity = new PoetEntity(item.getAuthor_id(),item.getAuthor_avatar(),item.getAuthor_name(),1);
            // The PoetEntity built above from the row's author fields travels to the poet center
            // in the poetentity extra.
            Intent intent = new Intent(context,HXPoetCenterActivity.class);
            intent.putExtra("poetentity",entity);
            startActivity(intent);
        }

        @Override
        public void onPoetryAttentionClick(HXPoemBean item) {
            // 关注的取关操作
                attentionAction(item);
        }
    };
    /**
     * 关注的取关操作
     * @param item
     */
    private void attentionAction(final HXPoemBean item){
        // Sends the author id, status=2 and the user id. On success the row is dropped locally
        // instead of the page being reloaded.
        String path = Constant.诗词作者关注 + "?author_id=" + item.getAuthor_id() + "&status=" + 2 + "&user_id=" + mUser_id;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, "", new AsyncTaskJsonUtil.ResultCallBack() {

            @Override
            public void ResponseResult(String json) {
                Gson gson = new Gson();
                // The whole response is mapped onto AlertBean, and only status 1 removes the row;
                // any other status shows its err_msg.
                AlertBean alertBean = gson.fromJson(json, AlertBean.class);
                if (alertBean.status == 1) {
                    // Removing one row changes neither currentPage nor page_total.
                    resultList.remove(item);
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(context, "" + alertBean.err_msg);
                }
            }
        });
        jsonUtil.execute(path);
    }
}
