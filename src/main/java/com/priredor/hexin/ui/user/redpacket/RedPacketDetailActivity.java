/*
 * Shows the details of one red packet: a header with the sender's avatar, nickname, title and a
 * claimed-count summary, followed by the list of claim records. onCreate reads the packet serial
 * and type from the intent, findView builds the header and list, and initData fetches the detail
 * from the server. Pulling to refresh sets isRefresh and calls initData again. A successful
 * response fills the header through setUserInfo, then refills the shared resultList and notifies
 * the adapter.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketDetailActivity extends BaseActivity{

    private SwipeRefreshLayout mSwipe_layout;
    private RecyclerView mRecycler_view;
    private HXRedPacketDetailAdapter mAdapter;

    private String mAction_sn;
    /**
     * Starts false and becomes true on the first pull-to-refresh; nothing resets it, so every
     * later load passes true to AsyncTaskJsonUtil.
     */
    private boolean isRefresh;
    private int type;

    private TextView mTxt_pin;
    private ImageView mImg_head;
    private TextView mTxt_user_nick;
    private TextView mTxt_sent_title;
    private TextView mTxt_money_status_result;

    /**
     * This is the list handed to the adapter in findView; initData clears and refills this same
     * instance instead of assigning a new list.
     */
    private List<RedPacketGetUserBean.RedPacketUserBean> resultList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_detail);

        mAction_sn =getIntent().getStringExtra("action_sn");
        type =getIntent().getIntExtra("type",0);//1个人红包，2群组红包

        findView();

        initData();
    }

    private void findView() {
        // No parent is passed because the header is added to the adapter as a header view rather
        // than attached to this layout.
        View headView = LayoutInflater.from(context).inflate(R.layout.layout_redpacket_status_detail_head,null);

        mTxt_pin =(TextView)headView.findViewById(R.id.txt_pin);
        mImg_head =(ImageView)headView.findViewById(R.id.img_head);
        mTxt_user_nick =(TextView)headView.findViewById(R.id.txt_sent_usernick);
        mTxt_sent_title =(TextView)headView.findViewById(R.id.txt_sent_title);

        mTxt_money_status_result =(TextView)headView.findViewById(R.id.txt_money_status_result);
        // Placeholder summary shown until the first response arrives.
        mTxt_money_status_result.setText("已领取0/0个，共0元");

        mSwipe_layout =(SwipeRefreshLayout)findViewById(R.id.swipe_layout);
        mRecycler_view =(RecyclerView)findViewById(R.id.recycler_view);
        mRecycler_view.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        mAdapter =new HXRedPacketDetailAdapter(resultList);
        mRecycler_view.setAdapter(mAdapter);
        mAdapter.addHeaderView(headView);

        mSwipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh =true;
                initData();
            }
        });
    }

    private void initData(){
        // The type from the intent is sent as a query parameter, and the server's answer for that
        // packet fills the screen.
        String path =Constant.红包列表详情+"?user_id="+mUser_id+"&action_sn="+mAction_sn+"&type="+type;
        AsyncTaskJsonUtil jsonUtil =new AsyncTaskJsonUtil(context,null, isRefresh,true, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                // The refresh spinner is stopped before parsing, so it also stops on an error
                // status or a parse failure.
                mSwipe_layout.setRefreshing(false);
                try {
                    JSONObject jsonObject =new JSONObject(json);
                    if (jsonObject.optInt("status") ==1){
                        if (jsonObject!=null){
                             JSONObject result =jsonObject.optJSONObject("result");
                            setUserInfo(result);
                            // Money arrives as a string and defaults to "0" when absent; for
                            // example "12.5" becomes 12.5f and is shown as 12.50.
                            float money =Float.valueOf(result.optString("money","0"));

                            String sent_content =result.optString("sent_count");
                            RedPacketGetUserBean getUserBean =new RedPacketGetUserBean(result);
                            // The claimed count is the number of log entries, while the total
                            // comes from sent_count; with 3 logs, sent_count "10" and money "12.5"
                            // the text reads 已领取3/10个，共12.50元.
                            mTxt_money_status_result.setText("已领取"+getUserBean.getLogs().size()+"/"
                                    +sent_content+"个，共"+ Utils.floatToStr(money,"0.00")+"元");

                            resultList.clear();
                            resultList.addAll(getUserBean.getLogs());
                            mAdapter.notifyDataSetChanged();
                        }
                    }else{
                        // Any status other than 1 shows the server's err_msg as a toast and leaves
                        // the current list untouched.
                        ToastUtil.showToast(context,jsonObject.optString("err_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Only JSONException is caught here; it shows a parse-failure toast instead of
                    // updating the screen.
                    ToastUtil.showToast(context,"数据解析失败");
                }
            }
        });
        jsonUtil.execute(path);
    }

    /**
     * Fills the header from the result object. When send_user is "-1", the app icon is shown
     * instead of an avatar. Otherwise the avatar is loaded with Glide, using a placeholder and a
     * rounded transform. The pin marker is visible only for style "2", which the send screen uses
     * for a lucky-draw packet.
     */
    private void setUserInfo(JSONObject json){
        String img =json.optString("avatar");
        if (json.optString("send_user").equals("-1")){
            mImg_head.setImageResource(R.drawable.app_icon);
        }else{
            if (img.contains("http://")||img.contains("https://")){
                Glide.with(context)
                        .load(img)
                        .apply(new RequestOptions().placeholder(R.drawable.em_default_avatar).transform(new GlideRoundTransform()))
                        .into(mImg_head);
            }else{
                Glide.with(context)
                        .load(Constant.BASE_HOST+img)
                        .apply(new RequestOptions().placeholder(R.drawable.em_default_avatar).transform(new GlideRoundTransform()))
                        .into(mImg_head);
            }
        }

        mTxt_user_nick.setText(json.optString("nick_name")+"的红包");
        mTxt_sent_title.setText(json.optString("title"));
        if (json.optString("style").equals("2")){
            mTxt_pin.setVisibility(View.VISIBLE);
        }else{
            mTxt_pin.setVisibility(View.GONE);
        }
    }
}
