/*
 * Takes a dividend amount from the user and passes it to ParticipationPeopleActivity, along with
 * the shop and shareholder ids this screen received. The available amount arrives as the float
 * extra "bonus". It is shown as a label and acts as the upper limit. bonusAction checks the typed
 * text before it opens the next screen.
 */
package com.priredor.hexin.ui.user.card.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelronia.huihui.utils.Utils;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;

/**
 * 分红金额输入
 */
public class ParticipationActivity extends BaseActivity implements View.OnClickListener{

    private EditText mEdt_bonus_money;//分红金额
    /**
     * Available amount from the "bonus" extra, 0 when the extra is absent; any input above it is
     * rejected.
     */
    private float mBonusMoney;
    private String shopName;
    private String shopId;
    private String shareholderId;//股东id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_participation);

        mBonusMoney = getIntent().getFloatExtra("bonus", 0f);
        shopId = getIntent().getStringExtra("shopid");
        shopName = getIntent().getStringExtra("shopname");
        shareholderId = getIntent().getStringExtra("frId");

        findView();
    }

    private void findView() {

        mEdt_bonus_money = (EditText) findViewById(R.id.edt_bonus_money);
        ((TextView) findViewById(R.id.txt_bonus_money)).setText("可分红金额" + Utils.floatToStr(mBonusMoney, "0.00") + "元");
        findViewById(R.id.txt_btn_bonus).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_btn_bonus:
                // Fills the field with the full available amount through float-to-string
                // concatenation, so 12.5 appears as "12.5".
                mEdt_bonus_money.setText("" + mBonusMoney);
                break;
            case R.id.btn_next:
                bonusAction();
                break;
        }
    }

    private void bonusAction() {
        String mBonusMoneyS = mEdt_bonus_money.getText().toString().trim();

        if (mBonusMoneyS.equals("")) {
            ToastUtil.showToast(context, "请输入分红金额");
            return;
        }
        float inputMoney;
        // Text that does not parse as a number, such as "1.2.3", gets the same prompt as empty
        // input instead of throwing.
        try {
            inputMoney = Float.valueOf(mBonusMoneyS);
        } catch (NumberFormatException e) {
            ToastUtil.showToast(context, "请输入分红金额");
            return;
        }
        if (inputMoney > mBonusMoney) {
            ToastUtil.showToast(context, "可分红金额不足");
            return;
        }

        Intent intent = new Intent(context, ParticipationPeopleActivity.class);
        // The trimmed text is forwarded rather than the parsed float, so the next screen receives
        // exactly what was typed, for example "50.00".
        intent.putExtra("bonusmoney", mBonusMoneyS);
        intent.putExtra("shopid", shopId);
        intent.putExtra("shopname", shopName);
        intent.putExtra("frId", shareholderId);
        startActivity(intent);
    }

}
