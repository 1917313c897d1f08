/*
 * A ListView adapter for a comment's replies. Each row is one HTML-styled line: the replier's
 * name, optionally a connecting word and the target's name, then the reply content. Data is
 * supplied through setCommentChild after construction, and a null list counts as empty. A tap on a
 * line goes to the CommentChildItemClick set through setOnCommentChildItemClick, with the reply's
 * position and bean.
 */
package com.priredor.hexin.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priredor.hexin.R;
import com.priredor.hexin.bean.LongMarchCommentListBean;

import java.util.List;

public class HXLongMarchCommentChildAdapter extends BaseAdapter {
    private List<LongMarchCommentListBean.LongMarchCommentBean.LongMarchCommentChildBean> data;
    private Context context;
    private CommentChildItemClick commentChildItemClick;


    public HXLongMarchCommentChildAdapter(Context context) {
        this.context = context;
    }

    public void setCommentChild(List<LongMarchCommentListBean.LongMarchCommentBean.LongMarchCommentChildBean> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // The list is null until setCommentChild runs, so the count reports 0 rather than failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its text view cached in the tag only once; recycled rows take the
        // holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null root, the layout_ attributes on the item layout's root are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_hx_long_march_comment_child_item, null);
            holder.mTxt_title = convertView.findViewById(R.id.txt_detail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final LongMarchCommentListBean.LongMarchCommentBean.LongMarchCommentChildBean commentChildBean = data.get(position);
        // Names are wrapped in this font tag so Html.fromHtml shows them in the given colour.
        String htmlY = "<font color=#7ad4e7>";
        String htmlH = "</font>";
        // The single-name form is used when the second name is empty or when the reply targets its
        // own author. For example, man_one_id "7" and man_two_id "7" give "name：content".
        // Otherwise both names are coloured.
        if (commentChildBean.getMan_two_name().equals("") || commentChildBean.getMan_one_id().equals(commentChildBean.getMan_two_id())) {
            String content = htmlY + commentChildBean.getMan_one_name() + htmlH + "：" + commentChildBean.getContent();
            holder.mTxt_title.setText(Html.fromHtml(content));
        } else {
            String content = htmlY + commentChildBean.getMan_one_name() + htmlH + " 回复 " +
                    htmlY + commentChildBean.getMan_two_name() + htmlH +
                    "：" + commentChildBean.getContent();
            holder.mTxt_title.setText(Html.fromHtml(content));
        }

        // The listener is reset on every getView, so a recycled row reports its current position
        // and bean.
        holder.mTxt_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentChildItemClick.commentChildItemClick(position, commentChildBean);
            }
        });

        return convertView;
    }

    private class ViewHolder {
        TextView mTxt_title;
    }

    public void setOnCommentChildItemClick(CommentChildItemClick item) {
        this.commentChildItemClick = item;
    }

    public interface CommentChildItemClick {
        public void commentChildItemClick(int positon, LongMarchCommentListBean.LongMarchCommentBean.LongMarchCommentChildBean commentChildBean);
    }


}
