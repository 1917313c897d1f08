package com.priredor.hexin.ui.user;

import com.priredor.hexin.R;
import com.priredor.hexin.ui.WebTextDetailActivity;

/**
 * One version's release notes: extras "url" (the detail page) and "title" (the version title).
 */
public class VersionDetailActivity extends WebTextDetailActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_version_detail;
    }

    @Override
    protected String getScreenTitle() {
        return "版本详情";
    }

    @Override
    protected String getFallbackContent() {
        // This screen gets no text of its own, so a failed page says so.
        return "版本详情加载失败，请稍后再试";
    }
}
