/*
 * Renders a recall notice for a command message. onFindViewById stores the text view, and
 * handleTextMessage later writes into it, so the lookup has to run before setup. Sent messages
 * register the send callback and react to their status: a success sets the "you recalled" text,
 * failure and in-progress show toasts, and CREATE does nothing. Received messages show a fixed
 * notice in one-to-one chat. In any other chat type they prefix the notice with the sender's
 * "usernick" attribute.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.exceptions.HyphenateException;

public class EaseChatRowCMD extends EaseChatRow {

    private TextView contentView;

    public EaseChatRowCMD(Context context, EMMessage message, int position,
                          BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(R.layout.ease_row_cmd_message, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = (TextView) findViewById(R.id.txt_cmd);
    }

    @Override
    public void onSetUpView() {
        handleTextMessage();
    }

    protected void handleTextMessage() {
        if (message.direct() == EMMessage.Direct.SEND) {
            // The callback is registered before the status switch, so later status changes can
            // reach this row while the switch reflects the current state.
            setMessageSendCallback();
            switch (message.status()) {
                // CREATE leaves the text as the layout defines it, and no toast is shown.
                case CREATE:
                    break;
                case SUCCESS:
                    contentView.setText("您撤回了一条消息");
                    break;
                case FAIL:
                    Toast.makeText(context, "消息撤回失败", Toast.LENGTH_SHORT).show();
                    // Only the failure case hides the progress bar, and no other case here touches
                    // it.
                    progressBar.setVisibility(View.GONE);
                    break;
                case INPROGRESS:
                    Toast.makeText(context, "正在撤回消息......", Toast.LENGTH_SHORT).show();
                    break;
            }
        } else {
            if (message.getChatType() == EMMessage.ChatType.Chat) {
                contentView.setText("对方撤回了一条消息");
            } else {
                try {
                    // The one-argument getter throws HyphenateException when it cannot supply the
                    // value. In that case the catch only prints the trace and the row keeps its
                    // previous text.
                    String usernick = message.getStringAttribute("usernick");
                    contentView.setText(usernick + " 撤回了一条消息");
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    protected void onUpdateView() {
        // Refreshes the whole adapter rather than just this row.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onBubbleClick() {

    }

}
