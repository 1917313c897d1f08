/*
 * A RecyclerView adapter for top-level comments. Each row shows the commenter, a relative time,
 * the content, reply and like counts, the liked state and an avatar. It also nests a non-scrolling
 * list of replies driven by HXLongMarchCommentChildAdapter. Taps on the avatar, the comment area,
 * the whole row, the like area or a reply all go to one LongMarchCommentItemClick listener, and
 * they are ignored until that listener is set. The constructor's list is kept as given, so later
 * changes to it appear once the adapter is notified.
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
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.LongMarchCommentListBean;

import java.util.List;

public class HXLongMarchCommentAdapter extends RecyclerView.Adapter<HXLongMarchCommentAdapter.HXViewHolder> {

    private Context context;
    /**
     * Read by onBindViewHolder and getItemCount; getItemCount calls size(), so this list must not
     * be null.
     */
    private List<LongMarchCommentListBean.LongMarchCommentBean> data;
    /**
     * Stays null until setLongMarchCommentItemClick is called; every click handler checks it
     * first.
     */
    private LongMarchCommentItemClick longMarchCommentItemClick;
    /**
     * Placeholder avatar options shared by all rows.
     */
    private RequestOptions options;


    public HXLongMarchCommentAdapter(Context context, List<LongMarchCommentListBean.LongMarchCommentBean> data) {
        this.context = context;
        this.data = data;
        options = new RequestOptions()
                .placeholder(R.drawable.em_default_avatar);
    }

    @Override
    public HXViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView without attaching it, because the RecyclerView attaches rows itself.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_long_march_comment_item, parent, false);
        HXViewHolder holder = new HXViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(HXViewHolder helper, int position) {
        // Declared final so the anonymous listeners below capture the bean at this position.
        final LongMarchCommentListBean.LongMarchCommentBean item = data.get(position);

        helper.mTxt_name.setText(item.getNick_name());
        helper.mTxt_time.setText(Utils.getEndDayStr1(item.getTime()));
        helper.mTxt_comment_content.setText(item.getContent());
        helper.mTxt_pinglun_sum.setText(item.getSon_num());
        helper.mTxt_zan_sum.setText(item.getGood());

        // Both branches set the like icon so a recycled row does not keep the previous comment's
        // liked state.
        if (item.getClick_good() == 1) {
            helper.mImg_good.setImageResource(R.drawable.zan_icon_select);
        } else {
            helper.mImg_good.setImageResource(R.drawable.zan_icon_normal);
        }

        // An avatar containing an http or https scheme loads as given. Anything else is treated as
        // a path under Constant.BASE_HOST, so "/up/a.png" loads BASE_HOST + "/up/a.png".
        if (item.getAvatar().contains("http://") || item.getAvatar().contains("https://")) {
            Glide.with(context).load(item.getAvatar()).apply(options).into(helper.mImg_avatar);
        } else {
            Glide.with(context).load(Constant.BASE_HOST + item.getAvatar()).apply(options).into(helper.mImg_avatar);
        }

        // A fresh child adapter is made at each bind so a recycled row never shows the previous
        // comment's replies. The children are set before the adapter is attached, so the list's
        // first count already sees them.
        helper.mChildAdapter = new HXLongMarchCommentChildAdapter(context);
        helper.mChildAdapter.setCommentChild(item.getChildren());
        helper.list_view.setAdapter(helper.mChildAdapter);

        // Listeners are replaced at each bind, so a reused holder reports the comment it currently
        // shows.
        helper.mImg_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (longMarchCommentItemClick != null) {
                    longMarchCommentItemClick.longMarchCommentAvatarClick(item);
                }
            }
        });

        helper.mLay_linear_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (longMarchCommentItemClick != null) {
                    longMarchCommentItemClick.longMarchCommentItemPinglunClick(item);
                }
            }
        });

        // Taps on the whole row report the same reply action as the comment area above.
        helper.mLay_rela_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (longMarchCommentItemClick != null) {
                    longMarchCommentItemClick.longMarchCommentItemPinglunClick(item);
                }
            }
        });

        helper.mLay_linear_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (longMarchCommentItemClick != null) {
                    longMarchCommentItemClick.longMarchCommentItemZanClick(item);
                }
            }
        });

        // The child adapter reports the reply's position within this comment's children and the
        // reply bean. The outer item is added so the listener knows which top-level comment the
        // reply belongs to.
        helper.mChildAdapter.setOnCommentChildItemClick(new HXLongMarchCommentChildAdapter.CommentChildItemClick() {
            @Override
            public void commentChildItemClick(int positon, LongMarchCommentListBean.LongMarchCommentBean.LongMarchCommentChildBean commentChildBean) {
                if (longMarchCommentItemClick != null) {
                    longMarchCommentItemClick.longMarchCommentChildItemClick(positon, item, commentChildBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up each row's views once when the row is inflated; mChildAdapter holds the reply
     * adapter of the comment last bound to this holder.
     */
    class HXViewHolder extends RecyclerView.ViewHolder {

        TextView mTxt_name, mTxt_time, mTxt_comment_content, mTxt_pinglun_sum, mTxt_zan_sum;
        ImageView mImg_good, mImg_avatar;
        NoScrollListView list_view;
        HXLongMarchCommentChildAdapter mChildAdapter;
        LinearLayout mLay_linear_comment, mLay_linear_zan;
        RelativeLayout mLay_rela_item;

        public HXViewHolder(View itemView) {
            super(itemView);
            mTxt_name = itemView.findViewById(R.id.txt_name);
            mTxt_time = itemView.findViewById(R.id.txt_time);
            mTxt_comment_content = itemView.findViewById(R.id.txt_comment_content);
            mTxt_pinglun_sum = itemView.findViewById(R.id.pinglun_sum);
            mTxt_zan_sum = itemView.findViewById(R.id.zan_sum);
            mImg_good = itemView.findViewById(R.id.img_zan);
            mImg_avatar = itemView.findViewById(R.id.avatar);
            list_view = itemView.findViewById(R.id.list_view);
            mLay_linear_comment = itemView.findViewById(R.id.lay_linear_comment);
            mLay_linear_zan = itemView.findViewById(R.id.lay_linear_zan);
            mLay_rela_item = itemView.findViewById(R.id.lay_rela_item);
        }
    }

    public void setLongMarchCommentItemClick(LongMarchCommentItemClick item) {
        this.longMarchCommentItemClick = item;
    }

    /**
     * Every callback receives the top-level comment bean; the reply callback also gets the reply's
     * position and bean.
     */
    public interface LongMarchCommentItemClick {
        public void longMarchCommentAvatarClick(LongMarchCommentListBean.LongMarchCommentBean comment);

        public void longMarchCommentItemPinglunClick(LongMarchCommentListBean.LongMarchCommentBean comment);

        public void longMarchCommentItemZanClick(LongMarchCommentListBean.LongMarchCommentBean comment);

        public void longMarchCommentChildItemClick(int position, LongMarchCommentListBean.LongMarchCommentBean comment, LongMarchCommentListBean.LongMarchCommentBean.LongMarchCommentChildBean childBean);
    }
}
