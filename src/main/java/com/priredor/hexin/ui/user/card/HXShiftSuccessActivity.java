/*
 * Shows a completed transfer, with the title and amount taken from the "titlename" and "money"
 * intent extras, and a button that opens HXProfitActivity. The layout and views are bound through
 * xUtils annotations, so x.view().inject(this) must run before any of the TextViews is used.
 */
package com.priredor.hexin.ui.user.card;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.priredor.hexin.R;
import com.priredor.hexin.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_hx_shift_success)
public class HXShiftSuccessActivity extends BaseActivity {

    @ViewInject(R.id.txt_title_name)
    private TextView mTxt_title_name;

    @ViewInject(R.id.txt_money)
    private TextView mTxt_money;

    @ViewInject(R.id.txt_event)
    private TextView mTxt_event;

    private String money,titleName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        titleName = getIntent().getStringExtra("titlename");
        money = getIntent().getStringExtra("money");

        mTxt_title_name.setText(titleName);
        mTxt_money.setText(money);
        // The event line reuses the title with a fixed suffix meaning profit money.
        mTxt_event.setText(titleName+"利润金");

    }

    /**
     * xUtils routes clicks on lay_rela_btn_balance to this method; the switch handles only that
     * one id.
     */
    @Event(R.id.lay_rela_btn_balance)
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.lay_rela_btn_balance:
                startActivity(HXProfitActivity.class);

                break;

            default:
                break;
        }
    }


}
