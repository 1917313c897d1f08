/*
 * Reads a login payload passed as a JSON string in the "login" intent extra and, when the user
 * taps the login control, confirms that login with the server endpoint that matches the payload's
 * type. onCreate stores the extra, and initData parses time, token and type into fields.
 * loginAction then picks one of five request builders by type; each sends a parameter map through
 * AsyncTaskJsonUtil and parses the reply as an AlertBean. On a success status the activity shows a
 * toast and finishes; otherwise it toasts the server's err_msg.
 */
package com.priredor.hexin.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.DemoHelper;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.AlertBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SellerLoginActivity extends BaseActivity {

    /**
     * Raw JSON text from the "login" extra; a null or empty value makes initData close the
     * activity.
     */
    private String loginParames;
    private String time;
    private String token;
    private String type;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_login);

        loginParames = getIntent().getStringExtra("login");


        initData();
    }

    private void initData() {
        // An absent or empty payload finishes the activity at once, so no request can be sent.
        if(loginParames!=null&&!loginParames.equals("")){

            try {
                JSONObject jsonObject=new JSONObject(loginParames);

                // optString returns an empty string rather than null for a missing key, so once
                // parsing succeeds all three fields are non-null. A missing type is then stored as
                // "" and matches no branch in loginAction.
                time=jsonObject.optString("time");
                token=jsonObject.optString("token");
                type=jsonObject.optString("type");

            } catch (JSONException e) {
                // On malformed JSON the fields stay null and the activity stays open, so
                // loginAction shows the parameter error toast instead of sending anything.
                e.printStackTrace();
            }


        }else{
            finish();
        }
    }



    /**
     * Click handler bound from the layout. It compares the exact type string; a type outside the
     * five known values sends no request and shows no message.
     */
    public void loginAction(View v){
        if(time!=null&&token!=null&&type!=null){
            if(type.equals("dl_shop_sellerLogin")){
                ShopLogin();
            }else if(type.equals("dl_shop")){
                ShopPCLogin();
            }else if(type.equals("dl_shop_operate")){
                ShopOperate();
            }else if(type.equals("webim")){
                ImLogin();
            }else if(type.equals("onecard_api_login")){
                OneCard();
            }
        }else{
            ToastUtil.showToast(context,"参数有误，请返回重试");
        }
    }


    /**
     * Sends the payload's time and token under the names time_key and auth_key, together with the
     * current user's phone, nick and avatar from DemoHelper. card_id and addr are always sent as
     * the fixed value "1".
     */
    private void OneCard() {
        Map<String, String> map = new HashMap<>();
        map.put("time_key", time);
        map.put("auth_key", token);
        map.put("phone", DemoHelper.getInstance().getCurrentUserPhone());
        map.put("nick_name", DemoHelper.getInstance().getCurrentUserNick());
        map.put("avatar", DemoHelper.getInstance().getCurrentUserAvatar());
        map.put("card_id", "1");
        map.put("addr", "1");

        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                Gson gson = new Gson();
                AlertBean alertBean = gson.fromJson(json, AlertBean.class);
                // This endpoint reports success with status 0, while the other four handlers
                // expect status 1.
                if (alertBean.status == 0) {
                    ToastUtil.showToast(context, "登录成功");
                    finish();
                } else {
                    // Concatenating with "" turns a null err_msg into the text "null" instead of
                    // throwing.
                    ToastUtil.showToast(context, "" + alertBean.err_msg);
                }

            }
        });
        jsonUtil.execute(Constant.扫码登录一卡通);

    }

    /**
     * Sends the inherited mUser_id and mAuth_key as authID and authKey, plus the three payload
     * fields, to the seller path under the shop base URL. Success is status 1.
     */
    private void ShopLogin() {

        Map<String, String> map=new HashMap<>();
        map.put("authID",mUser_id);
        map.put("authKey",mAuth_key);
        map.put("time",time);
        map.put("token",token);
        map.put("type",type);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                Gson gson = new Gson();
                AlertBean alertBean = gson.fromJson(json, AlertBean.class);
                if (alertBean.status == 1) {
                    ToastUtil.showToast(context,"登录成功");
                    finish();
                } else {
                    ToastUtil.showToast(context, "" + alertBean.err_msg);
                }
            }
        });
        jsonUtil.execute(Constant.核经济商城 + "/seller/!@$");

    }



    /**
     * Uses the same parameters and success rule as ShopLogin, but sends them to the shop index
     * path.
     */
    private void ShopPCLogin() {
        Map<String, String> map=new HashMap<>();
        map.put("authID",mUser_id);
        map.put("authKey",mAuth_key);
        map.put("time",time);
        map.put("token",token);
        map.put("type",type);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                Gson gson = new Gson();
                AlertBean alertBean = gson.fromJson(json, AlertBean.class);
                if (alertBean.status == 1) {
                    ToastUtil.showToast(context, "登录成功");
                    finish();
                } else {
                    ToastUtil.showToast(context, "" + alertBean.err_msg);
                }

            }
        });
        jsonUtil.execute(Constant.核经济商城 + "/shop/index.php/!@$");


    }

    /**
     * Uses the parameter names user_id and auth_key instead of authID and authKey, and sends to
     * the operate path under the shop base URL.
     */
    private void ShopOperate() {
        Map<String, String> map=new HashMap<>();
        map.put("user_id",mUser_id);
        map.put("auth_key",mAuth_key);
        map.put("time",time);
        map.put("token",token);
        map.put("type",type);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                Gson gson = new Gson();
                AlertBean alertBean = gson.fromJson(json, AlertBean.class);
                if (alertBean.status == 1) {
                    ToastUtil.showToast(context, "登录成功");
                    finish();
                } else {
                    ToastUtil.showToast(context, "" +alertBean.err_msg);
                }

            }
        });
        jsonUtil.execute(Constant.核经济商城 + "/operate/!@$");

    }


    /**
     * Uses the same parameter names as ShopOperate and sends to app_ok.php under the WEBIM base
     * URL.
     */
    private void ImLogin() {
        Map<String, String> map=new HashMap<>();
        map.put("user_id",mUser_id);
        map.put("auth_key",mAuth_key);
        map.put("time",time);
        map.put("token",token);
        map.put("type",type);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                Gson gson = new Gson();
                AlertBean alertBean = gson.fromJson(json, AlertBean.class);
                if (alertBean.status == 1) {
                    ToastUtil.showToast(context, "登录成功");
                    finish();
                } else {
                    ToastUtil.showToast(context, "" + alertBean.err_msg);
                }

            }
        });
        jsonUtil.execute(Constant.WEBIM+"/app_ok.php");
    }





}
