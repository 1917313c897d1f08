package com.priredor.hexin.ui.apply;

import com.priredor.hexin.R;
import com.priredor.hexin.ui.WebTextDetailActivity;

/**
 * One system message: extras "url" (the detail page, which also marks it read on the server), "title", "content" (shown when the page cannot be loaded).
 */
public class SystemMessageDetailActivity extends WebTextDetailActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_message_detail;
    }

    @Override
    protected String getScreenTitle() {
        return "消息详情";
    }

    @Override
    protected String getFallbackContent() {
        return getIntent().getStringExtra("content");
    }
}
