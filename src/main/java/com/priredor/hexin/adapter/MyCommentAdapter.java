/*
 * Binds the user's own moment posts to rows, each of which may show text, a shared-item card, a
 * picture grid and a video thumbnail. Each part is hidden when its data is absent. A picture tap
 * opens a preview screen holding the whole picture set, a video tap opens a player, and a tap on
 * the row body goes to the listener set through setOnItemClickListener. Rows are recycled, so
 * every optional part is set visible or gone on each bind.
 */
package com.priredor.hexin.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelronia.huihui.utils.Utils;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.MyCommentListBean;
import com.priredor.hexin.ui.moment.HXMomentVideoPlayActivity;
import com.priredor.hexin.ui.moment.PicturePreviewActivity;
import com.priredor.hexin.utils.DoubleUtils;
import com.priredor.hexin.utils.ShareHelper;
import com.priredor.hexin.widget.BGANinePhotoLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyCommentAdapter extends BaseQuickAdapter<MyCommentListBean.MyCommentBean, BaseViewHolder> {
    private List<MyCommentListBean.MyCommentBean> data;
    /**
     * Placeholder used while the video thumbnail loads.
     */
    private RequestOptions options;
    /**
     * Placeholder used while a shared item's logo loads.
     */
    private RequestOptions options1;
    private OnItemClickListener onItemClickListener;

    /**
     * Receives row-body taps with the tapped item; it must be set before any row is tapped.
     */
    public interface OnItemClickListener {
        void onItemClickListener(MyCommentListBean.MyCommentBean item);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public MyCommentAdapter(List<MyCommentListBean.MyCommentBean> data) {
        super(R.layout.adapter_mycomment_list_item, data);
        this.data = data;
        options = new RequestOptions().placeholder(R.mipmap.bga_pp_ic_holder_light);
        options1 = new RequestOptions().placeholder(R.drawable.default_small);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCommentListBean.MyCommentBean item) {
        helper.setText(R.id.tv_time, Utils.getEndDayStr1(item.getCircle_time()));
        TextView mTv_content = (TextView) helper.getView(R.id.tv_content);
        // Both null and empty content hide the text view.
        if (item.getCircle_content() != null && !item.getCircle_content().equals("")) {
            mTv_content.setVisibility(View.VISIBLE);
            mTv_content.setText(item.getCircle_content());
        } else {
            mTv_content.setVisibility(View.GONE);
        }

        LinearLayout mLay_linear_share = (LinearLayout) helper.getView(R.id.lay_linear_share);
        if (isShareType(item.getType())) {
            mLay_linear_share.setVisibility(View.VISIBLE);
            // Reset before the type check so that a recycled row does not keep an earlier play
            // icon; only type 2 shows it.
            helper.setVisible(R.id.img_play_icon, false);
            if (item.getType() == 2) {
                helper.setVisible(R.id.img_play_icon, true);
            }
            helper.setText(R.id.txt_share_title, item.getShare_title());
            // The value "poetry_img" selects a bundled icon instead of being passed to Glide as a
            // URL.
            if (item.getShare_image().equals("poetry_img")) {
                helper.setImageResource(R.id.img_share_logo, R.drawable.icon_poem_header);
            } else {
                Glide.with(mContext).load(item.getShare_image()).apply(options1).into((ImageView) helper.getView(R.id.img_share_logo));
            }
        } else {
            mLay_linear_share.setVisibility(View.GONE);
        }


        BGANinePhotoLayout ninePhotoLayout = (BGANinePhotoLayout) helper.getView(R.id.npl_item_moment_photos);
        // Passes the screen width in pixels minus 100dp, which is converted to pixels through
        // Utils.dipTopx.
        ninePhotoLayout.setOtherWhiteSpacing(mContext.getResources().getDisplayMetrics().widthPixels - Utils.dipTopx(mContext, 100));
        // An empty picture list hides the grid.
        if (item.getCircle_picture().size() > 0) {
            ninePhotoLayout.setVisibility(View.VISIBLE);
            ninePhotoLayout.setData((ArrayList<String>) item.getCircle_picture());
            ninePhotoLayout.setDelegate(new BGANinePhotoLayout.Delegate() {
                @Override
                public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
                    // Every picture in the grid, not just the tapped one, goes into the preview
                    // list as an image LocalMedia, and position tells the preview which one to
                    // open first.
                    List<LocalMedia> localMediaList = new ArrayList<>();
                    for (String imgPath : models){
                        LocalMedia localMedia = new LocalMedia(imgPath,0,PictureMimeType.ofImage(),null);
                        localMediaList.add(localMedia);
                    }
                    Intent intent = new Intent(mContext, PicturePreviewActivity.class);
                    intent.putExtra("previewSelectList",(Serializable)localMediaList);
                    intent.putExtra("position",position);
                    intent.putExtra("directory_path", "/DCIM");
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.a5, 0);
                }
            });
        } else {
            ninePhotoLayout.setVisibility(View.GONE);
        }

        RelativeLayout mLay_rela_img_video = (RelativeLayout) helper.getView(R.id.lay_rela_img_video);
        // An empty video URL hides the block; otherwise Glide loads the URL into img_video with
        // the light placeholder.
        if (!item.getCircle_video().equals("")) {
            mLay_rela_img_video.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(item.getCircle_video()).apply(options).into((ImageView) helper.getView(R.id.img_video));
        } else {
            mLay_rela_img_video.setVisibility(View.GONE);
        }
        // Set on every bind and reading this item's URL, so a reused row opens the right video.
        mLay_rela_img_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, HXMomentVideoPlayActivity.class);
                intent.putExtra("videourl", item.getCircle_video());
                mContext.startActivity(intent);
            }
        });

        helper.setOnClickListener(R.id.lay_linear_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while DoubleUtils.isFastDoubleClick() returns true.
                if (!DoubleUtils.isFastDoubleClick()) {
                    onItemClickListener.onItemClickListener(item);
                }
            }
        });
    }


    /**
     * Delegates to ShareHelper, which decides which type values show the share card.
     */
    private boolean isShareType(int shareType) {
        return ShareHelper.isShareType(shareType);
    }

}
