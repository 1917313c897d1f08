/*
 * Shows the claim details of one group red packet: the sender's avatar, nickname and title from
 * the UserRedPacketEntity passed in the intent, a header line with claimed count, total count and
 * amount, and a list of claimers. onCreate reads the entity, findView builds the list with the
 * header as its first row, and initData then fetches the detail by user id and packet id. The
 * response fills both the header and the shared resultList that the adapter displays. A swipe
 * refresh repeats the same request, and the record button opens UserRedPacketActivity.
 */
package com.priredor.hexin.ui.user.redpacket;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelronia.huihui.utils.Utils;
import com.hyphenate.easeui.utils.GlideRoundTransform;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.HXRedPacketDetailAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.RedPacketGetUserBean;
import com.priredor.hexin.bean.UserRedPacketEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupRedPacketDetailActivity extends BaseActivity implements View.OnClickListener {

    private SwipeRefreshLayout mSwipe_layout;
    private RecyclerView mRecycler_view;

    private HXRedPacketDetailAdapter mAdapter;
    /**
     * Backing list owned by this activity and handed to the adapter at construction; initData
     * clears and refills it in place, so the adapter shows the new rows after
     * notifyDataSetChanged.
     */
    private List<RedPacketGetUserBean.RedPacketUserBean> resultList = new ArrayList<>();
    /**
     * Packet being shown, read from the "redpacketentity" intent extra; findView and initData both
     * dereference it, so it must be set before they run, as onCreate does.
     */
    private UserRedPacketEntity mRedpacketentity;
    /**
     * False for the first load and set true by the first swipe refresh, after which it stays true;
     * it is only passed through to AsyncTaskJsonUtil.
     */
    private boolean isRefresh;

    private ImageView mImg_head;

    private TextView mTxt_user_nick;
    private TextView mTxt_sent_title;
    private TextView mTxt_money_status_result;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_detail_group);
        mRedpacketentity = (UserRedPacketEntity) getIntent().getSerializableExtra("redpacketentity");
        findView();
        initData();
    }

    private void findView() {
        findViewById(R.id.btn_racket_record).setOnClickListener(this);
        // The header is inflated separately so it can be added to the adapter as a header row that
        // scrolls with the claimer list.
        View headView = LayoutInflater.from(context).inflate(R.layout.layout_redpacket_status_detail_head, null);

        mImg_head = headView.findViewById(R.id.img_head);
        mTxt_user_nick = headView.findViewById(R.id.txt_sent_usernick);
        mTxt_sent_title = headView.findViewById(R.id.txt_sent_title);
        mTxt_money_status_result = headView.findViewById(R.id.txt_money_status_result);
        Glide.with(context).load(mRedpacketentity.getUserAvatar()).apply(new RequestOptions().transform(new GlideRoundTransform())).into(mImg_head);
        mTxt_user_nick.setText(mRedpacketentity.getUserNick() + "的红包");
        mTxt_sent_title.setText(mRedpacketentity.getPacketTitle());
        // The header reads zero claimed of zero with a zero amount until initData's response
        // overwrites it.
        mTxt_money_status_result.setText("已领取0/0个，共0元");
        mSwipe_layout = findViewById(R.id.swipe_layout);
        mRecycler_view = findViewById(R.id.recycler_view);
        mRecycler_view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mAdapter = new HXRedPacketDetailAdapter(resultList);
        mRecycler_view.setAdapter(mAdapter);
        mAdapter.addHeaderView(headView);
        mSwipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                initData();
            }
        });
    }

    private void initData() {
        // The query uses the inherited mUser_id and the packet id; PersonRedPacketDetailActivity
        // calls the same endpoint.
        String path = Constant.红包详情 + "?user_id=" + mUser_id + "&package_id=" + mRedpacketentity.getRedPacketId();
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, isRefresh, true, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String responseResult) {
                // Stops the swipe spinner on every response, before parsing, so a parse error does
                // not leave it spinning.
                mSwipe_layout.setRefreshing(false);
                try {
                    JSONObject jsonObject = new JSONObject(responseResult);
                    if (jsonObject.optInt("status") == 1) {
                        if (jsonObject != null) {
                            JSONObject result = jsonObject.optJSONObject("result");
                            float money;
                            // money arrives as a string and defaults to "0" when absent; it is
                            // formatted with two decimals, so "5" shows as 5.00.
                            money = Float.valueOf(result.optString("money", "0"));
                            String sent_content = result.optString("sent_count");
                            RedPacketGetUserBean getUserBean = new RedPacketGetUserBean(result);
                            // The claimed count is the number of logs in the response and the
                            // total is sent_count as given; with 3 logs, sent_count "10" and money
                            // "5" the header reads claimed 3/10, total 5.00.
                            mTxt_money_status_result.setText("已领取" + getUserBean.getLogs().size() + "/" + sent_content + "个，共" + Utils.floatToStr(money,"0.00") + "元");
                            // Replaces rather than appends, so repeated refreshes do not duplicate
                            // claimers.
                            resultList.clear();
                            resultList.addAll(getUserBean.getLogs());
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A status other than 1 shows the server's err_msg and leaves the header
                        // and list unchanged.
                        ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON keeps the previous header and list and shows a parse-failure
                    // toast.
                    ToastUtil.showToast(context, "数据解析失败");
                }
            }
        });
        jsonUtil.execute(path);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_racket_record:
                startActivity(UserRedPacketActivity.class);
                break;

        }
    }
}
