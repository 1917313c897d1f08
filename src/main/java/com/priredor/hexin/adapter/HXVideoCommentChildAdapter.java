/*
 * ListView adapter for the replies under one comment. Each row is a single TextView built from
 * HTML, with coloured nicknames and escaped content. A reply whose user id equals its target id
 * reads "name：content", and any other reads "name 回复 target：content". With no data set the list is
 * empty. Clicks go to a CommentChildItemClick that must be set before any row can be tapped,
 * because it is called without a null check.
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
import com.priredor.hexin.bean.VideoCommentListBean;

import java.util.List;

public class HXVideoCommentChildAdapter extends BaseAdapter {
    private Context context;
    private List<VideoCommentListBean.VideoCommentBean.VideoCommentChildBean> data;
    private CommentChildItemClick commentChildItemClick;

    public HXVideoCommentChildAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference; no refresh is triggered here, so the call belongs before the
     * adapter is attached or before a notify.
     */
    public void setCommentChild(List<VideoCommentListBean.VideoCommentBean.VideoCommentChildBean> data) {
        this.data = data;

    }

    @Override
    public int getCount() {
        // A null list counts as 0 rows, so the ListView asks for no views and getItem is never
        // reached.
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
        // A new row is inflated only when no view is being recycled; its ViewHolder is kept in the
        // tag so a reused view skips findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_hx_long_march_comment_child_item, null);
            holder.mTxt_title = (TextView) convertView.findViewById(R.id.txt_detail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final VideoCommentListBean.VideoCommentBean.VideoCommentChildBean commentChildBean = data.get(position);
        // The user id must be non-null. Equal ids, e.g. "5" and "5", drop the "回复" wording and the
        // target name.
        if (commentChildBean.getUser_id().equals(commentChildBean.getTo_user_id())) {
            // Names and content are HTML-encoded before being put in the markup, so "a<b" becomes
            // "a&lt;b" and shows as literal text instead of being read as tags.
            String htmlContent = "<font color=#7ad4e7>" + escapeHtml(commentChildBean.getNick_name()) + "</font>：" + escapeHtml(commentChildBean.getContent());

            holder.mTxt_title.setText(Html.fromHtml(htmlContent));
        } else {
            String htmlContent = "<font color=#7ad4e7>" + escapeHtml(commentChildBean.getNick_name()) + "</font>" + " 回复 "
                    + "<font color=#7ad4e7>" + escapeHtml(commentChildBean.getTo_nick_name()) + "</font>" + "：" + escapeHtml(commentChildBean.getContent());

            holder.mTxt_title.setText(Html.fromHtml(htmlContent));
        }
        // The listener is set again on every getView, because a reused view now stands for a
        // different position and bean.
        holder.mTxt_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentChildItemClick.commentChildItemClick(position, commentChildBean);
            }
        });

        return convertView;
    }

    /**
     * String.valueOf turns a null into the text "null" before encoding, so htmlEncode always gets
     * a string.
     */
    private static String escapeHtml(String text) {
        return TextUtils.htmlEncode(String.valueOf(text));
    }

    private class ViewHolder {
        TextView mTxt_title;
    }

    public void setOnCommentChildItemClick(CommentChildItemClick commentChildItemClick) {
        this.commentChildItemClick = commentChildItemClick;
    }

    public interface CommentChildItemClick {
        void commentChildItemClick(int position, VideoCommentListBean.VideoCommentBean.VideoCommentChildBean commentChildBean);
    }


}
