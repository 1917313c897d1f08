/*
 * Shows one investment's details in a pull-to-refresh list keyed by the bid id from the "bidid"
 * intent extra. init wires the RecyclerView, adapter, swipe and load-more listeners, then 500 ms
 * later turns the spinner on and calls initData. initData fetches the detail by user id, auth key
 * and bid id, and rebuilds resultList as one type-1 entry per result plus a trailing type-2 entry.
 * It then chains into initBillData, whose callback only stops the spinner and ends load-more, so
 * that call is what closes out each successful refresh.
 */
package com.priredor.hexin.ui.user.card;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.HXBillDetailAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.HXBillDetailEntity;
import com.priredor.hexin.bean.HXBillDetailListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * name: 投资详情页
 */
@ContentView(R.layout.activity_hexin_inves_detail)
public class HXInvestDetailActivity extends BaseActivity{
    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecycler_view;
    @ViewInject(R.id.swipe_layout)
    private SwipeRefreshLayout mSwipe_layout;
    /**
     * The adapter is built on this same list, so it is cleared and refilled in place and then
     * notifyDataSetChanged is called, never reassigned.
     */
    private List<HXBillDetailEntity> resultList = new ArrayList<>();
    private boolean mHeadRefreshFlag = true;
    /**
     * Page number sent to initBillData as both begin_page and end_page; headRefreshAction resets
     * it to 1 and footLoadAction advances it.
     */
    private int currentPage = 1;
    private int pageItems = 10;
    /**
     * Handed to AsyncTaskJsonUtil in initBillData; false for the first delayed load and set true
     * by both the swipe and the load-more paths.
     */
    private boolean mRefreshFlag;
    private HXBillDetailAdapter mAdapter;
    /**
     * Bid id from the "bidid" extra that HXInvestListActivity puts when an item is tapped; null if
     * the extra is absent.
     */
    private String mBid_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields, so it must run before init, which uses mRecycler_view and
        // mSwipe_layout straight away.
        x.view().inject(this);
        init();
    }

    private void init() {
        mRecycler_view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager
                .VERTICAL, false));
        mAdapter = new HXBillDetailAdapter(resultList);
        mRecycler_view.setAdapter(mAdapter);

        mBid_id = getIntent().getStringExtra("bidid");
        mRecycler_view.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new HXBillDetailAdapter(resultList);
        mRecycler_view.setAdapter(mAdapter);
        // mEmptyView is inherited from BaseActivity; the adapter shows it while resultList has no
        // entries.
        mAdapter.setEmptyView(mEmptyView);
        mSwipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                headRefreshAction();
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                footLoadAction();
            }
        }, mRecycler_view);
        // The first load is posted 500 ms later on the main thread, after onCreate returns, and
        // sets the spinner itself because no swipe gesture started it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipe_layout.setRefreshing(true);
                initData();
            }
        }, 500);
    }

    private void headRefreshAction() {
        mHeadRefreshFlag = true;
        mRefreshFlag = true;
        currentPage = 1;
        initData();
    }

    /**
     * Advances the page and calls only initBillData, so resultList is left as it is.
     */
    private void footLoadAction() {
        mHeadRefreshFlag = false;
        mRefreshFlag = true;
        currentPage++;
        initBillData();
    }
    private void initData() {
        // The query string is built by concatenation from the Constant endpoint and the inherited
        // mUser_id and mAuth_key plus the bid id.
        String path = Constant.投资详情 + "?user_id=" + mUser_id + "&auth_key=" + mAuth_key + "&bid_id=" + mBid_id;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(null,  new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    HXBillDetailListBean listBean = new HXBillDetailListBean(jsonObject);
                    // Status 1 is the only success path; any other status stops the spinner and
                    // toasts the server's err_msg.
                    if (listBean.getStatus() == 1) {
                        // Cleared first so a pull-to-refresh replaces rows instead of appending.
                        // Example: 3 results give entries typed 1, 1, 1 and then one type-2 entry,
                        // 4 in all.
                        resultList.clear();
                        for (HXBillDetailListBean.HXBillDetailBean detailBean : listBean.getResult()) {
                            resultList.add(new HXBillDetailEntity(1, detailBean));
                        }
                        // The type-2 entry carries null data, so after a success resultList always
                        // holds at least one entry and the empty view does not show.
                        resultList.add(new HXBillDetailEntity(2, null));
                        mAdapter.notifyDataSetChanged();
                        // The spinner is still on at this point; it is turned off in
                        // initBillData's callback.
                        initBillData();
                    } else {
                        if (mSwipe_layout.isRefreshing()) mSwipe_layout.setRefreshing(false);
                        ToastUtil.showToast(context, listBean.getErr_msg());
                    }
                } catch (JSONException e) {
                    // Malformed JSON only stops the spinner and logs; resultList keeps its earlier
                    // contents.
                    if (mSwipe_layout.isRefreshing()) mSwipe_layout.setRefreshing(false);
                    e.printStackTrace();
                }


            }
        });
        jsonUtil.execute(path);
    }


    private void initBillData() {
        Map<String, String> parame = new HashMap<>();
        parame.put("user_id", mUser_id);
        parame.put("auth_key", mAuth_key);
        // The same page number goes out as both bounds, with pageItems (10) as pagesize.
        parame.put("begin_page", "" + currentPage);
        parame.put("end_page", "" + currentPage);
        parame.put("pagesize", "" + pageItems);
        String path = Constant.利润金分红账单;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, parame, mRefreshFlag, true, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                // Whatever the response holds, this callback ends the refresh spinner and the
                // load-more footer (the dividend bills are not shown).
                if (mSwipe_layout.isRefreshing()) mSwipe_layout.setRefreshing(false);
                mAdapter.loadMoreEnd();
            }
        });
        jsonUtil.execute(path);
    }
}
