/*
 * Binds top-level poem comments to a RecyclerView. Each row shows the commenter's name, a
 * formatted time, the content, a reply count and an avatar loaded with Glide. Below that sits a
 * non-scrolling list of replies, fed by a new HXPoetryCommentChildAdapter on every bind. Taps on
 * the avatar, the comment area, the whole row, the like area and any reply line go to one optional
 * PoetryCommentItemClick set through setOnPoetryCommentItemClick. Taps that arrive before a
 * listener is set are dropped.
 */
package com.priredor.hexin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelronia.huihui.noscrollview.NoScrollListView;
import com.pelronia.huihui.utils.Utils;
import com.hyphenate.easeui.utils.GlideRoundTransform;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.HXPoetryCommentOneBean;
import com.priredor.hexin.bean.HXPoetryCommentTwoBean;

import java.util.List;

public class HXPoetryCommentAdapter extends RecyclerView.Adapter<HXPoetryCommentAdapter.HXViewHolder> {

    /**
     * Built once and shared by every row's avatar load, so the placeholder icon shows while each
     * image loads.
     */
    private RequestOptions options = new RequestOptions().placeholder(R.drawable.icon_poem_header).transform(new GlideRoundTransform(0));

    private Context context;
    /**
     * Kept by reference, so getItemCount and binding always see the caller's current list; the
     * caller must notify the adapter after changing it.
     */
    private List<HXPoetryCommentOneBean> data;

    public HXPoetryCommentAdapter(Context context, List<HXPoetryCommentOneBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public HXPoetryCommentAdapter.HXViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_hx_poetry_comment_item, parent, false);
        HXViewHolder holder = new HXViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(HXViewHolder helper, int position) {
        // Final so that every click listener created below captures this row's comment rather than
        // whatever the holder is later rebound to.
        final HXPoetryCommentOneBean item = data.get(position);
        helper.mTxt_name.setText(item.getUser_name());
        helper.mTxt_time.setText(Utils.getEndDayStr1(item.getTime()));
        helper.mTxt_comment_content.setText(item.getContent());

        // The reply count is just the size of the children list, so getChildren() must not return
        // null.
        helper.mTxt_pinglun_sum.setText(item.getChildren().size() + "");
        // Cleared on every bind so a recycled row never keeps a like count from an earlier
        // comment.
        helper.mTxt_zan_sum.setText("");

        // Paths that already carry a scheme load as given; anything else is treated as relative to
        // Constant.BASE_HOST, e.g. "/img/a.png" becomes BASE_HOST + "/img/a.png". getUser_avatar()
        // must not be null.
        if (item.getUser_avatar().contains("http://") || item.getUser_avatar().contains("https://")) {
            Glide.with(context).load(item.getUser_avatar()).apply(options).into(helper.mImg_avatar);
        } else {
            Glide.with(context).load(Constant.BASE_HOST + item.getUser_avatar()).apply(options).into(helper.mImg_avatar);
        }

        // A fresh child adapter per bind keeps a recycled holder from showing the previous
        // comment's replies.
        helper.mChildAdapter = new HXPoetryCommentChildAdapter(context);
        helper.mChildAdapter.setCommentChild(item.getChildren());
        helper.list_view.setAdapter(helper.mChildAdapter);

        // Every listener is replaced on each bind, so a recycled row reports its current item.
        // Each listener checks for null at click time, which means a listener set after binding
        // still takes effect.
        helper.mImg_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (poetryCommentItemClick != null)
                    poetryCommentItemClick.poetryCommentAvatarClick(item);
            }
        });

        helper.mLay_linear_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (poetryCommentItemClick != null)
                    poetryCommentItemClick.poetryCommentItemPinglunClick(item);
            }
        });

        // The whole row raises the same reply callback as the comment area, so both behave as one
        // target.
        helper.mLay_rela_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (poetryCommentItemClick != null)
                    poetryCommentItemClick.poetryCommentItemPinglunClick(item);
            }
        });

        helper.mLay_linear_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (poetryCommentItemClick != null)
                    poetryCommentItemClick.poetryCommentItemZanClick(item);
            }
        });

        // The child adapter only knows the reply. This wrapper adds the parent comment so the
        // outer listener gets both.
        helper.mChildAdapter.setOnCommentChildItemClick(new HXPoetryCommentChildAdapter.CommentChildItemClick() {
            @Override
            public void commentChildItemClick(int positon, HXPoetryCommentTwoBean commentChildBean) {
                if (poetryCommentItemClick != null)
                    poetryCommentItemClick.poetryCommentChildItemClick(positon, item, commentChildBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Looks up each view once per inflated row so binding avoids repeated findViewById calls.
     */
    class HXViewHolder extends RecyclerView.ViewHolder {
        TextView mTxt_name;
        TextView mTxt_time;
        TextView mTxt_comment_content;
        TextView mTxt_pinglun_sum;
        TextView mTxt_zan_sum;

        ImageView mImg_good;
        ImageView mImg_avatar;

        NoScrollListView list_view;

        HXPoetryCommentChildAdapter mChildAdapter;

        LinearLayout mLay_linear_comment;
        LinearLayout mLay_linear_zan;
        RelativeLayout mLay_rela_item;


        public HXViewHolder(View itemView) {
            super(itemView);

            mTxt_name = (TextView) itemView.findViewById(R.id.txt_name);
            mTxt_time = (TextView) itemView.findViewById(R.id.txt_time);
            mTxt_comment_content = (TextView) itemView.findViewById(R.id.txt_comment_content);
            mTxt_pinglun_sum = (TextView) itemView.findViewById(R.id.pinglun_sum);
            mTxt_zan_sum = (TextView) itemView.findViewById(R.id.zan_sum);

            mImg_good = (ImageView) itemView.findViewById(R.id.img_zan);
            mImg_avatar = (ImageView) itemView.findViewById(R.id.avatar);

            list_view = (NoScrollListView) itemView.findViewById(R.id.list_view);

            mLay_linear_comment = (LinearLayout) itemView.findViewById(R.id.lay_linear_comment);
            mLay_linear_zan = (LinearLayout) itemView.findViewById(R.id.lay_linear_zan);
            mLay_rela_item = (RelativeLayout) itemView.findViewById(R.id.lay_rela_item);
        }
    }

    /**
     * Stays null until setOnPoetryCommentItemClick is called.
     */
    private PoetryCommentItemClick poetryCommentItemClick;

    // 设置点击按钮的监听
    public void setOnPoetryCommentItemClick(PoetryCommentItemClick poetryCommentItemClick) {
        this.poetryCommentItemClick = poetryCommentItemClick;
    }

    /**
     * One callback per tap target. A reply tap passes its position within the parent's children
     * list, the parent comment and the reply itself.
     */
    public interface PoetryCommentItemClick {
        void poetryCommentAvatarClick(HXPoetryCommentOneBean item);

        void poetryCommentItemPinglunClick(HXPoetryCommentOneBean item);

        void poetryCommentItemZanClick(HXPoetryCommentOneBean item);

        void poetryCommentChildItemClick(int position, HXPoetryCommentOneBean item, HXPoetryCommentTwoBean commentChild);
    }

}
