/* Small replacement of the EaseUI kit class EaseChatRow: base row of the chat message list; subclasses inflate and fill their own layout. */
package com.hyphenate.easeui.widget.chatrow;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.widget.EaseChatMessageList;

/**
 * Life of a row: the constructor calls onInflateView() (inflate into this), looks up the
 * optional common views (bubble, progress_bar, msg_status, timestamp) and calls
 * onFindViewById(); the list then calls setUpView(), which ends in onSetUpView(). After a send
 * status change (see setMessageSendCallback) onUpdateView() runs on the main thread.
 */
public abstract class EaseChatRow extends LinearLayout {

    /** A gap of more than this between two messages shows the time above the later one. */
    private static final long TIME_GAP = 5 * 60 * 1000L;

    protected Context context;
    protected Activity activity;
    protected LayoutInflater inflater;
    protected EMMessage message;
    protected int position;
    protected BaseAdapter adapter;

    /** Never null: a hidden stand-in is added when the layout has no progress_bar. */
    protected ProgressBar progressBar;
    /** Never null: a hidden stand-in is added when the layout has no msg_status. */
    protected ImageView statusView;
    protected View bubbleLayout;
    protected TextView timeStampView;

    protected EaseChatMessageList.MessageListItemClickListener itemClickListener;
    protected EMCallBack messageSendCallback;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        this.inflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        initView();
    }

    private void initView() {
        onInflateView();
        View p = findViewById(R.id.progress_bar);
        if (p instanceof ProgressBar) {
            progressBar = (ProgressBar) p;
        } else {
            progressBar = new ProgressBar(context);
            progressBar.setVisibility(GONE);
            addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        View s = findViewById(R.id.msg_status);
        if (s instanceof ImageView) {
            statusView = (ImageView) s;
        } else {
            statusView = new ImageView(context);
            statusView.setImageResource(android.R.drawable.stat_notify_error);
            statusView.setVisibility(GONE);
            addView(statusView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        bubbleLayout = findViewById(R.id.bubble);
        View t = findViewById(R.id.timestamp);
        timeStampView = t instanceof TextView ? (TextView) t : null;
        onFindViewById();
    }

    /** Fills the row for the message at the position. */
    public void setUpView(EMMessage message, int position, EaseChatMessageList.MessageListItemClickListener listener) {
        this.message = message;
        this.position = position;
        this.itemClickListener = listener;
        setUpTimeStamp();
        setClickListener();
        onSetUpView();
    }

    private void setUpTimeStamp() {
        if (timeStampView == null) {
            return;
        }
        boolean show = true;
        if (position > 0 && adapter != null && position - 1 < adapter.getCount()) {
            Object prev = adapter.getItem(position - 1);
            if (prev instanceof EMMessage) {
                show = message.getMsgTime() - ((EMMessage) prev).getMsgTime() > TIME_GAP;
            }
        }
        if (show) {
            timeStampView.setText(DateUtils.formatDateTime(context, message.getMsgTime(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
            timeStampView.setVisibility(VISIBLE);
        } else {
            timeStampView.setVisibility(GONE);
        }
    }

    private void setClickListener() {
        if (bubbleLayout == null) {
            return;
        }
        bubbleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null && itemClickListener.onBubbleClick(message)) {
                    return;
                }
                onBubbleClick();
            }
        });
        bubbleLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onBubbleLongClick(message);
                    return true;
                }
                return false;
            }
        });
    }

    /** Follows the sending of this row's message: each status change updates the row. */
    protected void setMessageSendCallback() {
        if (messageSendCallback == null) {
            messageSendCallback = new EMCallBack() {
                @Override
                public void onSuccess() {
                    updateView();
                }

                @Override
                public void onProgress(int progress, String status) {
                    updateView();
                }

                @Override
                public void onError(int code, String error) {
                    updateView();
                }
            };
        }
        message.setMessageStatusCallback(messageSendCallback);
    }

    /** Runs onUpdateView() on the main thread. */
    protected void updateView() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onUpdateView();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onUpdateView();
                }
            });
        }
    }

    public EMMessage getMessage() {
        return message;
    }

    /** Inflates the row's layout into this view. */
    protected abstract void onInflateView();

    /** Looks up the row's own views. */
    protected abstract void onFindViewById();

    /** Shows the message. */
    protected abstract void onSetUpView();

    /** Refreshes after a send status change. */
    protected abstract void onUpdateView();

    /** The bubble was tapped. */
    protected abstract void onBubbleClick();
}
