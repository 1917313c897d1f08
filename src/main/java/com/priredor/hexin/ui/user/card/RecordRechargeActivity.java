/*
 * Shows the user's recharge records, one month at a time, as a paged list. Paging, the month
 * picker and pull-down work as in the distribution screen, but requests go to Constant.RE_RECORD
 * and responses are guarded. Each head request (first load, pull-down or month pick) increments
 * headRequestCount. Every request captures its page, head flag and that count in final locals, and
 * a response whose count is no longer current is dropped. Only status 1 changes the list. Other
 * statuses and parse errors go through onRequestFailed, which restores the page from the captured
 * value.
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
import com.priredor.hexin.adapter.RecordRechargeAdapterRV;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.RecordListRechatges;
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
 * 充值记录
 */
public class RecordRechargeActivity extends BaseActivity {
    private ImageButton ib_record_recharge_selectTime;
    private RecyclerView rv_record_recharge_content;
    private SwipeRefreshLayout sl_record_recharge;
    private List<RecordListRechatges.RecordRechatges> mRecordRechatges = new ArrayList<>();
    private RecordRechargeAdapterRV mRecordRechargeAdapterRV;

    private int currentPage = 0;//当前页
    private int pageList = 15;//每页多少条
    /**
     * Set only from a status-1 response. It is compared with the request's captured page, not with
     * currentPage.
     */
    private int allPage = 0;//总页数

    private TimePickerView pvTime;
    private String time;//时间


    private boolean isHeadRefresh = true;
    /**
     * Only head requests increment it. Load-more requests reuse the current value, so they stay
     * valid until the next head request.
     */
    private int headRequestCount = 0;//下拉/首次/选时间请求的次数

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_recharge);
        initView();
        initAdapter();
        initListener();
        initData();
    }

    private void initListener() {

        //下拉刷新
        sl_record_recharge.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.i("---------", "下拉");
                currentPage = 0;
                isHeadRefresh = true;
                recordNet(false);
            }
        });

        //上拉加载
        mRecordRechargeAdapterRV.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                Log.i("---------", "上拉");
                isHeadRefresh = false;
                recordNet(false);
            }
        }, rv_record_recharge_content);


        //时间对话框的监听
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                time = Utils.dateToString(date, "yyyy-MM");
                if (!sl_record_recharge.isRefreshing()) {
                    sl_record_recharge.setRefreshing(true);
                }
                currentPage = 0;
                isHeadRefresh = true;
                recordNet(false);
            }
        });
        //选择时间
        ib_record_recharge_selectTime.setOnClickListener(new View.OnClickListener() {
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
        rv_record_recharge_content.setLayoutManager(mLinearLayoutManager);
        rv_record_recharge_content.addItemDecoration(new MyDecoration(context, 0));
        mRecordRechargeAdapterRV = new RecordRechargeAdapterRV(mRecordRechatges);
        rv_record_recharge_content.setAdapter(mRecordRechargeAdapterRV);
        mTxt_empty_hint.setText("暂无充值记录");
        mRecordRechargeAdapterRV.setEmptyView(mEmptyView);
    }

    /**
     * 初始化请求数据，获取当前时间，启动请求（第一次默认请求当前月份）
     */
    private void initData() {
        //初始化时间
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM");
        time = df.format(new Date());
        recordNet(true);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        ib_record_recharge_selectTime = (ImageButton) findViewById(R.id.ib_record_recharge_selectTime);//选择时间按钮
        rv_record_recharge_content = (RecyclerView) findViewById(R.id.rv_record_recharge_content);//recyclerview
        sl_record_recharge = (SwipeRefreshLayout) findViewById(R.id.sl_record_recharge);

        //初始化时间选择器(默认时间为系统时间)
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
        // The picker opens on today's month, does not wrap past the ends of its ranges, and can be
        // dismissed without choosing.
        pvTime.setTime(new Date());
        //是否设置循环时间
        pvTime.setCyclic(false);
        //设置是否可取消
        pvTime.setCancelable(true);
    }

    /**
     * 请求失败时结束刷新/加载状态
     */
    private void onRequestFailed(boolean head, int page) {
        // The spinner is turned off for any failure, head or load-more, so a failed pull-down or
        // month pick does not leave it spinning.
        if (sl_record_recharge.isRefreshing()) {
            sl_record_recharge.setRefreshing(false);
        }
        if (!head) {
            // The page is set from the captured value rather than decremented, so a failed page 3
            // always leaves currentPage at 2 and the next load-more retries page 3.
            currentPage = page - 1;
            mRecordRechargeAdapterRV.loadMoreFail();
        }
    }

    /**
     * 网络请求
     */
    private void recordNet(boolean isInit) {
        currentPage++;
        if (isHeadRefresh) {
            // Counted before capture, so this request carries the new count and any older head
            // request becomes stale.
            headRequestCount++;
        }
        // The page and head flag are fixed now, so later triggers that change currentPage or
        // isHeadRefresh do not change how this response is applied.
        final int page = currentPage;
        final boolean head = isHeadRefresh;
        final int requestHead = headRequestCount;
        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        map.put("begin_page", "" + currentPage);
        map.put("end_page", "" + currentPage);
        map.put("pagesize", "" + pageList);
        map.put("time", time);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, !isInit, true, "", new AsyncTaskJsonUtil.ResultCallBack() {

            @Override
            public void ResponseResult(String json) {
                // Example: the first load is head request 1; a pull-down before its reply makes
                // the count 2. When reply 1 arrives, 1 != 2, so it is ignored, and so is any
                // load-more sent before that pull-down.
                if (requestHead != headRequestCount) {
                    return;
                }
                try {
                    JSONObject mJsonObject = new JSONObject(json);
                    RecordListRechatges listBean = new RecordListRechatges(mJsonObject);
                    // Only status 1 updates allPage and the list. Any other status stops the
                    // spinner and ends the pending load.
                    if (listBean.getStatus() == 1) {
                        String last = listBean.getLast();
                        allPage = PageMessage.pageMessage(last, pageList);
                        if (sl_record_recharge.isRefreshing()) {
                            sl_record_recharge.setRefreshing(false);
                        }
                        // head is the isHeadRefresh value of the request that this response
                        // belongs to.
                        if (head) {
                            mRecordRechatges.clear();
                        }
                        mRecordRechatges.addAll(listBean.getList());
                        mRecordRechargeAdapterRV.notifyDataSetChanged();
                        // The captured page is used, so the check matches the page this response
                        // holds even if currentPage has moved since.
                        if (page < allPage) {
                            mRecordRechargeAdapterRV.loadMoreComplete();
                        } else {
                            mRecordRechargeAdapterRV.loadMoreEnd();
                        }
                    } else {
                        // A status other than 1 is handled like a parse failure. The list and
                        // allPage stay, and a load-more gives back its page.
                        onRequestFailed(head, page);
                    }

                } catch (JSONException e) {
                    // When parsing fails, the list and allPage stay as they were.
                    e.printStackTrace();
                    onRequestFailed(head, page);
                }

            }
        });
        jsonUtil.execute(Constant.RE_RECORD);
    }
}
