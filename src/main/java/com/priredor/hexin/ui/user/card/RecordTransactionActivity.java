/*
 * Shows the user's transaction records for one month as a paged list with pull-to-refresh,
 * load-more and a year-month picker. onCreate must bind views, then build the adapter, then attach
 * listeners, then load data, because each step uses objects the one before creates. Every load
 * goes through recordNet, which asks for the next page. Its callback either replaces the list
 * (head refresh) or appends to it (load more), then tells the adapter whether more pages remain.
 * The page counter, the refresh flag and the month string are fields shared by the listeners and
 * the callback.
 */
package com.priredor.hexin.ui.user.card;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelronia.huihui.wheel.view.TimePickerView;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.RecordTransactionAdapterRV;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.RecordTransactions;
import com.priredor.hexin.utils.MyDecoration;
import com.priredor.hexin.utils.PageMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordTransactionActivity extends BaseActivity {

    private RecordTransactionAdapterRV mRecordTransactionAdapterRV;
    /**
     * The adapter is given this same list instance, so the clear and addAll calls in the response
     * callback, followed by notifyDataSetChanged, are what change the rows on screen.
     */
    private List<RecordTransactions.RecordTransactionList> mRecordTransactions = new ArrayList<>();
    private RecyclerView rv_record_transation_content;

    private SwipeRefreshLayout sl_transation_recharge;

    /**
     * Holds the last page that was requested, counted from 1; 0 means no request yet. recordNet
     * adds one before sending, so a refresh sets 0 and the request then asks for page 1.
     */
    private int currentPage = 0;
    private int pageList = 15;
    /**
     * Total page count, recomputed from every response and compared with currentPage to decide
     * whether load-more can continue.
     */
    private int allPage = 0;
    /**
     * Set before each request: true makes the callback clear the list and skip the page rollback
     * on a parse failure; false makes it append and roll back.
     */
    private boolean isHeadRefresh = true;

    private TimePickerView pvTime;

    private ImageButton ib_record_transation_selectTime;

    /**
     * Month filter sent as "time", formatted as a four-digit year, a hyphen and a two-digit month;
     * initData sets it to the current month and the picker replaces it.
     */
    private String time;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_transaction);
        initView();
        initApater();
        initListener();
        initData();
    }

    private void initApater() {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);
        //设置为垂直布局，这也是默认的
        mLinearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        rv_record_transation_content.setLayoutManager(mLinearLayoutManager);
        // Registers the row divider and the empty view; the hint text is set before setEmptyView
        // so the empty state shows the no-records message.
        rv_record_transation_content.addItemDecoration(new MyDecoration(context,0));
        mRecordTransactionAdapterRV = new RecordTransactionAdapterRV(mRecordTransactions);
        rv_record_transation_content.setAdapter(mRecordTransactionAdapterRV);
        mTxt_empty_hint.setText("暂无交易记录");
        mRecordTransactionAdapterRV.setEmptyView(mEmptyView);
    }

    private void initListener() {
        mRecordTransactionAdapterRV.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isHeadRefresh = false;
                recordNet(false);
            }
        }, rv_record_transation_content);
        sl_transation_recharge.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is hidden at once rather than when the response arrives; the
                // list still reloads from page 1.
                sl_transation_recharge.setRefreshing(false);
                currentPage = 0;
                isHeadRefresh = true;
                recordNet(false);
            }
        });
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A null date keeps the previous month, but the list is still reloaded from page
                // 1.
                if (date != null) {
                    time = new SimpleDateFormat("yyyy-MM").format(date);
                }
                // The spinner is shown while the new month loads, and the response callback hides
                // it again.
                if (!sl_transation_recharge.isRefreshing()) {
                    sl_transation_recharge.setRefreshing(true);
                }
                currentPage = 0;
                isHeadRefresh = true;
                recordNet(false);
            }
        });

        ib_record_transation_selectTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvTime.show();
            }
        });
    }

    private void initData() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM");
        time = df.format(new Date());
        // The only call that passes true; refresh, load-more and month changes pass false, so the
        // flag handed to AsyncTaskJsonUtil differs only for the first load.
        recordNet(true);
    }

    private void initView() {
        ib_record_transation_selectTime = (ImageButton) findViewById(R.id.ib_record_transation_selectTime);
        rv_record_transation_content = (RecyclerView) findViewById(R.id.rv_record_transation_content);
        sl_transation_recharge = (SwipeRefreshLayout) findViewById(R.id.sl_transation_recharge);
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
    }

    private void recordNet(boolean isInit) {
        // Incrementing before the request means a load-more after page 2 asks for page 3; on
        // failure the callback takes the step back so the same page can be retried.
        currentPage++;
        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        map.put("begin_page", currentPage + "");
        // begin_page and end_page are equal, so each request covers one page of pageList (15)
        // rows.
        map.put("end_page", currentPage + "");
        map.put("pagesize", pageList + "");
        map.put("time", time);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, !isInit, true, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                try {
                    Log.i("----------", json);
                    JSONObject mJsonObject = new JSONObject(json);
                    RecordTransactions listBean = new RecordTransactions(mJsonObject);
                    String last = listBean.getLast();
                    // PageMessage turns the server's "last" value and the page size into a page
                    // count; for example, with allPage 3, pages 1 and 2 end in loadMoreComplete
                    // and page 3 ends in loadMoreEnd.
                    allPage = PageMessage.pageMessage(last, pageList);
                    if (sl_transation_recharge.isRefreshing()) {
                        sl_transation_recharge.setRefreshing(false);
                    }
                    // Only a head refresh (first load, pull, or new month) drops the old rows;
                    // load-more keeps them and appends.
                    if (isHeadRefresh) {
                        mRecordTransactions.clear();
                    }
                    mRecordTransactions.addAll(listBean.getmRecordTransactionList());
                    mRecordTransactionAdapterRV.notifyDataSetChanged();
                    if (currentPage < allPage) {
                        mRecordTransactionAdapterRV.loadMoreComplete();
                    } else {
                        mRecordTransactionAdapterRV.loadMoreEnd();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sl_transation_recharge.setRefreshing(false);
                    // Only a failed load-more rolls back the page and reports loadMoreFail; a
                    // failed head refresh keeps currentPage at 1 and leaves the list unchanged.
                    if (!isHeadRefresh) {
                        currentPage--;
                        mRecordTransactionAdapterRV.loadMoreFail();
                    }
                }
            }
        });
        jsonUtil.execute(Constant.TR_RECORD);
    }
}
