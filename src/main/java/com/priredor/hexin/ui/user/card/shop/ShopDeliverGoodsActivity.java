/*
 * Ships an order: it loads a list of couriers, lets the user pick one and type or scan a tracking
 * number, then submits the shipment. onCreate reads the order id, store id and list position from
 * the Intent and starts the courier request, which fills expressList and popItems in matching
 * order. onClick handles scanning, picking a courier and submitting. Picking sets mExpressId,
 * which both the checks and the visibility of the tracking-number row depend on. On a successful
 * submit the screen finishes with result code 1000 and the original position, so the caller can
 * update that row.
 */
package com.priredor.hexin.ui.user.card.shop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelronia.huihui.utils.DialogUtils;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.AlertBean;
import com.priredor.hexin.bean.HXExpressListBean;
import com.priredor.hexin.zxing.CaptureActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopDeliverGoodsActivity extends BaseActivity implements View.OnClickListener {

    private String mOrderId;
    private TextView mTxt_express;
    private EditText mEdt_express_num;
    private LinearLayout mLay_linear_orderid;
    /**
     * Empty until a courier is picked, which blocks submitting. isNeedExpress calls equals on it,
     * so it must never be null.
     */
    private String mExpressId = "";
    private String mShopId;
    /**
     * Handed back unchanged in the result so the caller can find the shipped row; it is 0 when the
     * extra is missing.
     */
    private int position;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_shop_order_deliver_goods);
        mOrderId = getIntent().getStringExtra("orderid");
        mShopId = getIntent().getStringExtra("shopid");
        position = getIntent().getIntExtra("position", 0);
        initView();
        initData();
    }

    private void initView() {
        mLay_linear_orderid = (LinearLayout) findViewById(R.id.lay_linear_orderid);
        findViewById(R.id.lay_rela_select_express).setOnClickListener(this);
        findViewById(R.id.lay_rela_deliver_goods).setOnClickListener(this);
        findViewById(R.id.img_btn_scan).setOnClickListener(this);
        mTxt_express = (TextView) findViewById(R.id.txt_express);
        mEdt_express_num = (EditText) findViewById(R.id.edt_express_num);
    }

    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", mUser_id);
        map.put("auth_key", mAuth_key);
        map.put("order_id", mOrderId);
        AsyncTaskJsonUtil jsonUtils = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {

            @Override
            public void ResponseResult(String json) {
                HXExpressListBean listBean = new Gson().fromJson(json, HXExpressListBean.class);
                if (success(listBean)) {
                    // popItems[i] is the name of expressList[i], so an index chosen in the dialog
                    // maps straight back to a courier.
                    expressList = listBean.getResult().getExpress_list();
                    popItems = new String[expressList.size()];
                    for (int i = 0; i < expressList.size(); i++) {
                        popItems[i] = expressList.get(i).getExpress_name();
                    }
                } else {
                    ToastUtil.showToast(context, listBean.getErr_msg() + "");
                }
            }
        });
        jsonUtils.execute(Constant.快递列表);
    }

    private String[] popItems;
    private List<HXExpressListBean.HXExpressResultBean.HXExpressBean> expressList;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_scan: {
                Intent intent = new Intent(context, CaptureActivity.class);
                // Request code 1 sends the scanned text back through onActivityResult.
                intent.putExtra("scanbar", 1);
                startActivityForResult(intent, 1);
            }
            break;
            case R.id.lay_rela_deliver_goods:
                // The checks run in order: a courier must be chosen first, then a tracking number
                // is required unless the chosen courier is exempt.
                if (mExpressId == null || mExpressId.isEmpty()) {
                    ToastUtil.showToast(context, "请选择快递");
                    break;
                }
                String expressNum = mEdt_express_num.getText().toString().trim();
                if (isNeedExpress() && expressNum.equals("")) {
                    ToastUtil.showToast(context, "请输入运单号");
                    break;
                }
                DeliverGoodsAction(expressNum);
                break;
            case R.id.lay_rela_select_express:
                // Until the courier list has loaded, tapping the selector does nothing.
                if (expressList == null || expressList.size() == 0) {
                    return;
                }
                DialogUtils.popDialog(context,
                        popItems,
                        "选择快递",
                        Color.parseColor("#ffffff"),
                        Color.parseColor("#ff401b"),
                        new DialogUtils.ItemCall() {
                            @Override
                            public void onIndexCall(int index, String item) {
                                // The dialog index can index expressList directly because popItems
                                // was filled in the same order.
                                mExpressId = expressList.get(index).getShipping_express_id();
                                mTxt_express.setText(expressList.get(index).getExpress_name());
                                // The tracking-number row is shown only for couriers that need a
                                // number.
                                if (isNeedExpress()) {
                                    mLay_linear_orderid.setVisibility(View.VISIBLE);
                                } else {
                                    mLay_linear_orderid.setVisibility(View.GONE);
                                }
                            }
                        }
                );
                break;
        }
    }

    /**
     * 是否需要运单号
     *
     * @return
     */
    private boolean isNeedExpress() {
        // Example: after picking the courier whose id is e1000 this returns false, which hides the
        // number row and lets submit send an empty shipping_code. Every other id returns true.
        return !(mExpressId.equals("e1000"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The scanned text goes into the number field, where the user can still edit it, and a
            // dialog asks them to check it.
            String result = data.getStringExtra("result");
            mEdt_express_num.setText("" + result);
            DialogUtils.alertDialog(context, null, "请确认运单号：\n" + result, "确定", "", null);
        }
    }

    /**
     * 发货操作
     *
     * @param expressNum
     */
    private void DeliverGoodsAction(String expressNum) {
        Map<String, String> map = new HashMap<>();
        map.put("userid", mUser_id);
        map.put("auth_key", mAuth_key);
        map.put("order_id", mOrderId);
        map.put("store_id", mShopId);
        // This is an empty string when the courier needs no tracking number.
        map.put("shipping_code", expressNum);
        map.put("shipping_express_id", mExpressId);
        AsyncTaskJsonUtil jsonUtils = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                AlertBean alertBean = new Gson().fromJson(json, AlertBean.class);
                if (success(alertBean)) {
                    ToastUtil.showToast(context, "发货成功");
                    Intent intent = new Intent();
                    intent.putExtra("position", position);
                    // A shipped order is signalled by result code 1000 rather than RESULT_OK, so
                    // the caller must check for that value.
                    setResult(1000, intent);
                    finish();
                } else {
                    ToastUtil.showToast(context, alertBean.getErr_msg() + "");
                }

            }
        });
        jsonUtils.execute(Constant.发货);
    }
}
