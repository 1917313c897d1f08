/* Small replacement of the EaseUI kit class EaseConversationList: the ListView of conversations used by EaseConversationListFragment. */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.adapter.EaseConversationAdapter;
import com.hyphenate.easeui.adapter.EaseConversationListListen;

import java.util.List;

public class EaseConversationList extends ListView {

    private EaseConversationAdapter adapter;
    private EaseConversationListListen pendingListen;

    public EaseConversationList(Context context) {
        super(context);
    }

    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EaseConversationList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shows the list; the caller keeps refilling the same list object and calls refresh(). */
    public void init(List<EMConversation> conversationList) {
        adapter = new EaseConversationAdapter(getContext(), conversationList);
        if (pendingListen != null) {
            adapter.setEaseConversationListListen(pendingListen);
        }
        setAdapter(adapter);
    }

    public EMConversation getItem(int position) {
        return adapter == null ? null : adapter.getItem(position);
    }

    /** Redraws the rows (and tells the list listener). */
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Told on every refresh with the conversations shown. */
    public void setEaseConversationListListen(EaseConversationListListen listen) {
        pendingListen = listen;
        if (adapter != null) {
            adapter.setEaseConversationListListen(listen);
        }
    }
}
