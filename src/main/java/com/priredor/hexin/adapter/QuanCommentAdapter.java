/*
 * Shows the comments on a moment, each with name, text, time and avatar, with an icon marking only
 * the first comment. Taps on the row go to onItemClickListener and taps on the avatar go to
 * onItemHeadClickListener, each with the item and its index in the list.
 */
package com.priredor.hexin.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.HexinQuanCommentListBean;

import java.util.List;

public class QuanCommentAdapter extends BaseQuickAdapter<HexinQuanCommentListBean.HexinQuanCommentBean,BaseViewHolder>{

    /**
     * The same list handed to the base adapter, kept here to look up each item's index.
     */
    private List<HexinQuanCommentListBean.HexinQuanCommentBean> data;

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClickListener(int position,HexinQuanCommentListBean.HexinQuanCommentBean item);
        void onItemHeadClickListener(int position,HexinQuanCommentListBean.HexinQuanCommentBean item);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public QuanCommentAdapter(List<HexinQuanCommentListBean.HexinQuanCommentBean> data) {
        super(R.layout.adapter_quan_comment_item, data);
        this.data=data;
    }



    @Override
    protected void convert(BaseViewHolder helper, HexinQuanCommentListBean.HexinQuanCommentBean item) {
        // indexOf returns the first element equal to item, so duplicates share the first one's
        // index. That index is captured for both click handlers.
        final int position = data.indexOf(item);
        ImageView mImgComment = (ImageView) helper.getView(R.id.img_comment);
        if (position == 0) {
            mImgComment.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the icon's space, so text in later rows lines up
            // with the first.
            mImgComment.setVisibility(View.INVISIBLE);
        }
        helper.setText(R.id.txt_name,item.getNick_name());
        helper.setText(R.id.txt_comment_content,item.getMessage_content());
        helper.setText(R.id.txt_time,item.getMessage_time());
        // An empty avatar URL uses the default drawable instead of Glide.
        if (item.getAvatar().equals("")){
            helper.setImageResource(R.id.avatar,R.drawable.em_default_avatar);
        }else{
            Glide.with(mContext).load(item.getAvatar()).into((ImageView) helper.getView(R.id.avatar));
        }

        helper.setOnClickListener(R.id.lay_linear_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClickListener(position,item);
            }
        });
        helper.setOnClickListener(R.id.avatar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemHeadClickListener(position,item);
            }
        });

    }
}
