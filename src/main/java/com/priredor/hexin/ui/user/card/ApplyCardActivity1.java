/*
 * Starts a card application once the user has ticked the agreement box. The consent row toggles
 * isconsent and its icon, and the two agreement links open WebDetailActivity with a URL and a
 * title. atoncecard checks consent and a version check before offering online or branch opening.
 * The branch path is started for a result. This screen closes when that path returns RESULT_OK, or
 * when it receives a new intent whose action extra is "finish".
 */
package com.priredor.hexin.ui.user.card;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelronia.huihui.utils.DialogUtils;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.ui.WebDetailActivity;
import com.priredor.hexin.ui.user.card.online.HXOnlineCard_InfoActivity;
import com.priredor.hexin.utils.VersionManger;

public class ApplyCardActivity1 extends BaseActivity implements View.OnClickListener {
    private EditText mEdt_input_code;
    /**
     * Starts false, so atoncecard refuses with a toast until the consent row has been tapped once.
     */
    boolean isconsent;//是否同意协议
    ImageView iv_consent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_card1);
        initView();
    }

    private void initView() {

        findViewById(R.id.txt_agreement_1).setOnClickListener(this);
        findViewById(R.id.txt_agreement_2).setOnClickListener(this);
        findViewById(R.id.ll_consent).setOnClickListener(this);
        iv_consent = findViewById(R.id.iv_consent);

        mEdt_input_code = findViewById(R.id.edt_input_code);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getStringExtra returns null when the intent has no action extra, hence the null check
        // before equals.
        String action = intent.getStringExtra("action");
        if (action != null && action.equals("finish")) {
            finish();
        }
    }

    public void openCardLocationAction(View v) {
    }

    public void atoncecard(View v) {
        String inputcode = mEdt_input_code.getText().toString().trim();
        if (isconsent) {
            // When checkVersion(context, 27) returns true the action stops here and no choice
            // sheet is shown.
            if (VersionManger.checkVersion(context, 27)) {
                return;
            }
            String[] items = new String[]{"在线开卡", "线下网点开卡"};
            DialogUtils.showActionSheet(context, items, new DialogUtils.ItemCall() {
                @Override
                public void onIndexCall(int index, String itemsss) {
                    // The index follows the items array: 0 is online opening and 1 is branch
                    // opening; any other index does nothing.
                    if (index == 0) {
                        startActivity(HXOnlineCard_InfoActivity.class);
                    } else if (index == 1) {
                        Intent intent = new Intent(context, ApplyCardActivity2.class);
                        // Request code 1 is matched in onActivityResult to close this screen after
                        // a successful branch application.
                        startActivityForResult(intent, 1);
                    }
                }
            });
        } else {
            ToastUtil.showToast(context, "您还没有同意使用协议");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the code and RESULT_OK must match, so a cancelled branch flow leaves this screen
        // open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.txt_agreement_1:
                intent = new Intent(context, WebDetailActivity.class);
                intent.putExtra("url", Constant.隐私条款);
                intent.putExtra("titlename", "隐私条款");
                startActivity(intent);

                break;
            case R.id.txt_agreement_2:
                intent = new Intent(context, WebDetailActivity.class);
                intent.putExtra("url", Constant.一卡通使用服务协议);
                intent.putExtra("titlename", "一卡通服务使用协议");
                startActivity(intent);
                break;
            case R.id.ll_consent:
                // Each tap flips the flag and swaps the icon between select and select_un, keeping
                // the two in step.
                if (isconsent) {
                    iv_consent.setImageResource(R.drawable.select_un);
                    isconsent = false;
                } else {
                    isconsent = true;
                    iv_consent.setImageResource(R.drawable.select);
                }
                break;
        }
    }
}
