package com.priredor.hexin.ui.user;

import com.priredor.hexin.R;
import com.priredor.hexin.ui.WebTextDetailActivity;

/**
 * Help article: extras "url" (the article page), "title", "content" (the text the help list holds, shown when the page cannot be loaded).
 */
public class HelpDetailActivity extends WebTextDetailActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_detail;
    }

    @Override
    protected String getScreenTitle() {
        return "帮助详情";
    }

    @Override
    protected String getFallbackContent() {
        return getIntent().getStringExtra("content");
    }
}
