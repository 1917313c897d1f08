/*
 * Shows avatars of users who liked a moment and reports a tap on any avatar, with that row's item,
 * to the listener set through setOnQuanZanImgClickListener.
 */
package com.priredor.hexin.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.ZanPictureBean;

import java.util.List;

public class QuanZanAdapter extends BaseQuickAdapter<ZanPictureBean,BaseViewHolder>{

    private QuanZanImgClickListener quanZanImgClickListener;

    public interface QuanZanImgClickListener{
        void quanZanImgClickListener(ZanPictureBean item);
    }

    public void setOnQuanZanImgClickListener(QuanZanImgClickListener quanZanImgClickListener) {
        this.quanZanImgClickListener = quanZanImgClickListener;
    }

    public QuanZanAdapter(List<ZanPictureBean> data) {
        super(R.layout.adapter_quan_zan_img_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZanPictureBean item) {
        // An empty avatar URL uses the bundled default; any other value is loaded by Glide.
        if (item.getAvatar().equals("")){
            helper.setImageResource(R.id.avatar,R.drawable.em_default_avatar);
        }else{
            Glide.with(mContext).load(item.getAvatar()).into((ImageView) helper.getView(R.id.avatar));
        }

        // Set on every bind so that a recycled view reports its current item; the listener must be
        // set before any avatar is tapped.
        helper.setOnClickListener(R.id.avatar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quanZanImgClickListener.quanZanImgClickListener(item);
            }
        });
    }
}
