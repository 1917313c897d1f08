/*
 * Lets the user move an amount into the profit account. init shows two dates taken from
 * Utils.getTimestampDayafter with 2 and 3. onClick validates the typed amount and passes the
 * trimmed text to shiftIn, which posts it with the user's credentials to the Constant transfer-in
 * endpoint. On status 1 it opens HXShiftSuccessActivity with the amount and the title "转入" and
 * finishes; otherwise it toasts the server's error.
 */
package com.priredor.hexin.ui.user.card;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelronia.huihui.utils.Utils;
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
 * name:利润金转入页面
 */
@ContentView(R.layout.activity_hx_profit_shift_in)
public class HXProfitShiftInActivity extends BaseActivity {
    @ViewInject(R.id.edt_money)
    private EditText mEdt_money;
    @ViewInject(R.id.txt_time_1)
    private TextView mTxt_time_1;
    @ViewInject(R.id.txt_time_2)
    private TextView mTxt_time_2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        init();
    }

    private void init() {
        mTxt_time_1.setText(Utils.DateFormat(Utils.getTimestampDayafter(2)) + "日");
        mTxt_time_2.setText(Utils.DateFormat(Utils.getTimestampDayafter(3)) + "日");
    }

    @Event({R.id.btn_ok})
    private void onClick(View v) {
        switch (v.getId()) {
            //转入确定
            case R.id.btn_ok:
                // Checks run in order (empty text, unparsable text, value not above zero), each
                // with its own toast and an early return.
                String money = mEdt_money.getText().toString().trim();
                if (money.equals("")) {
                    ToastUtil.showToast(context, "请输入金额");
                    return;
                }
                float value;
                try {
                    // Parsing only validates; the string itself, not value, is what gets sent.
                    value = Float.valueOf(money);
                } catch (NumberFormatException e) {
                    ToastUtil.showToast(context, "请输入金额");
                    return;
                }
                // Example: "0" or "-5" stops here, "0.01" passes.
                if (value <= 0) {
                    ToastUtil.showToast(context, "请输入大于0的金额");
                    return;
                }
                // The trimmed text goes out as typed, so "010" is sent as "010".
                shiftIn(money);
                break;
            default:
                break;
        }
    }

    /**
     * 转入当前方法去请求网络
     */
    private void shiftIn(final String money) {
        Map<String, String> parames = new HashMap<>();
        parames.put("user_id", mUser_id);
        parames.put("auth_key", mAuth_key);
        parames.put("total_money", money);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, parames, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                LogUtils.e("ffffff", "ResponseResult: " + json);
                AlertBean alertBean = new Gson().fromJson(json, AlertBean.class);
                // status is read as a field, and 1 is the only value treated as success.
                if (alertBean.status == 1) {
                    //转入成功
                    Intent intent = new Intent(context, HXShiftSuccessActivity.class);
                    // The amount string is forwarded for the success screen to show.
                    intent.putExtra("money", money);
                    intent.putExtra("titlename", "转入");
                    startActivity(intent);
                    // finish closes this form, so going back from the success screen skips it.
                    finish();
                } else {
                    ToastUtil.showToast(context, "" + alertBean.getErr_msg());
                }
            }
        });
        jsonUtil.execute(Constant.利润金转入);
    }
}
