/*
 * Fills the title, app name and version text in initView, then wires two rows: one opens
 * WebDetailActivity with Constant.隐私条款 as its address, the other opens VersionListActivity.
 */
package com.priredor.hexin.ui.user;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.ui.WebDetailActivity;

/**
 * "关于我们": app name, installed version and a short introduction, with the privacy terms and
 * the version history one tap away. No extras.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.txt_title_name)).setText("关于我们");
        ((TextView) findViewById(R.id.txt_app_name)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.txt_version)).setText("当前版本：" + getVersionName());
        // Each row only starts another screen; this activity keeps no state and reads no extras.
        findViewById(R.id.lay_rela_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebDetailActivity.startWebActivity(context, Constant.隐私条款, "隐私条款");
            }
        });
        findViewById(R.id.lay_rela_version_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(VersionListActivity.class);
            }
        });
    }

    /**
     * Returns "" when the package lookup fails.
     */
    private String getVersionName() {
        try {
            // Flag 0 asks for no extra package data, since only versionName is read; a null
            // versionName becomes "", so the label then reads "当前版本：" with nothing after it.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
