/*
 * Lists the current user's own posts with pull-to-refresh and paging, built like the main feed but
 * without a header or broadcasts. initData builds a GET URL with the page number in its query
 * string and fills resultList, which backs MyCommentAdapter. A tapped row opens the post detail by
 * id, and the button opens the message list. Failed responses and unparsable JSON both go through
 * onLoadFailed.
 */
package com.priredor.hexin.ui.moment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.MyCommentAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.MyCommentListBean;
import com.priredor.hexin.utils.MyDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取我的相册列表
 */

public class MyMomentActivity extends BaseActivity implements View.OnClickListener{
    private RecyclerView mRecycler_view;
    private MyCommentAdapter mAdapter;
    private SwipeRefreshLayout mSwipe_layout;
    private Button message_list_btn;
    /**
     * Passed as AsyncTaskJsonUtil's third argument. It is false only for the first load from
     * onCreate.
     */
    private boolean isRefresh;
    /**
     * True replaces resultList with page 0; false appends, and a failure then steps currentPage
     * back.
     */
    private boolean mRefreshHead = true;
    private int currentPage;
    private int page_total;
    /**
     * Shared with mAdapter, so changes show after notifyDataSetChanged.
     */
    private List<MyCommentListBean.MyCommentBean> resultList = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comment_list);
        initView();
        initData();
    }

    private void initView() {
        mSwipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mRecycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mRecycler_view.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        mRecycler_view.addItemDecoration(new MyDecoration(context,0));
        message_list_btn = (Button) findViewById(R.id.message_list_btn);
        message_list_btn.setOnClickListener(this);
        mAdapter = new MyCommentAdapter(resultList);
        mRecycler_view.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(onItemCLick);
        // mEmptyView comes from BaseActivity and is shown by the adapter when resultList has no
        // rows.
        mAdapter.setEmptyView(mEmptyView);
        // 下拉刷新
        mSwipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initRefreshHead();
            }
        });
        // add加载更多
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Switches to append mode and advances the page before the request. onLoadFailed
                // undoes the increment.
                mRefreshHead = false;
                isRefresh = true;
                currentPage++;
                initData();
            }
        },mRecycler_view);
    }
    MyCommentAdapter.OnItemClickListener onItemCLick = new MyCommentAdapter.OnItemClickListener() {
        @Override
        public void onItemClickListener(MyCommentListBean.MyCommentBean item) {
            // Only the id is sent. Unlike the feed, no position extra is passed here.
            Intent intent = new Intent(context,HeXinQuanDetailActivity.class);
            intent.putExtra("circle_id", ""+item.getId());
            startActivity(intent);
        }
    };
    private void initRefreshHead() {
        currentPage = 0;
        mRefreshHead = true;
        isRefresh = true;
        initData();
    }

    private void initData() {
        // Parameters go in the query string, which is why the map argument below is null. The
        // first load requests page=0.
        String path = Constant.我的相册+"?user_id="+mUser_id+"&auth_key="+mAuth_key+"&page="+currentPage;
        AsyncTaskJsonUtil jsonUtils = new AsyncTaskJsonUtil(context, null, isRefresh, true, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String object) {
                try {
                    JSONObject jsonObject = new JSONObject(object);
                    if(jsonObject.optInt("status") == 1){
                        JSONObject result = jsonObject.optJSONObject("result");
                        Gson gson = new Gson();
                        MyCommentListBean listBean = gson.fromJson(result.toString(), MyCommentListBean.class);
                        // On success the spinner is stopped only in replace mode, since a
                        // load-more never starts it.
                        if(mRefreshHead){
                            mSwipe_layout.setRefreshing(false);
                            resultList.clear();
                            resultList.addAll(listBean.getList());
                        }else{
                            resultList.addAll(listBean.getList());
                        }
                        mAdapter.notifyDataSetChanged();
                        page_total = listBean.getPage_total();
                        // The more pages remain while currentPage + 1 < page_total; once it
                        // reaches the total, the footer is marked as ended.
                        if((currentPage + 1) < page_total){
                            mAdapter.loadMoreComplete();
                        }else{
                            mAdapter.loadMoreEnd();
                        }
                    }else{
                        ToastUtil.showToast(context,jsonObject.optString("err_msg"));
                        // A non-1 status shows the server's err_msg, while a parse error shows a
                        // fixed message. Both then share the same rollback.
                        onLoadFailed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(context,"加载失败");
                    onLoadFailed();
                }
            }
        });
        jsonUtils.execute(path);
    }

    /**
     * Stops the spinner in every case. On a failed load-more it steps the page back and puts the
     * adapter footer into its failed state, so the next attempt re-requests the same page.
     */
    private void onLoadFailed() {
        mSwipe_layout.setRefreshing(false);
        if(!mRefreshHead){
            currentPage--;
            mAdapter.loadMoreFail();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.message_list_btn:
                // Uses the base class's startActivity(Class) helper rather than building an Intent
                // here.
                startActivity(MyMomentMessageListActivity.class);
                break;
        }
    }
}
