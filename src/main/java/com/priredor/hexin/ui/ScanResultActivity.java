/*
 * Shows the "result" string extra from the launching intent, or a fixed placeholder text when that
 * string is empty.
 */
package com.priredor.hexin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.priredor.hexin.R;
import com.priredor.hexin.base.BaseActivity;

public class ScanResultActivity extends BaseActivity{

    TextView tv_scanresult ;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_scanresult);
        initView();
        Intent intent = getIntent();
        // The launching intent must supply the "result" extra, since equals is called on it
        // directly.
        if (!intent.getStringExtra("result").equals("")){
            tv_scanresult.setText(intent.getStringExtra("result"));
        }else {
            tv_scanresult.setText("没有内容");
        }
    }

    private void initView() {
        tv_scanresult = (TextView) findViewById(R.id.tv_scanresult);
    }

}
