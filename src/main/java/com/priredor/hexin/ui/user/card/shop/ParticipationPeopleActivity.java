/*
 * Lists the shareholders who would receive a dividend of the entered amount, then submits the
 * dividend after a payment password is entered. The amount, shop and shareholder ids come from
 * ParticipationActivity. initData pages through Constant.分红股东: pull-to-refresh loads page 1 and
 * the adapter's load-more loads later pages. currentPage and mHeadRefresh decide whether a
 * response replaces resultList or extends it. The submit button needs a non-empty list; it builds
 * the request map, goes through the password step and posts to Constant.分红. On success it reopens
 * ParticipationMoneyActivity so the balance is loaded again.
 */
package com.priredor.hexin.ui.user.card.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.HXShareholderAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.AlertBean;
import com.priredor.hexin.bean.HXShareholderListBean;
import com.priredor.hexin.utils.DialogUtil;
import com.priredor.hexin.utils.PageMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分红股东选择页面
 */
public class ParticipationPeopleActivity extends BaseActivity implements View.OnClickListener{

    private RecyclerView mRecycler_view;
    private SwipeRefreshLayout mSwipe_layout;
    private HXShareholderAdapter mAdapter;
    /**
     * Amount kept as the text typed on the previous screen; it is sent unchanged both for the
     * listing and for the submission.
     */
    private String mBonusMoney;
    private String shopId;
    private String shopName;
    /**
     * Id from the "frId" extra; it is only passed back to ParticipationMoneyActivity after a
     * successful submission.
     */
    private String shareholderId;

    private List<HXShareholderListBean.HXShareholderResultBean.HXShareholderBean> resultList = new ArrayList<>();
    /**
     * 1-based index of the page most recently requested.
     */
    private int currentPage = 1;
    private int pageItem = 20;
    /**
     * True when the pending request is a page-1 refresh and false for load-more; the response
     * callback reads it to choose between clear-then-add and add.
     */
    private boolean mHeadRefresh = true;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_participation_people);

        mBonusMoney = getIntent().getStringExtra("bonusmoney");
        shopId = getIntent().getStringExtra("shopid");
        shopName = getIntent().getStringExtra("shopname");
        shareholderId = getIntent().getStringExtra("frId") ;

        findView();
    }

    private void findView() {
        findViewById(R.id.btn_participation).setOnClickListener(this);
        mSwipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mRecycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mRecycler_view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mAdapter = new HXShareholderAdapter(resultList);
        mRecycler_view.setAdapter(mAdapter);
        mTxt_empty_hint.setText("暂无分红股东");
        mAdapter.setEmptyView(mEmptyView);
        mSwipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                headRefreshing();
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                footLoading();
            }
        }, mRecycler_view);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipe_layout.setRefreshing(true);
                // The first load goes through headRefreshing so that the page state is reset
                // before the request.
                headRefreshing();
            }
        }, 500);
    }

    private void headRefreshing(){
        currentPage = 1;
        mHeadRefresh = true;
        initData();
    }

    private void footLoading(){
        // The page is advanced before the request; a failed response steps it back.
        currentPage++;
        mHeadRefresh = false;
        initData();
    }

    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        map.put("shop_id", shopId);
        map.put("money", mBonusMoney);
        // begin_page and end_page both carry currentPage, so each request asks for a single page
        // of pageItem rows.
        map.put("begin_page", "" +  currentPage );
        map.put("end_page", "" +  currentPage );
        map.put("pagesize", "" + pageItem);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(map, new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                mSwipe_layout.setRefreshing(false);
                Gson gson = new Gson();
                HXShareholderListBean listBean = gson.fromJson(json, HXShareholderListBean.class);
                if (success(listBean)) {
                    if (mHeadRefresh) {
                        resultList.clear();
                    }
                    resultList.addAll(listBean.getList());
                    mAdapter.notifyDataSetChanged();

                    // Total pages come from the server's row count and pageItem. With 3 pages in
                    // total, pages 1 and 2 keep load-more enabled and page 3 ends it.
                    int page_total = PageMessage.pageMessage(listBean.getCount(), pageItem);
                    if (currentPage < page_total) {//未到最后一页，可继续加载更多
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                } else {
                    // A failed load-more steps currentPage back so the next scroll retries the
                    // same page, and it clears the adapter's loading state; a failed refresh only
                    // shows the error.
                    if (!mHeadRefresh) {
                        currentPage--;
                        mAdapter.loadMoreComplete();
                    }
                    ToastUtil.showToast(context, "" + listBean.getErr_msg());
                }
            }
        });
        jsonUtil.execute(Constant.分红股东);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_participation:
                // Submission is refused while no shareholder has been loaded.
                if (resultList.size() <= 0) {
                    ToastUtil.showToast(context, "暂无没有分红的股东");
                    return;
                }

                // Declared final so the dialog callbacks can capture it; the password is added
                // later under "pass".
                final Map<String, String> map = new HashMap<>();
                map.put("user_id", mUser_id);
                map.put("auth_key", mAuth_key);
                map.put("money", mBonusMoney);
                map.put("shop_id", shopId);
                map.put("shop_name", shopName);
                // When getCurrentUserIsPwd is true, the password dialog opens at once; otherwise
                // HXVerifyCardPwd runs first and opens the dialog from its callback.
                if (getCurrentUserIsPwd()){
                    ShowInputPwdDialog(map);

                }else{
                    HXVerifyCardPwd(new OnVerifyPwdListener() {
                        @Override
                        public void onVerifyPwd() {
                          ShowInputPwdDialog(map);
                        }
                    });
                }
                break;
        }
    }

    /**
     * 显示分红输入密码框
     * @param map
     */
    private void ShowInputPwdDialog(final Map<String, String> map) {
        DialogUtil.showInputPwdDialog(context, new DialogUtil.RefreshInputPwd() {
            @Override
            public void refreshInputPwd(String pwd) {
                // The same map is reused for each entry, so a second dialog overwrites "pass"
                // rather than adding a key.
                map.put("pass", pwd);
                bonusAction(map);
            }
        });
    }


    private void bonusAction(Map<String, String> map) {
        String path = Constant.分红;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                Gson gson = new Gson();
                AlertBean alertBean = gson.fromJson(json, AlertBean.class);
                if (success(alertBean)) {

                    ToastUtil.showToast(context, "提交分红成功");

                    // Reopens the dividend home screen with the shop and shareholder ids, which
                    // makes it read the extras and reload the balance.
                    Intent intent = new Intent(context, ParticipationMoneyActivity.class);
                    intent.putExtra("shopid", shopId);
                    intent.putExtra("shopname", shopName);
                    intent.putExtra("frId", shareholderId);

                    startActivity(intent);

                } else {
                    // On failure the server message is shown and the screen stays open for another
                    // attempt.
                    ToastUtil.showToast(context, "" + alertBean.getErr_msg());
                }
            }
        });
        jsonUtil.execute(path);
    }

}
