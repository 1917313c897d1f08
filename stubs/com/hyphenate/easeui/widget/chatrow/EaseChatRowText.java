/* Small replacement of the EaseUI kit class EaseChatRowText: the default row, showing sender, avatar and the message text (or a label for other kinds). */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;

public class EaseChatRowText extends EaseChatRow {

    private LinearLayout root;
    private TextView userNickView;
    private ImageView userAvatarView;
    private TextView contentView;

    public EaseChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(R.layout.ease_row_text, this);
    }

    @Override
    protected void onFindViewById() {
        root = (LinearLayout) findViewById(R.id.ease_row_root);
        userNickView = (TextView) findViewById(R.id.tv_userid);
        userAvatarView = (ImageView) findViewById(R.id.iv_userhead);
        contentView = (TextView) findViewById(R.id.tv_chatcontent);
    }

    @Override
    protected void onSetUpView() {
        boolean send = message.direct() == EMMessage.Direct.SEND;
        root.setGravity(send ? Gravity.END : Gravity.START);
        EaseUserUtils.setUserNick(message.getFrom(), userNickView);
        EaseUserUtils.setUserAvatar(context, message.getFrom(), userAvatarView);
        // The text comes from EaseCommonUtils.getMessageDigest for any kind of message. The kit's
        // text row instead casts the body to a text body and shows its own text.
        contentView.setText(EaseSmileUtils.getSmiledText(context, EaseCommonUtils.getMessageDigest(message, context)),
                TextView.BufferType.SPANNABLE);
        if (send) {
            setMessageSendCallback();
            switch (message.status()) {
                case SUCCESS:
                    progressBar.setVisibility(View.GONE);
                    statusView.setVisibility(View.GONE);
                    break;
                case FAIL:
                    progressBar.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);
                    break;
                case INPROGRESS:
                    progressBar.setVisibility(View.VISIBLE);
                    statusView.setVisibility(View.GONE);
                    break;
                default:
                    progressBar.setVisibility(View.GONE);
                    statusView.setVisibility(View.GONE);
                    break;
            }
        } else {
            progressBar.setVisibility(View.GONE);
            statusView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onUpdateView() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onBubbleClick() {
    }
}
