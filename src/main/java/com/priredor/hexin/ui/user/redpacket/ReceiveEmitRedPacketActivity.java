/*
 * Lists the red packets the user sent or received within one calendar year, under a header with
 * the user's avatar, the packet count and the total amount. activityType picks the mode:
 * redPacketType maps it to the title, header wording, endpoint path and the type passed to
 * RedPacketDetailActivity, and the year shown in tv_red_packet_date bounds the query. initData
 * fetches one page into the shared resultList. Swipe refresh, a new year from the picker and a
 * mode change from the action sheet each restart at page 1 through initRefreshHead, while
 * load-more appends the next page.
 */
package com.priredor.hexin.ui.user.redpacket;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelronia.huihui.utils.DialogUtils;
import com.pelronia.huihui.utils.Utils;
import com.pelronia.huihui.wheel.view.TimePickerView;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.GlideRoundTransform;
import com.priredor.hexin.Constant;
import com.priredor.hexin.DemoHelper;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.HXReceiveEmitRedPacketAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.RedPacketBean;
import com.priredor.hexin.utils.PageMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发出/收到的红包
 */
public class ReceiveEmitRedPacketActivity extends BaseActivity implements View.OnClickListener{

    private HXReceiveEmitRedPacketAdapter mAdapter;


    private SwipeRefreshLayout mSwipe_layout;
    private RecyclerView mRecycler_view;

    private TextView mTxt_all_money;
    private TextView tv_send_packet,tv_red_packet_type,tv_red_packet_date,tv_title_name;

    /**
     * Only passed through to AsyncTaskJsonUtil; false for the first load and true for every later
     * one.
     */
    private boolean isRefresh;
    /**
     * True when the next response should replace the list from page 1, false when load-more should
     * append to it.
     */
    private boolean mRefreshHead = true;

    /**
     * 1-based page number sent as both begin_page and end_page; load-more advances it before the
     * request and rolls it back if that request fails.
     */
    private int currentPage = 1;
    private int pageItem = 20;
    /**
     * 0 means sent packets and any other value means received; read from the "redpackettype" extra
     * and changed by sheetAction.
     */
    private int activityType;
    /**
     * Passed to RedPacketDetailActivity: 1 when activityType is 0 (sent), otherwise 0.
     */
    private int type;
    /**
     * Endpoint chosen by redPacketType; it must be set before initData runs, which findView
     * ensures by calling redPacketType first.
     */
    private String path;
    /**
     * Total record count from the last successful response, kept as a string; it is null before
     * the first response, and the header then shows *.
     */
    private String count;

    private TimePickerView pvTime;
    private List<RedPacketBean.RedPacketResult> resultList = new ArrayList<>();


    BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // position indexes resultList, so the clicked row's action_sn identifies the packet
            // for the detail page.
            String action_sn = resultList.get(position).getAction_sn();
            Intent intent = new Intent(context,RedPacketDetailActivity.class);
            intent.putExtra("action_sn",action_sn);
            intent.putExtra("type",type);
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emit_red_packet);
        findView();
        initData();
    }

    private void findView() {
        // Read before redPacketType is called below, because that method depends on it.
        activityType = getIntent().getIntExtra("redpackettype", 0);
        tv_title_name = findViewById(R.id.tv_title_name);
        View headView = View.inflate(context, R.layout.item_red_packet_head, null);
        tv_send_packet = headView.findViewById(R.id.tv_send_packet);
        tv_red_packet_type =headView.findViewById(R.id.tv_red_packet_type);
        tv_red_packet_date =headView.findViewById(R.id.tv_red_packet_date);
        tv_red_packet_date.setOnClickListener(this);
        mTxt_all_money = headView.findViewById(R.id.txt_all_money);
        // The total shows * until the first response fills it.
        mTxt_all_money.setText("*元");
        ImageView img_head = headView.findViewById(R.id.img_head);
        Glide.with(context).load(DemoHelper.getInstance().getCurrentUserAvatar()).apply(new RequestOptions().transform(new GlideRoundTransform())).into(img_head);
        redPacketType();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        pvTime = new TimePickerView(this,TimePickerView.Type.YEAR);
        // Selectable years run from 2018 to the current year, without wrapping.
        pvTime.setRange(2018,year);
        pvTime.setCyclic(false);
        // The current year is written here before initData runs, because initData reads its query
        // year back from this TextView.
        tv_red_packet_date.setText(""+calendar.get(Calendar.YEAR));

        mSwipe_layout = findViewById(R.id.swipe_layout);
        mRecycler_view = findViewById(R.id.recycler_view);
        mRecycler_view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mAdapter = new HXReceiveEmitRedPacketAdapter(resultList);
        mRecycler_view.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(onItemClickListener);
        // The header is a row of the adapter, so it scrolls with the list.
        mAdapter.setHeaderView(headView);
        mSwipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initRefreshHead();
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more appends: with mRefreshHead false the existing rows are kept, and
                // currentPage moves to the next page before the request.
                mRefreshHead = false;
                isRefresh = true;
                currentPage += 1;
                initData();
            }
        }, mRecycler_view);

        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Formatting to yyyy keeps the TextView holding only the year, which initData
                // turns into a full-year range.
                String date_string = Utils.dateToString(date, "yyyy");
                tv_red_packet_date.setText(date_string);
                // The list follows the year now shown.
                initRefreshHead();
            }
        });
    }

    /**
     * Applies activityType to the title, header wording, count text, endpoint path and detail
     * type; initData reruns it after each response so the count text shows the new count.
     */
    private void redPacketType() {
        if (activityType == 0) {
            tv_title_name.setText("发出的红包");
            // A missing or empty count shows * instead of a number, as happens before the first
            // response.
            if (count == null || count.equals("")) {
                tv_send_packet.setText("发出红包*个");
            }else{
                tv_send_packet.setText("发出红包" + count + "个");
            }
            path =Constant.我发出的红包;
            type = 1;
            tv_red_packet_type.setText("我共发出");
        } else {
            tv_title_name.setText("收到的红包");

            if (count == null || count.equals("")) {
                tv_send_packet.setText("收到红包*个");
            }else{
                tv_send_packet.setText("收到红包" + count + "个");
            }
            tv_red_packet_type.setText("我共收到");
            type = 0;
            path = Constant.我收到的红包;
        }
    }

    /**
     * Starts over from page 1 so the next response replaces the list; every full reload goes
     * through here.
     */
    private void initRefreshHead() {
        currentPage = 1;
        mRefreshHead = true;
        isRefresh = true;
        initData();
    }

    /**
     * Index 0 of the sheet is sent and index 1 is received, matching activityType, so which is
     * assigned directly; choosing the current mode does nothing.
     */
    public void sheetAction(View view){
        final String[] sheetTitle = {"发出的红包","收到的红包"};
        DialogUtils.showActionSheet(context, sheetTitle, new DialogUtils.ItemCall() {
            @Override
            public void onIndexCall(int which, String titles) {
                if(activityType != which) {
                    tv_title_name.setText(titles);
                    activityType = which;
                    // redPacketType runs before the reload so the request uses the new path.
                    redPacketType();
                    initRefreshHead();
                }
            }
        });
    }


    private void initData() {
        // The year comes from the date TextView, so the query matches what is displayed: a year Y
        // gives begin_time Y-01-01 and end_time Y-12-31.
        String year = tv_red_packet_date.getText().toString().trim();
        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("begin_time", year + "-01-01");
        map.put("end_time", (year + "-12-31"));
        map.put("pagesize", pageItem + "");
        // The same page number is sent as both begin and end, so each request asks for one page of
        // pageItem rows.
        map.put("begin_page", currentPage + "");
        map.put("end_page", currentPage + "");
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, isRefresh, true, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String responseResult) {
                // The spinner stops on every response, before the result is checked.
                mSwipe_layout.setRefreshing(false);
                Gson gson = new Gson();
                RedPacketBean listBean = gson.fromJson(responseResult, RedPacketBean.class);
                if (success(listBean)) {
                    // Page-1 loads replace the list; load-more pages append to it.
                    if (mRefreshHead) {
                        resultList.clear();
                    }
                    resultList.addAll(listBean.getResult());
                    count = listBean.getCount();
                    // sum_money is divided by 100 before display, so "12345" shows as 123.45.
                    float money = Float.valueOf(listBean.getSum_money())/100;
                    mTxt_all_money.setText(Utils.floatToStr(money,"0.00") + "元");
                    // Rerun so the header count text shows the count just received.
                    redPacketType();
                    mAdapter.notifyDataSetChanged();
                    // page_total comes from PageMessage with the record count and page size; while
                    // the current page is below it, load-more stays available, otherwise the
                    // adapter is told there is nothing more.
                    int page_total = PageMessage.pageMessage(count, pageItem);
                    if (currentPage < page_total) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                } else {
                    ToastUtil.showToast(context, "" + listBean.err_msg);
                    // A failed load-more rolls currentPage back so the next attempt asks for the
                    // same page; a failed refresh keeps the current list and page number.
                    if (!mRefreshHead) {
                        currentPage -= 1;
                        mAdapter.loadMoreFail();
                    }
                }
            }
        });
        jsonUtil.execute(path);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_red_packet_date:
                pvTime.show();
                break;
        }
    }
}
