/*
 * Shows the service contact and outlet details for the outlet id passed as the "netid" extra, and
 * lets the user dial either phone number. initData sends an asynchronous request with the
 * inherited user id and auth key. Its callback parses the reply with Gson, loads the avatar, fills
 * the text views and stores the two numbers in fields. onClick later reads those fields, so the
 * call buttons do nothing until a successful reply has filled them.
 */
package com.priredor.hexin.ui.user.card.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelronia.huihui.imageview.XCRoundImageView;
import com.pelronia.huihui.utils.ToastUtil;
import com.pelronia.huihui.utils.Utils;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.HXNetServiceBean;

/**
 * 卡网服务
 */

public class HXCardNetServiceActivity extends BaseActivity implements View.OnClickListener {
    private String mNet_id;

    private XCRoundImageView img_server_head;
    private TextView txt_server_name;
    private TextView txt_server_tel;
    private TextView txt_server_net;
    private TextView txt_net_addr;
    private TextView txt_net_tel;

    /**
     * Written only by the success branch of the request callback and read by onClick; both stay
     * null until then.
     */
    private String mServerTel;
    private String mNetTel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_cardnet_service);

        mNet_id = getIntent().getStringExtra("netid");

        initView();
        initData();
    }


    private void initView() {
        // Both call buttons are routed to this activity's onClick, which tells them apart by view
        // id.
        findViewById(R.id.imgbtn_call1).setOnClickListener(this);
        findViewById(R.id.imgbtn_call2).setOnClickListener(this);

        img_server_head = (XCRoundImageView) findViewById(R.id.img_server_head);
        txt_server_name = (TextView) findViewById(R.id.txt_server_name);
        txt_server_tel = (TextView) findViewById(R.id.txt_server_tel);
        txt_server_net = (TextView) findViewById(R.id.txt_server_net);
        txt_net_addr = (TextView) findViewById(R.id.txt_net_addr);
        txt_net_tel = (TextView) findViewById(R.id.txt_net_tel);
    }

    private void initData() {
        String path = Constant.网点服务 + "?user_id=" + mUser_id + "&auth_key=" + mAuth_key + "&net_id=" + mNet_id;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                HXNetServiceBean serviceBean = new Gson().fromJson(json, HXNetServiceBean.class);
                if (success(serviceBean)) {
                    // The default avatar drawable is shown as a placeholder while Glide loads the
                    // server's avatar URL.
                    Glide.with(context).load(serviceBean.getResult().getAvatar()).apply(new RequestOptions().placeholder(R.drawable.em_default_avatar)).into(img_server_head);
                    mServerTel = serviceBean.getResult().getPhone();
                    mNetTel = serviceBean.getResult().getNet_phone();
                    txt_server_name.setText(serviceBean.getResult().getName() + "");
                    // The contact number is shown with a label prefix, while the outlet number
                    // below is shown bare; the raw values are kept in the fields for dialing.
                    txt_server_tel.setText("电话：" + mServerTel);
                    txt_server_net.setText(serviceBean.getResult().getNet_name());
                    txt_net_addr.setText(serviceBean.getResult().getNet_addr());
                    txt_net_tel.setText(mNetTel);
                } else {
                    // Appending "" guarantees the toast receives a String object even when the
                    // error message field is null.
                    ToastUtil.showToast(context, serviceBean.getErr_msg() + "");
                }
            }
        });
        jsonUtil.execute(path);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_call1:
                // Skips dialing while no successful reply has arrived or the server sent an empty
                // number.
                if (mServerTel != null && !mServerTel.equals("")) {
                    Utils.makeCall(context, mServerTel);
                }
                break;
            case R.id.imgbtn_call2:
                // Same guard for the outlet number, which is stored independently of the contact
                // number.
                if (mNetTel != null && !mNetTel.equals("")) {
                    Utils.makeCall(context, mNetTel);
                }
                break;
            default:
                break;
        }
    }
}
