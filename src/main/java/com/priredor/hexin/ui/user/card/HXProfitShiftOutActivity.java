/*
 * Moves an entered amount of profit money out of the user's account. The OK handler reads the
 * amount, rejects blank or non-positive input, and then shiftOut posts it with the user id and
 * auth key. A reply with status 1 opens the success screen and closes this one; any other status
 * shows the server's message. The xUtils injection in onCreate must run before any click, because
 * the handler reads the injected field.
 */
package com.priredor.hexin.ui.user.card;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.AlertBean;
import com.priredor.hexin.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 *  功能：利润金转出
 */

@ContentView(R.layout.activity_hx_profit_shift_out)
public class HXProfitShiftOutActivity extends BaseActivity{

    /**
     * Bound by xUtils from the layout, so it stays null until inject runs in onCreate.
     */
    @ViewInject(R.id.edt_money)
    private EditText mEdt_money;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // xUtils sets the layout named in @ContentView, binds mEdt_money and hooks the @Event
        // handler; without this the field is null and the button does nothing.
        x.view().inject(this);
    }

    @Event(R.id.btn_ok)
    private void onClick(View view){
        switch (view.getId()){
            case R.id.btn_ok:
                String money = mEdt_money.getText().toString().trim();
                // The blank check comes first so an empty field gets its own message instead of
                // the non-positive one.
                if (money.equals("")){
                    ToastUtil.showToast(context,"请输入金额");
                }else if (parseMoney(money)<=0){
                    ToastUtil.showToast(context,"请输入大于0的金额");
                }else {
                    // The trimmed text is sent rather than the parsed float, so "1.50" reaches the
                    // server as typed.
                    shiftOut(money);
                }
                break;
        }
    }

    /**
     * Returns the numeric value of the text, or 0 when it is not a number, which the caller then
     * treats as invalid.
     */
    private float parseMoney(String money){
        try {
            return Float.valueOf(money);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 转移利润金 */
    private void shiftOut(final String money){
        // The request carries the user id and auth key inherited from BaseActivity, plus the
        // amount as total_money.
        Map<String,String> parames = new HashMap<>();
        parames.put("user_id",mUser_id);
        parames.put("auth_key",mAuth_key);
        parames.put("total_money",money);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context,parames,"",new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String result) {
                LogUtils.e("ffffff", "ResponseResult: "+result);
                AlertBean alertBean = new Gson().fromJson(result,AlertBean.class);
                // Status 1 means success: the amount and a title label go to the success screen,
                // and finish removes this form so Back does not return to it.
                if (alertBean.status==1){
                    Intent intent = new Intent(context,HXShiftSuccessActivity.class);
                    intent.putExtra("money",money);
                    intent.putExtra("titlename","转出");
                    startActivity(intent);
                    finish();
                }else {
                    // Any other status leaves the form open and shows the server's error text so
                    // the user can retry.
                    ToastUtil.showToast(context,""+alertBean.getErr_msg());
                }

            }
        });
        // Sends the request to the Constant.利润金转出 endpoint; the reply is handled in ResponseResult
        // above.
        jsonUtil.execute(Constant.利润金转出);
    }
}
