/*
 * Shows the user's distribution records, one month at a time, as a paged list. initData sets time
 * to the current month as "yyyy-MM" and sends the first request. A pull-down or a month chosen in
 * the year-month picker resets currentPage to 0 and sets isHeadRefresh; load-more only clears the
 * flag. Every path calls recordNet, which increments currentPage first, so a reset to 0 becomes
 * page 1. recordNet then sends user id, auth key, the same page as begin and end, page size and
 * month to Constant.RE_BUTION. The callback parses the response, derives allPage from its "last"
 * value, replaces or appends rows by the isHeadRefresh value at arrival, and opens or closes
 * load-more.
 */
package com.priredor.hexin.ui.user.card;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelronia.huihui.utils.Utils;
import com.pelronia.huihui.wheel.view.TimePickerView;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.RecordDistributionAdapterRV;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.RecordDistributions;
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

/**
 * 分配记录列表
 */
public class RecordDistributionActivity extends BaseActivity {
    private ImageButton ib_record_distribution_selectTime;
    private RecyclerView rv_record_distribution_content;
    private SwipeRefreshLayout sl_distribution_recharge;
    private List<RecordDistributions.RecordDistributionsList> mRecordDistributions = new ArrayList<>();
    private RecordDistributionAdapterRV mRecordDistributionAdapterRV;

    /**
     * 0 means no page has been requested yet. Because recordNet pre-increments, the field then
     * holds the number of the most recently requested page.
     */
    private int currentPage = 0;//当前页
    /**
     * Sent as pagesize and also passed to PageMessage, so the request and the page-count
     * calculation share one page size.
     */
    private int pageList = 15;//每页多少条
    /**
     * Recomputed on each parsed response and compared with currentPage to decide whether more
     * pages exist.
     */
    private int allPage = 0;//总页数

    private TimePickerView pvTime;
    /**
     * Month filter in "yyyy-MM" form, sent as the "time" parameter. Both the first load and the
     * picker write it in this format.
     */
    private String time;//时间


    private boolean isHeadRefresh = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_distribution);
        initView();
        initAdapter();
        initListener();
        initData();
    }

    private void initListener() {

        //下拉刷新
        sl_distribution_recharge.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 0;
                isHeadRefresh = true;
                // Passing false makes the third AsyncTaskJsonUtil argument true. It is false only
                // for the first request, from initData.
                recordNet(false);
            }
        });

        //上拉加载
        mRecordDistributionAdapterRV.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // currentPage is left alone here because recordNet adds one, so after page 2 this
                // asks for page 3.
                isHeadRefresh = false;
                recordNet(false);
            }
        }, rv_record_distribution_content);


        //时间对话框的监听
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The picked date is cut to year and month in the same format initData uses, so a
                // new month replaces the filter.
                time = Utils.dateToString(date, "yyyy-MM");
                if (!sl_distribution_recharge.isRefreshing()) {
                    // Picking a month does not go through SwipeRefreshLayout, so the spinner is
                    // switched on here and turned off again in the response callback.
                    sl_distribution_recharge.setRefreshing(true);
                }
                currentPage = 0;
                isHeadRefresh = true;
                // A month change restarts paging at page 1 and clears the list when the response
                // arrives.
                recordNet(false);
            }
        });
        //选择时间
        ib_record_distribution_selectTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示时间选择器
                pvTime.show();
            }
        });
    }

    private void initAdapter() {
        /**
         * recyclerview适配器
         */
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_record_distribution_content.setLayoutManager(mLinearLayoutManager);
        rv_record_distribution_content.addItemDecoration(new MyDecoration(context, 0));
        mRecordDistributionAdapterRV = new RecordDistributionAdapterRV(mRecordDistributions);
        rv_record_distribution_content.setAdapter(mRecordDistributionAdapterRV);
        mTxt_empty_hint.setText("暂无分配");
        // The empty view shows the "暂无分配" hint while the list holds no rows.
        mRecordDistributionAdapterRV.setEmptyView(mEmptyView);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        ib_record_distribution_selectTime = (ImageButton) findViewById(R.id.ib_record_distribution_selectTime);//选择时间按钮
        rv_record_distribution_content = (RecyclerView) findViewById(R.id.rv_record_distribution_content);//recyclerview
        sl_distribution_recharge = (SwipeRefreshLayout) findViewById(R.id.sl_distribution_recharge);
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
    }


    /**
     * 初始化请求数据，获取当前时间，启动请求（第一次默认请求当前月份）
     */
    private void initData() {
        //初始化时间
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM");
        // The first request uses the current month in the device's default time zone.
        time = df.format(new Date());
        recordNet(true);
    }

    /**
     * 网络请求
     */
    private void recordNet(boolean isInit) {
        // Incremented before building the request. A head path that set 0 asks for page 1; a
        // load-more after page 1 asks for page 2.
        currentPage++;
        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        map.put("begin_page", "" + currentPage);
        // begin_page and end_page are equal, so each request covers exactly one page of pageList
        // rows.
        map.put("end_page", "" + currentPage);
        map.put("pagesize", "" + pageList);
        map.put("time", time);
        // isInit is true only for the first call, so the third argument is false only then.
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, !isInit, true, "", new AsyncTaskJsonUtil.ResultCallBack() {

            @Override
            public void ResponseResult(String json) {
                try {
                    Log.i("----------", json);
                    JSONObject mJsonObject = new JSONObject(json);
                    RecordDistributions listBean = new RecordDistributions(mJsonObject);
                    String last = listBean.getLast();
                    // allPage comes from PageMessage, given the response's "last" value and the
                    // page size. The load-more check below relies on it.
                    allPage = PageMessage.pageMessage(last, pageList);
                    if (sl_distribution_recharge.isRefreshing()) {
                        sl_distribution_recharge.setRefreshing(false);
                    }
                    // The flag is read at arrival time. A pull-down made while a load-more is in
                    // flight changes how that older response is applied.
                    if (isHeadRefresh) {
                        mRecordDistributions.clear();
                    }
                    mRecordDistributions.addAll(listBean.getmRecordDistributionsLists());
                    mRecordDistributionAdapterRV.notifyDataSetChanged();
                    // With allPage 3, pages 1 and 2 call loadMoreComplete, which keeps load-more
                    // open, and page 3 calls loadMoreEnd.
                    if (currentPage < allPage) {
                        mRecordDistributionAdapterRV.loadMoreComplete();
                    } else {
                        mRecordDistributionAdapterRV.loadMoreEnd();
                    }
                } catch (JSONException e) {
                    // If parsing fails, the spinner stops. A load-more also gives back its page so
                    // a retry asks for the same one. A head request leaves the list untouched and
                    // currentPage at 1.
                    e.printStackTrace();
                    if (sl_distribution_recharge.isRefreshing()) {
                        sl_distribution_recharge.setRefreshing(false);
                    }
                    if (!isHeadRefresh) {
                        currentPage--;
                        mRecordDistributionAdapterRV.loadMoreFail();
                    }
                }

            }
        });
        jsonUtil.execute(Constant.RE_BUTION);
    }
}
