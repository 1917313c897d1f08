/*
 * Shows the text passed in the "txtBody" extra, with emoji markup turned into images by
 * EaseSmileUtils, and copies the raw text to the clipboard on long press.
 */
package com.priredor.hexin.ui.user;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;

public class ShowWenBenActivity extends BaseActivity {

    TextView tv_show_text;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_show);
        Intent intent = getIntent();
        String content = intent.getStringExtra("txtBody");
        initView(content);
    }

    private void initView(final String content) {
        tv_show_text = (TextView) findViewById(R.id.tv_show_text);
        // The span exists only for display; the long-press handler copies the original content
        // string, not the emoji-rendered text.
        Spannable span = EaseSmileUtils.getSmiledText(context, content);

        // 设置内容
        tv_show_text.setText(span, TextView.BufferType.SPANNABLE);

        // 长按复制内容到剪切板
        tv_show_text.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(content);
                ToastUtil.showToast(context, "已复制到剪切板");
                // Returning true consumes the long press, so no click is handled after it.
                return true;
            }

        });

    }
}
