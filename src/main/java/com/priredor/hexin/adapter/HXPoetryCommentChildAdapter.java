/*
 * Lists the replies under one poem comment inside a ListView. Each row is a single HTML-formatted
 * line: the sender's name in colour, then either the content directly or "回复" plus the target's
 * name, then the content. All user text is HTML-escaped before it goes in. Tapping a line passes
 * its position and reply to the listener set through setOnCommentChildItemClick.
 */
package com.priredor.hexin.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priredor.hexin.R;
import com.priredor.hexin.bean.HXPoetryCommentTwoBean;

import java.util.List;

public class HXPoetryCommentChildAdapter extends BaseAdapter {

    private Context context;
    private List<HXPoetryCommentTwoBean> data;

    public HXPoetryCommentChildAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the list without notifying, so it must be set before the adapter is attached, as the
     * parent adapter does.
     */
    public void setCommentChild(List<HXPoetryCommentTwoBean> data){
        this.data = data;
    }

    @Override
    public int getCount() {
        // A list that was never set counts as empty, so the ListView draws nothing rather than
        // failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycles convertView and keeps its holder in the tag, so inflation and lookup happen
        // only for new rows.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_hx_poetry_comment_child_item, null);
            holder.mTxt_title = (TextView) convertView.findViewById(R.id.txt_detail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final HXPoetryCommentTwoBean commentChildBean = data.get(position);
        // The "name：content" form is used when there is no target name or the user replies to
        // themself (e.g. user_id "7" and to_user_id "7"). Otherwise it is "A 回复 B：content".
        // getTo_user_name() must not be null.
        if (commentChildBean.getTo_user_name().equals("") || commentChildBean.getUser_id().equals(commentChildBean.getTo_user_id())) {
            String htmlContent = "<font color=#7ad4e7>" + escape(commentChildBean.getUser_name()) + "</font>：" + escape(commentChildBean.getContent());
            holder.mTxt_title.setText(Html.fromHtml(htmlContent));
        } else {
            String htmlContent = "<font color=#7ad4e7>" + escape(commentChildBean.getUser_name()) + "</font> 回复 <font color=#7ad4e7>" + escape(commentChildBean.getTo_user_name()) + "</font>：" + escape(commentChildBean.getContent());
            holder.mTxt_title.setText(Html.fromHtml(htmlContent));
        }

        holder.mTxt_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No null check here, so setOnCommentChildItemClick must be called before any line
                // can be tapped.
                commentChildItemClick.commentChildItemClick(position, commentChildBean);
            }
        });

        return convertView;
    }

    /**
     * String.valueOf turns null into "null". htmlEncode escapes characters such as <, > and &, so
     * Html.fromHtml shows user text literally instead of reading it as tags.
     */
    private static String escape(String text) {
        return TextUtils.htmlEncode(String.valueOf(text));
    }

    private class ViewHolder {
        TextView mTxt_title;
    }

    private CommentChildItemClick commentChildItemClick;

    // 设置点击按钮的监听
    public void setOnCommentChildItemClick(CommentChildItemClick commentChildItemClick) {
        this.commentChildItemClick = commentChildItemClick;
    }

    public interface CommentChildItemClick {
        void commentChildItemClick(int positon, HXPoetryCommentTwoBean commentChildBean);
    }

}
