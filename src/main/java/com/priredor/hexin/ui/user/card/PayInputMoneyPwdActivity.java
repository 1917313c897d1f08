/*
 * Confirms and submits a transfer to a person or a payment to a shop, described by a PayEntity
 * passed in the "payentity" extra. On creation it queries the server for the payee's name, avatar,
 * card, preset amount and remarks, writes them back into the PayEntity, and then shows either the
 * fixed amount or an input field. The action button validates the amount and makes sure a payment
 * password exists. It then asks for the password in a dialog and posts to one of three payment
 * endpoints chosen from isMoney and payType. Every step reads the shared mPayEntity, and a
 * successful payment broadcasts a balance change and closes the screen.
 */
package com.priredor.hexin.ui.user.card;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelronia.huihui.utils.DialogUtils;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.GlideRoundTransform;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.AlertBean;
import com.priredor.hexin.bean.PayEntity;
import com.priredor.hexin.bean.PayGatheringBean;
import com.priredor.hexin.utils.DialogUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

public class PayInputMoneyPwdActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImg_head;
    private TextView mTxt_title_name, mTxt_username;
    private TextView mTxt_remarks, mTxt_certain_money;
    private EditText mEdt_input_money;
    private LinearLayout mLay_linear_input_money, mLay_linear_certain_money;
    private Button mBtn_transfer;

    /**
     * Holds the shared payee description. getUserOrShopInfo overwrites its fields from the server
     * response before the UI is filled in.
     */
    private PayEntity mPayEntity;
    /**
     * Holds the payee id. It is sent as pay_m_id for a person or shop_id for a shop in the query,
     * and as uid in the payment.
     */
    private String mPayId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_money_pwd);
        mPayEntity = (PayEntity) getIntent().getSerializableExtra("payentity");
        fintView();
    }

    private void fintView() {
        mTxt_title_name = (TextView) findViewById(R.id.txt_title_name);
        mTxt_remarks = (TextView) findViewById(R.id.txt_remarks);
        mImg_head = (ImageView) findViewById(R.id.img_head);
        mTxt_username = (TextView) findViewById(R.id.txt_name);
        mLay_linear_input_money = (LinearLayout) findViewById(R.id.lay_linear_input_money);
        mLay_linear_certain_money = (LinearLayout) findViewById(R.id.lay_linear_certain_money);
        mTxt_certain_money = (TextView) findViewById(R.id.txt_certain_money);
        mEdt_input_money = (EditText) findViewById(R.id.edt_input_money);
        mBtn_transfer = (Button) findViewById(R.id.btn_transfer);
        mBtn_transfer.setOnClickListener(this);
        // mPayId has to be set before getUserOrShopInfo, because the query map reads it.
        mPayId = mPayEntity.getUser_id();

        getUserOrShopInfo();
    }

    private void getUserOrShopInfo() {
        String path = Constant.查询付款;
        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        // The "whether" field carries the entity's isMoney value as a string.
        map.put("whether", mPayEntity.getIsMoney() + "");
        // A payType of 1 means a person. Any other value is treated as a shop, which also sends
        // subType as "type".
        if (Personage(mPayEntity.getPayType())) {
            map.put("pay_m_id", mPayId);
        } else {
            map.put("shop_id", mPayId);
            map.put("type", mPayEntity.getSubType() + "");
        }
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                Gson gson = new Gson();
                PayGatheringBean result = gson.fromJson(json, PayGatheringBean.class);
                if (success(result)) {
                    PayGatheringBean.PayGatheringResultBean resultResultBean = result.getResult();
                    if (Personage(mPayEntity.getPayType())) {
                        mPayEntity.setUser_img(resultResultBean.getAvatar());
                        mPayEntity.setUser_name(resultResultBean.getNick_name());
                    } else {
                        // A shop's avatar is set to "", so setUserOrShopInfo skips the Glide load
                        // and the head image keeps its layout default.
                        mPayEntity.setUser_img("");
                        mPayEntity.setUser_name(resultResultBean.getName());
                        mPayEntity.setShop_card(resultResultBean.getCard_id());
                        mPayEntity.setFr_id(resultResultBean.getFr_id());
                    }
                    // The money is stored in string form. Only "" or "0" later count as no fixed
                    // amount.
                    mPayEntity.setMoney(resultResultBean.getMoney() + "");
                    // A null reason is stored as "", so the memo sent with the payment is never
                    // null.
                    mPayEntity.setRemarks(resultResultBean.getReason() == null ? "" : resultResultBean.getReason());
                    setUserOrShopInfo();
                } else {
                    ToastUtil.showToast(context, result.getErr_msg() + "");
                }
            }
        });
        jsonUtil.execute(path);
    }

    private void setUserOrShopInfo() {
        // The avatar is loaded only when it is non-empty, with rounded corners of radius 5 and the
        // default avatar as placeholder.
        if (mPayEntity.getUser_img() != null && !mPayEntity.getUser_img().equals("")) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.em_default_avatar)
                    .transform(new GlideRoundTransform(context, 5));
            Glide.with(this).load(mPayEntity.getUser_img()).apply(options).into(mImg_head);
        }
        if (Personage(mPayEntity.getPayType())) {
            mTxt_username.setText("向个人“" + mPayEntity.getUser_name() + "”转账");
            mBtn_transfer.setText("转账");
            mTxt_title_name.setText("转账");
        } else {
            mTxt_username.setText("向商家“" + mPayEntity.getUser_name() + "”付款");
            mBtn_transfer.setText("付款");
            mTxt_title_name.setText("付款");
        }
        if (mPayEntity.getRemarks() != null && !mPayEntity.getRemarks().equals("")) {
            mTxt_remarks.setText(mPayEntity.getRemarks());
        }
        // For example, "50" shows the fixed-amount row and hides the input, while "0" or "" shows
        // the input instead.
        if (mPayEntity.getMoney() != null && !mPayEntity.getMoney().equals("") && !mPayEntity.getMoney().equals("0")) {
            mLay_linear_input_money.setVisibility(View.GONE);
            mLay_linear_certain_money.setVisibility(View.VISIBLE);
            mTxt_certain_money.setText(mPayEntity.getMoney());
        } else {
            mLay_linear_input_money.setVisibility(View.VISIBLE);
            mLay_linear_certain_money.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_transfer: //转账 付款
                transferAction(v);
                break;
        }
    }

    public void transferAction(View v) {
        // When the entity's money is null the tap is ignored and no message is shown.
        String money = mPayEntity.getMoney();
        if (money != null) {
            // With no fixed amount, the typed value must parse as a BigDecimal greater than zero.
            // For example, "0.00" is rejected as non-positive, and "abc" is caught as a
            // NumberFormatException and gets the enter-amount toast.
            if (money.equals("") || money.equals("0")) {
                money = mEdt_input_money.getText().toString().trim();
                if (money.equals("")) {
                    ToastUtil.showToast(context, "请输入金额");
                    return;
                }
                try {
                    if (new BigDecimal(money).compareTo(BigDecimal.ZERO) <= 0) {
                        ToastUtil.showToast(context, "请输入大于0的金额");
                        return;
                    }
                } catch (NumberFormatException e) {
                    ToastUtil.showToast(context, "请输入金额");
                    return;
                }
            }
            // When the user has no payment password yet, HXVerifyCardPwd runs first, and the
            // dialog opens only from its onVerifyPwd callback. finalMoney exists because the
            // anonymous listener can only capture an effectively final local.
            if (getCurrentUserIsPwd()) {
                showInputPwdDialog(money, mPayEntity.getPayType());
            } else {
                final String finalMoney = money;
                HXVerifyCardPwd(new OnVerifyPwdListener() {
                    @Override
                    public void onVerifyPwd() {
                        showInputPwdDialog(finalMoney, mPayEntity.getPayType());
                    }
                });
            }
        }
    }

    private void showInputPwdDialog(final String money, final int payType) {
        DialogUtil.showInputPwdDialog(context, new DialogUtil.RefreshInputPwd() {
            @Override
            public void refreshInputPwd(String pwd) {
                Map<String, String> map = new HashMap<>();

                map.put("user_id", mUser_id);
                map.put("auth_key", mAuth_key);
                map.put("uid", mPayId);
                map.put("memo", mPayEntity.getRemarks());
                // The amount is multiplied by 100 and sent as a decimal string with one fractional
                // digit, e.g. "12.5" becomes "1250.0".
                map.put("money", new BigDecimal(money).multiply(BigDecimal.valueOf(100)).setScale(1, RoundingMode.HALF_UP).toPlainString());
                map.put("password", pwd);
                // An isMoney of 240 takes priority over payType. It uses the first endpoint and
                // adds the payee name and shop card.
                if (mPayEntity.getIsMoney() == 240) {
                    String path = Constant.柏拉图商户付款;
                    String msg = "付款中......";
                    map.put("nick_name", mPayEntity.getUser_name());
                    map.put("card_number", mPayEntity.getShop_card());
                    payMoneyAction(path, map, msg);
                } else if (Personage(payType)) {
                    String msg = "转账中......";
                    String path = Constant.个人付款;
                    payMoneyAction(path, map, msg);
                } else {
                    // A shop payment adds the shop id, name, card, fr_id and subType, and goes to
                    // the shop endpoint through payMoneyShopAction.
                    map.put("shop_id", mPayId);   //商户id
                    map.put("shop_name", mPayEntity.getUser_name());
                    map.put("card_number", mPayEntity.getShop_card());
                    map.put("fr_id", mPayEntity.getFr_id());
                    map.put("type", mPayEntity.getSubType() + "");
                    payMoneyShopAction(map);
                }
            }
        });
    }

    /**
     * Passes hitMsg to AsyncTaskJsonUtil and routes the response to PayResult, where all three
     * payment paths end.
     */
    private void payMoneyAction(String path, Map<String, String> parames, String hitMsg) {
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, parames, hitMsg, new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                PayResult(json);
            }
        });
        jsonUtil.execute(path);
    }

    private void payMoneyShopAction(Map<String, String> parames) {
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, parames, "付款中....", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                PayResult(json);
            }
        });
        jsonUtil.execute(Constant.商户付款);
    }

    private void PayResult(String json) {
        Gson gson = new Gson();
        AlertBean alertBean = gson.fromJson(json, AlertBean.class);
        if (success(alertBean)) {
            // The balance-change broadcast is sent before the alert, and the screen closes only
            // when the user confirms the dialog.
            Intent intent = new Intent("action_card_money_change");
            sendBroadcast(intent);
            DialogUtils.alertDialog(context, "", "支付成功", "确定", "", new DialogUtils.ReshActivity() {
                @Override
                public void reshActivity() {
                    finish();
                }
            });
        } else {
            // On failure the error code and message go to showCardStatusResult, and the screen
            // stays open.
            showCardStatusResult(alertBean.getErr_code(), alertBean.getErr_msg() + "");
        }
    }

    /**
     * Only a payType of exactly 1 counts as a personal payee.
     */
    private boolean Personage(int payType) {
        if (payType == 1) {
            return true;
        }
        return false;
    }
}
