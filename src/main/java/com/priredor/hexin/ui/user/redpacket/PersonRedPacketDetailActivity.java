/*
 * Shows the detail of a one-to-one red packet, read from the UserRedPacketEntity in the intent, in
 * one of two layouts chosen by who is viewing it. onCreate stores the entity, findView binds the
 * views and click targets, and initData fetches the detail from the same endpoint as the group
 * page. When the response has status 1 and a result, the sender's avatar, nickname and title are
 * filled in. The amount is then shown as a status message when the viewer sent the packet, or as a
 * received amount for anyone else. The record button opens UserRedPacketActivity and the amount
 * notice opens HexinOneCardActivity.
 */
package com.priredor.hexin.ui.user.redpacket;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelronia.huihui.utils.Utils;
import com.hyphenate.easeui.utils.GlideRoundTransform;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.UserRedPacketEntity;
import com.priredor.hexin.ui.user.card.HexinOneCardActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包详情页（个人）
 */
public class PersonRedPacketDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImg_head;

    private TextView mTxt_sent_usernick;
    private TextView mTxt_sent_title;
    /**
     * Amount line under the sender's status message; initData makes it visible only for statuses
     * "1" and "3".
     */
    private TextView mTxt_money_get;
    private TextView mTxt_money;
    /**
     * Notice under the recipient's amount; it is a click target that leads to the one-card page.
     */
    private TextView mTxt_money_status;
    private TextView mTxt_money_status_result;
    /**
     * Container for the recipient view; shown when the viewer is not the sender.
     */
    private LinearLayout mLay_linear_money;
    /**
     * Container for the sender's status view; initData always sets it and mLay_linear_money to
     * opposite visibilities.
     */
    private LinearLayout mTay_linear_money_status;

    /**
     * Set in onCreate before findView and initData; initData reads its id, avatar, nickname, title
     * and user id.
     */
    private UserRedPacketEntity mRedPacketEntity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_detail_user);
        mRedPacketEntity = (UserRedPacketEntity) getIntent().getSerializableExtra("redpacketentity");
        findView();
        initData();
    }

    private void findView() {
        findViewById(R.id.btn_racket_record).setOnClickListener(this);
        mImg_head = findViewById(R.id.img_head);
        mTxt_sent_title = findViewById(R.id.txt_sent_title);
        mTxt_sent_usernick = findViewById(R.id.txt_sent_usernick);
        mLay_linear_money = findViewById(R.id.lay_linear_money);
        mTxt_money = findViewById(R.id.txt_money);
        mTxt_money_status = findViewById(R.id.txt_money_status);
        mTxt_money_status.setOnClickListener(this);
        mTay_linear_money_status = findViewById(R.id.lay_linear_money_status);
        mTxt_money_status_result = findViewById(R.id.txt_money_status_result);
        mTxt_money_get = findViewById(R.id.txt_money_get);
    }

    private void initData() {
        String path = Constant.红包详情 + "?user_id=" + mUser_id + "&package_id=" + mRedPacketEntity.getRedPacketId();
        // Uses the shorter AsyncTaskJsonUtil constructor with no refresh flag; the page has no
        // swipe refresh and loads once from onCreate.
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String responseResult) {
                try {
                    JSONObject jsonObject = new JSONObject(responseResult);
                    if (jsonObject.optInt("status") == 1) {
                        JSONObject result = jsonObject.optJSONObject("result");
                        if (result != null) {
                            // The header views are filled only after a successful response, so on
                            // an error or bad JSON they keep their layout contents.
                            Glide.with(context).load(mRedPacketEntity.getUserAvatar()).apply(new RequestOptions().transform(new GlideRoundTransform())).into(mImg_head);
                            mTxt_sent_usernick.setText(mRedPacketEntity.getUserNick() + "的红包");
                            mTxt_sent_title.setText(mRedPacketEntity.getPacketTitle());
                            float money;
                            // A missing money value defaults to "0"; the value is shown with two
                            // decimals, so "12.5" becomes 12.50.
                            money = Float.valueOf(result.optString("money", "0"));
                            // Compares the packet's sender id with the inherited mUser_id: a match
                            // means the viewer sent the packet and sees its status; otherwise the
                            // viewer is the recipient and sees the amount.
                            if (mRedPacketEntity.getUserId().equals(mUser_id)) {
                                mLay_linear_money.setVisibility(View.GONE);
                                mTay_linear_money_status.setVisibility(View.VISIBLE);
                                String message = "";
                                // Status "1" (claimed) and "3" (expired and returned) also show
                                // the amount line; "2" (waiting) puts the amount inside the
                                // message instead. Any other status leaves the message empty.
                                if (result.optString("status").equals("1")) {
                                    message = "对方已领取您的红包";
                                    mTxt_money_get.setText(Utils.floatToStr(money,"0.00") +"元");
                                    mTxt_money_get.setVisibility(View.VISIBLE);
                                } else if (result.optString("status").equals("2")) {
                                    message = "红包金额" + Utils.floatToStr(money,"0.00") + "元，等待对方领取";
                                } else if (result.optString("status").equals("3")) {
                                    message = "您的红包已过期退回";
                                    mTxt_money_get.setText(Utils.floatToStr(money,"0.00") +"元");
                                    mTxt_money_get.setVisibility(View.VISIBLE);
                                }
                                mTxt_money_status_result.setText(message);

                            } else {
                                 // Recipient view: the amount is shown without a unit, next to a
                                 // notice that it was deposited to the one-card account.
                                 mLay_linear_money.setVisibility(View.VISIBLE);
                                 mTay_linear_money_status.setVisibility(View.GONE);
                                 mTxt_money.setText(Utils.floatToStr(money,"0.00"));
                                 mTxt_money_status.setText("已存入核信一卡通，可直接消费");
                            }
                        }
                    } else {
                        // A status other than 1 shows err_msg, and the views keep what the layout
                        // set.
                        ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
            // The amount notice was registered as a click target in findView and leads to the
            // one-card page.
            case R.id.txt_money_status:
                startActivity(HexinOneCardActivity.class);
                break;
            default:
                break;
        }
    }
}
