/*
 * The last step of the online card application: it takes the HXOnlineCardEntity filled by the
 * earlier screens, builds one request map from it and submits it. If the entity carries files,
 * they are uploaded first and the returned image fields are added to the same map before
 * submitInfoAction runs. A successful submission returns Alipay order parameters, which start an
 * AlipayUtil payment. When the payment callback fires, an audit dialog is shown, and it can lead
 * back to ApplyCardActivity1 with action "finish".
 */
package com.priredor.hexin.ui.user.card.online;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.AsyncTaskUploadFile;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.AlipayBean;
import com.priredor.hexin.bean.AlipayResultBean;
import com.priredor.hexin.bean.HXOnlineCardEntity;
import com.priredor.hexin.pay.AlipayUtil;
import com.priredor.hexin.ui.WebDetailActivity;
import com.priredor.hexin.ui.user.card.ApplyCardActivity1;
import com.priredor.hexin.utils.DialogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HXOnlineCard_VoucherActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImg_alipay_pay_status;
    private HXOnlineCardEntity mCardEntity;
    /**
     * Payment channel sent as "pay_type"; findView and the Alipay row both set it to 3 and mark
     * that row selected.
     */
    private int pay_type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_online_card_voucher);
        mCardEntity = (HXOnlineCardEntity) getIntent().getSerializableExtra("cardentity");
        findView();
    }

    private void findView() {
        mImg_alipay_pay_status = (ImageView) findViewById(R.id.img_alipay_pay_status);
        mImg_alipay_pay_status.setSelected(true);
        pay_type = 3;
        findViewById(R.id.lay_rela_apply).setOnClickListener(this);
        findViewById(R.id.lay_linear_recharge_help).setOnClickListener(this);
        findViewById(R.id.lay_linear_alipay_pay).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_linear_alipay_pay:
                pay_type = 3;
                mImg_alipay_pay_status.setSelected(true);
                break;
            case R.id.lay_linear_recharge_help:
                Intent intent_recharge_help = new Intent(context, WebDetailActivity.class);
                // Opens the in-app web page at Constant.充值帮助 with a fixed title.
                intent_recharge_help.putExtra("url", Constant.充值帮助);
                intent_recharge_help.putExtra("titlename", "充值帮助");
                startActivity(intent_recharge_help);
                break;
            case R.id.lay_rela_apply:
                //提交信息
                if (pay_type == 0) {
                    ToastUtil.showToast(context, "请选择收款方账户");
                } else {
                    // The amount is the fixed string "310.00", not a user input.
                    getAlipayParmar("310.00");
                }
                break;
        }
    }

    private void getAlipayParmar(String money) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        map.put("money", money);
        map.put("pay_type", pay_type + "");
        map.put("member_id", mUser_id);
        map.put("cadre", mCardEntity.getIsCadre() + "");
        map.put("id_num", mCardEntity.getIdCardNum());
        map.put("work_home", mCardEntity.getJobAddr());
        map.put("net_id", mCardEntity.getmPlato_id());
        map.put("addr", mCardEntity.getNativeplace());
        map.put("address", mCardEntity.getAddress());
        map.put("address_sm", mCardEntity.getAddrDetail());
        map.put("pass", mCardEntity.getPassWord());
        map.put("pass_again", mCardEntity.getPassWord_again());
        // The four cadre fields are added only when getIsCadre() is 1; otherwise only the "cadre"
        // flag value is sent.
        if (mCardEntity.getIsCadre()==1){
            map.put("cadre_name",mCardEntity.getCadreName());
            map.put("stock_num",mCardEntity.getGupiaoNum()+"");
            map.put("stock_number",mCardEntity.getCadreGuquanNum());
            map.put("graduation_number",mCardEntity.getCadreJieyeNum());

        }
        // With at least one file, the upload has to finish first, because its response supplies
        // the image fields for the info request; with none, the map is sent as it is.
        if (mCardEntity.getFileBeanList().size()>0){
            submitImgAction(map);
        }else{
            submitInfoAction(map);
        }

    }

    private void submitImgAction(final Map<String, String> map) {
        AsyncTaskUploadFile uploadFile=new AsyncTaskUploadFile(context, map, mCardEntity.getFileBeanList(), false, "上传图片......", new AsyncTaskUploadFile.ResultCallBack() {
            @Override
            public void JSONResult(String json) {
                try {
                    JSONObject jsonObject=new JSONObject(json);
                    if (jsonObject.optInt("status")==1){
                        JSONObject result=jsonObject.optJSONObject("result");
                        if (result!=null){
                            // The same map object gets the two image fields and is then sent, so
                            // the info request carries every field from getAlipayParmar plus the
                            // uploaded image values.
                            map.put("graduation_image",result.optString("graduation_image"));
                            map.put("stock_image",result.optString("stock_image"));
                            submitInfoAction(map);
                        }else {
                            ToastUtil.showToast(context, "提交失败，请重试");
                        }
                    }else {
                        ToastUtil.showToast(context,jsonObject.optString("err_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(context, "提交失败，请重试");
                }
            }
        });
        uploadFile.execute(Constant.上传股权证结业证);
    }

    /*
      提交信息
     */
    private void submitInfoAction(Map<String, String> map) {
        String path; //接口路径
        path = Constant.获取开卡支付宝参数;
        AsyncTaskJsonUtil jsonUtil=new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                Gson gson=new Gson();
                AlipayBean alipayBean;
                try {
                    // A body Gson cannot parse is handled like a null result and shows the retry
                    // toast instead of throwing.
                    alipayBean = gson.fromJson(json, AlipayBean.class);
                } catch (JsonSyntaxException e) {
                    alipayBean = null;
                }
                if (alipayBean == null) {
                    ToastUtil.showToast(context, "提交失败，请重试");
                    return;
                }
                if (success(alipayBean)){
                    AlipayResultBean resultBean = alipayBean.getResult();
                    // The app id, private key and url used to sign and send the payment all come
                    // from the server's result, not from local constants.
                    AlipayUtil alipayUtil = new AlipayUtil(HXOnlineCard_VoucherActivity.this,resultBean.getApp_id(),"",
                            resultBean.getPrivate_key(), resultBean.getUrl());
                    alipayUtil.pay(resultBean.getShop_title(),resultBean.getShop_content(),resultBean.getMoney(),
                            resultBean.getOrder(), new AlipayUtil.PayResultCallBack() {
                                @Override
                                public void payResultCall(String resultStatus) {
                                    // The dialog opens on any payment callback; resultStatus is
                                    // not checked, so its refresh step starts ApplyCardActivity1
                                    // with action "finish" whatever the status was.
                                    DialogUtil.showaudit(context, new DialogUtil.RefreshActivity() {
                                        @Override
                                        public void refreshActivity() {
                                            Intent intent=new Intent(context, ApplyCardActivity1.class);
                                            intent.putExtra("action","finish");
                                            startActivity(intent);
                                        }
                                    });
                                }
                            });
                }else {
                    ToastUtil.showToast(context,alipayBean.err_msg+"");
                }
            }
        });
        jsonUtil.execute(path);
    }
}
