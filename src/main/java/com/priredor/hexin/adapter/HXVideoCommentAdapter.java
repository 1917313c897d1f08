/*
 * Binds top-level video comments into rows. Each row has name, time, content, reply and like
 * counts, a like icon, an avatar and a nested non-scrolling list of replies. Avatar paths without
 * an http or https scheme are prefixed with Constant.BASE_HOST before Glide loads them. Every bind
 * makes a fresh child adapter for the row's replies and routes reply clicks, with the parent
 * comment added, to the same single VideoCommentItemClick listener as the row's own clicks. The
 * comment list is kept by reference and read by position on each bind.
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
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.VideoCommentListBean;

import java.util.List;

public class HXVideoCommentAdapter extends RecyclerView.Adapter<HXVideoCommentAdapter.HXViewHolder> {
    private Context context;
    private List<VideoCommentListBean.VideoCommentBean> data;
    /**
     * Optional; while it is null every click handler below does nothing.
     */
    private VideoCommentItemClick videoCommentItemClick;
    private RequestOptions options;

    public HXVideoCommentAdapter(Context context, List<VideoCommentListBean.VideoCommentBean> data) {
        // The default avatar shows as a placeholder while Glide loads each commenter's picture.
        options = new RequestOptions().placeholder(R.drawable.em_default_avatar);
        this.context = context;
        this.data = data;


    }


    @Override
    public HXViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false keeps the row's layout params, and
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_long_march_comment_item, parent, false);
        HXViewHolder holder = new HXViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(HXViewHolder helper, int position) {
        final VideoCommentListBean.VideoCommentBean item = data.get(position);
        helper.mTxt_name.setText(item.getNick_name());
        helper.mTxt_time.setText(item.getTime());
        helper.mTxt_comment_content.setText(item.getContent());
        // Concatenating with "" turns the count into text. For an int this avoids the setText(int)
        // overload, which would treat the number as a string resource id.
        helper.mTxt_pinglun_sum.setText(item.getReply_num() + "");
        helper.mTxt_zan_sum.setText(item.getGood() + "");
        // An is_good value of 1 shows the liked icon; any other value shows the normal one.
        if (item.getIs_good() == 1) {
            helper.mImg_good.setImageResource(R.drawable.zan_icon_select);
        } else {
            helper.mImg_good.setImageResource(R.drawable.zan_icon_normal);
        }
        // The check looks for the scheme anywhere in the string. A value such as "/upload/a.png"
        // loads BASE_HOST + "/upload/a.png". The avatar must not be null.
        if (item.getAvatar().contains("http://") || item.getAvatar().contains("https://")) {
            Glide.with(context).load(item.getAvatar()).apply(options).into(helper.mImg_avatar);
        } else {
            Glide.with(context).load(Constant.BASE_HOST + item.getAvatar()).apply(options).into(helper.mImg_avatar);
        }
        // A recycled holder gets a new child adapter, so it never shows the previous item's
        // replies. The data is set before setAdapter so the list reads it when attached.
        helper.mChildAdapter = new HXVideoCommentChildAdapter(context);
        helper.mChildAdapter.setCommentChild(item.get_child());
        helper.list_view.setAdapter(helper.mChildAdapter);
        helper.mImg_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoCommentItemClick != null) {
                    videoCommentItemClick.videoCommentAvatarClick(item);
                }

            }
        });
        // The comment link and the whole row (next block) both go to the same reply callback.
        helper.mLay_linear_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoCommentItemClick != null) {
                    videoCommentItemClick.videoCommentItemPinglunClick(item);
                }

            }
        });

        helper.mLay_rela_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoCommentItemClick != null) {
                    videoCommentItemClick.videoCommentItemPinglunClick(item);
                }

            }
        });

        // The like tap only reports the comment; the icon and count change only after the caller
        // updates the bean and rebinds.
        helper.mLay_linear_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoCommentItemClick != null) {
                    videoCommentItemClick.videoCommentItemZanClick(item);
                }

            }
        });
        // The child adapter calls its listener without a null check, so it has to be set on each
        // new child adapter, as here. Reply clicks are passed up with the parent comment.
        helper.mChildAdapter.setOnCommentChildItemClick(new HXVideoCommentChildAdapter.CommentChildItemClick() {
            @Override
            public void commentChildItemClick(int positon, VideoCommentListBean.VideoCommentBean.VideoCommentChildBean commentChildBean) {
                if (videoCommentItemClick != null) {
                    videoCommentItemClick.videoCommentChildItemClick(positon, item, commentChildBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }



    /**
     * Caches the row's views and the child adapter made in its latest bind.
     */
    class HXViewHolder extends RecyclerView.ViewHolder {
        HXVideoCommentChildAdapter mChildAdapter;
        TextView mTxt_pinglun_sum;
        TextView mTxt_zan_sum;
        TextView mTxt_comment_content;
        TextView mTxt_time;
        TextView mTxt_name;
        ImageView mImg_good;
        ImageView mImg_avatar;

        NoScrollListView list_view;
        LinearLayout mLay_linear_zan;
        LinearLayout mLay_linear_comment;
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
     * Can be set or replaced at any time; handlers read the field when clicked, not when bound.
     */
    public void setVideoCommentItemClick(VideoCommentItemClick videoCommentItemClick) {
        this.videoCommentItemClick = videoCommentItemClick;
    }

    /**
     * Every callback gets the top-level comment; the child callback also gets the reply's index
     * and bean.
     */
    public interface VideoCommentItemClick {
        void videoCommentItemZanClick(VideoCommentListBean.VideoCommentBean commentBean);

        void videoCommentItemPinglunClick(VideoCommentListBean.VideoCommentBean commentBean);

        void videoCommentChildItemClick(int position, VideoCommentListBean.VideoCommentBean commentBean, VideoCommentListBean.VideoCommentBean.VideoCommentChildBean commentChildBean);

        void videoCommentAvatarClick(VideoCommentListBean.VideoCommentBean commentBean);
    }
}
