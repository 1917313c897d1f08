/*
 * Feeds a social-circle list of multi-type rows: type 1 rows show a post, and type 2 rows inflate
 * a second layout that binds nothing of its own. At positions 5, 10, 15 and so on, the row also
 * carries an included ad block. The first time such a position binds, an ad is requested; the
 * async response is parsed, stored in advMap under the position string and followed by
 * notifyDataSetChanged, so a later bind shows it. Post rows switch their media area between a
 * share card and a photo grid or video thumbnail by post type. Avatar, row, share-card and ad
 * clicks go to one OnItemClickListener, while the video thumbnail opens the player directly.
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
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelronia.huihui.utils.AppUtils;
import com.pelronia.huihui.utils.IPUtils;
import com.pelronia.huihui.utils.Utils;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.GlideRoundTransform;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskContentUtil;
import com.priredor.hexin.bean.HXAdvListBean;
import com.priredor.hexin.bean.HXQuanMultiEntity;
import com.priredor.hexin.bean.HexinQuanlistBean;
import com.priredor.hexin.listener.ShareUrlClickListener;
import com.priredor.hexin.ui.moment.HXMomentVideoPlayActivity;
import com.priredor.hexin.ui.moment.PicturePreviewActivity;
import com.priredor.hexin.widget.BGANinePhotoLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 核信圈Adapter
 */

public class HexinQuanAdapter extends BaseMultiItemQuickAdapter<HXQuanMultiEntity, BaseViewHolder> {


    /**
     * Receiver for avatar, row, share-card and ad clicks; while it is null those handlers do
     * nothing.
     */
    private OnItemClickListener onItemClickListener;


    /**
     * options rounds images and shows the default avatar while loading; it is used for avatars and
     * for the type 5 and 6 share logos. options1 covers the share logos of types 1, 2 and 4, and
     * options2 the video thumbnail.
     */
    private RequestOptions options;
    private RequestOptions options1;
    private RequestOptions options2;

    /**
     * Width handed in by the caller, used only to size the ad image.
     */
    private int mWidth;

    /**
     * Item types 1 and 2 map to their row layouts here; the base adapter inflates the layout that
     * matches each entity's getItemType.
     */
    public HexinQuanAdapter(int w, List<HXQuanMultiEntity> data) {

        super(data);

        addItemType(1, R.layout.adapter_hexinquan_list_item);
        addItemType(2, R.layout.layout_adv_proto_item);
        if (options == null) {
            options = new RequestOptions()
                    .transform(new GlideRoundTransform(mContext))
                    .placeholder(R.drawable.em_default_avatar);

            options1 = new RequestOptions()
                    .placeholder(R.drawable.default_small);

            options2 = new RequestOptions()
                    .placeholder(R.mipmap.bga_pp_ic_holder_light);

            mWidth = w;
        }
    }

    // loaded ads, keyed by list position
    private Map<String,Object> advMap = new HashMap<>();

    @Override
    protected void convert(final BaseViewHolder helper, HXQuanMultiEntity item) {
        // The layout position is also the key for ad slots, so an ad belongs to a list index
        // rather than to a post.
        final int position = helper.getLayoutPosition();
        // Type 1 rows bind a post; type 2 rows bind nothing here and only go through the ad-slot
        // check below.
        switch (item.getItemType()) {
            case 1:
                final HexinQuanlistBean.HexinQuanBean item1 = (HexinQuanlistBean.HexinQuanBean) item.getObject();
                setHXQuanBean(helper, item1);
                break;
            case 2:
                break;
        }

        // every fifth row shows an ad once it has been loaded
        View includView = helper.getView(R.id.includ_layout_adv);
        // Position 0 is excluded; for example, 5 and 10 are ad slots and 7 is not.
        if (position > 0 && position % 5 == 0) {
            // Until a parsed ad is stored for this position, the block stays hidden and each bind
            // starts another request.
            if(advMap.get(String.valueOf(position)) ==null){
                includView.setVisibility(View.GONE);
                advertisingLoad(String.valueOf(position),Constant.AD_id[1]);
            }else{
                includView.setVisibility(View.VISIBLE);
                // Only advertisingLoad writes to advMap, and it stores HXAdvListBean values, so
                // the cast holds.
                setHXAdvBean(helper,(HXAdvListBean)advMap.get(String.valueOf(position)));
            }
        } else {
            // Hiding explicitly matters because holders are recycled: one that showed an ad at
            // position 5 may be reused at position 6.
            includView.setVisibility(View.GONE);
        }

    }


    /**
     * Each check below sets its view in both branches, since recycled holders keep the previous
     * post's visibility and icons.
     */
    private void setHXQuanBean(final BaseViewHolder helper, final HexinQuanlistBean.HexinQuanBean item) {
        if(item.getRecom_time() >0){
            helper.setVisible(R.id.img_recom,true);
        }else{
            helper.setVisible(R.id.img_recom,false);
        }

        // An empty avatar string uses the local default image without starting a Glide load; the
        // value is expected non-null because equals is called on it.
        if (item.getAvatar().equals("")) {
            helper.setImageResource(R.id.img_user_head, R.drawable.em_default_avatar);
        } else {
            Glide.with(mContext).load(item.getAvatar()).apply(options).into((ImageView)helper.getView(R.id.img_user_head));
        }

        // Only a value of exactly 1 shows the selected state, and 0 or any other number shows the
        // normal icon; the same rule holds for throwing below.
        if(item.getLike() == 1){
            helper.setImageResource(R.id.img_zan,R.drawable.icon_hxq_zan_select);
        }else{
            helper.setImageResource(R.id.img_zan,R.drawable.icon_hxq_zan_normal);
        }
        if(item.getThrowing() == 1){
            helper.setImageResource(R.id.img_throwing,R.drawable.icon_hxq_egg_select);
        }else{
            helper.setImageResource(R.id.img_throwing,R.drawable.icon_hxq_egg_normal);
        }

        TextView mTxt_content = helper.getView(R.id.tv_content);
        // Text is hidden for both null and empty content, and GONE frees its space in the row.
        if(item.getCircle_content() != null && !item.getCircle_content().equals("")){
            mTxt_content.setVisibility(View.VISIBLE);
            String content = item.getCircle_content() ;
            mTxt_content.setText(content);
        }else{
            mTxt_content.setVisibility(View.GONE);
        }

        helper.setText(R.id.user_nike_name, item.getNick_name());
        // Concatenating with "" passes a String, so the count is not taken as a string resource id
        // by the int overload of setText.
        helper.setText(R.id.pinglun_sum, "" + item.getMessage());
        helper.setText(R.id.zan_sum, "" + item.getLove());
        helper.setText(R.id.throwing_sum, "" + item.getEggs());
        helper.setText(R.id.tv_time, item.getTime());
        // The address line is shown only when it is non-empty; the value is expected non-null.
        if(!item.getCircle_addr().equals("")){
            helper.setText(R.id.txt_address,item.getCircle_addr());
            helper.setVisible(R.id.txt_address,true);
        }else{
            helper.setVisible(R.id.txt_address,false);
        }

        BGANinePhotoLayout ninePhotoLayout = helper.getView(R.id.npl_item_moment_photos);
        RelativeLayout mLay_rela_img_video = helper.getView(R.id.lay_rela_img_video);
        LinearLayout mLay_linear_share = helper.getView(R.id.lay_linear_share);
        ImageView mImg_play_icon = helper.getView(R.id.img_play_icon);
        // Types 1 to 6 show the share card with its title and hide the photo grid and video area.
        // Among them, only type 2 shows the play icon, type 3 uses a local icon, and types 5 and 6
        // load the logo with the rounded avatar options. Any other type is a picture post.
        if (item.getType() == 1) {
            //文章分享
            ViewVisible(mLay_linear_share);
            ViewGone(ninePhotoLayout,mLay_rela_img_video,mImg_play_icon);
            helper.setText(R.id.txt_share_title,item.getShare_title());
            Glide.with(mContext).load(item.getShare_image()).apply(options1).into((ImageView)helper.getView(R.id.img_share_logo));

        } else if(item.getType() == 2){
            //视频分享
            ViewVisible(mLay_linear_share,mImg_play_icon);
            ViewGone(ninePhotoLayout,mLay_rela_img_video);
            helper.setText(R.id.txt_share_title,item.getShare_title());
            Glide.with(mContext).load(item.getShare_image()).apply(options1).into((ImageView)helper.getView(R.id.img_share_logo));

        }else if(item.getType() == 3){
            //诗词分享
            ViewVisible(mLay_linear_share);
            ViewGone(ninePhotoLayout,mLay_rela_img_video,mImg_play_icon);
            helper.setText(R.id.txt_share_title,item.getShare_title());
            helper.setImageResource(R.id.img_share_logo,R.drawable.icon_poem_header);

        }else if(item.getType() == 4){
            //商城链接
            ViewVisible(mLay_linear_share);
            ViewGone(ninePhotoLayout,mLay_rela_img_video,mImg_play_icon);
            helper.setText(R.id.txt_share_title,item.getShare_title());
            Glide.with(mContext).load(item.getShare_image()).apply(options1).into((ImageView)helper.getView(R.id.img_share_logo));
        }else if(item.getType() == 5){
            //明星
            ViewVisible(mLay_linear_share);
            ViewGone(ninePhotoLayout,mLay_rela_img_video,mImg_play_icon);
            helper.setText(R.id.txt_share_title,item.getShare_title());
            Glide.with(mContext).load(item.getShare_image()).apply(options).into((ImageView)helper.getView(R.id.img_share_logo));
        }else if(item.getType() == 6){
            //游戏
            ViewVisible(mLay_linear_share);
            ViewGone(ninePhotoLayout,mLay_rela_img_video,mImg_play_icon);
            helper.setText(R.id.txt_share_title,item.getShare_title());
            Glide.with(mContext).load(item.getShare_image()).apply(options).into((ImageView)helper.getView(R.id.img_share_logo));
        }
        else {
            // Picture posts hide the share card and fill the nine-photo grid; setFocusable(false)
            // stops the grid from taking focus in the row.
            mLay_linear_share.setVisibility(View.GONE);
            ninePhotoLayout.setVisibility(View.VISIBLE);
            ninePhotoLayout.setFocusable(false);
            // The cast requires getCircle_picture to return an ArrayList at runtime; otherwise a
            // ClassCastException is thrown.
            ninePhotoLayout.setData((ArrayList<String>) item.getCircle_picture());
            ninePhotoLayout.setDelegate(new BGANinePhotoLayout.Delegate() {
                @Override
                public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {

                    // Every image URL in the grid becomes an image LocalMedia, so the preview can
                    // page through all of them, starting at the tapped index.
                    List<LocalMedia> localMediaList = new ArrayList<>();
                    for (String imgPath : models) {
                        LocalMedia localMedia = new LocalMedia(imgPath, 0, PictureMimeType.ofImage(), null);
                        localMediaList.add(localMedia);
                    }

                    Intent intent = new Intent(mContext, PicturePreviewActivity.class);
                    intent.putExtra("previewSelectList", (Serializable) localMediaList);
                    intent.putExtra("position", position);
                    intent.putExtra("directory_path", "/DCIM");
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.a5, 0);
                }
            });

            // A non-empty video URL shows the video area, and the URL itself is loaded by Glide
            // into the thumbnail view.
            if (!item.getCircle_video().equals("")) {
                mLay_rela_img_video.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(item.getCircle_video()).apply(options2).into((ImageView)helper.getView(R.id.img_video));
            } else {
                mLay_rela_img_video.setVisibility(View.GONE);
            }
        }

        // Set on every row, but it only receives taps when the video area is visible, which
        // happens only in picture posts that have a video.
        mLay_rela_img_video.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   Intent intent = new Intent(mContext, HXMomentVideoPlayActivity.class);
                   intent.putExtra("videourl", item.getCircle_video());
                   mContext.startActivity(intent);
               }
           });

        // Avatar and row taps pass the same post bean through separate callbacks.
        helper.setOnClickListener(R.id.img_user_head, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onHeadImgClickListener(item);
                }
            }
        });

        helper.setOnClickListener(R.id.lay_linear_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(item);
                }
            }
        });

        // Dispatches to the share callback that matches the post type; types outside 1 to 6 do
        // nothing, and their share card is hidden anyway.
        mLay_linear_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    if (item.getType() == 1) {
                        //文章分享
                        onItemClickListener.onShareArticleClickListener(item);
                    } else if (item.getType() == 2) {
                        onItemClickListener.onShareVideoClickListener(item);
                    } else if(item.getType() == 3){
                        onItemClickListener.onSharePoetryClickListener(item);
                    }else if(item.getType() == 4){
                        onItemClickListener.onShareShopClickListener(item);
                    }else if(item.getType() == 5){
                        onItemClickListener.onShareStarVoteClickListener(item);
                    }else if(item.getType() == 6){
                        onItemClickListener.onShareGamesClickListener(item);
                    }
                }
            }
        });
    }

    /**
     * Fills the ad block embedded in a row; the close button is hidden but still gets a listener.
     */
    private void setHXAdvBean(BaseViewHolder helper, final HXAdvListBean item){
        helper.setVisible(R.id.img_btn_close,false);
        ImageView img = helper.getView(R.id.img_adv);
        // Height is the width divided by 1.5, so a width of 960 gives 640; the image's parent is
        // expected to be a LinearLayout to match these params.
        img.setLayoutParams(new LinearLayout.LayoutParams(mWidth,(int)(mWidth/1.5f)));
        Glide.with(mContext).load(item.getUrl()).into(img);
        helper.setText(R.id.txt_adv_title,item.getTitle());
        helper.setText(R.id.txt_adv_dec,item.getDesc());
        helper.setOnClickListener(R.id.includ_layout_adv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Ad clicks reuse the row callback with an HXAdvListBean, so implementations
                    // must check the object's type.
                    onItemClickListener.onItemClickListener(item);
                }
            }
        });
        helper.setOnClickListener(R.id.img_btn_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemCloseClickListener(item);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * The six share callbacks invoked above come from ShareUrlClickListener; this interface adds
     * the row, avatar and close callbacks, which all take Object.
     */
    public interface OnItemClickListener extends ShareUrlClickListener{

        void onItemClickListener(Object item);

        void onHeadImgClickListener(Object item);

        void onItemCloseClickListener(Object item);

    }

    private void ViewVisible(View... views) {
        for (View v : views) {
            v.setVisibility(View.VISIBLE);
        }
    }

    private void ViewGone(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the ad request body and sends it to Constant.AD_URL through AsyncTaskContentUtil; the
     * id is the list position string, and it is reused as the advMap key when the answer arrives.
     */
    private void advertisingLoad(final String id, String tagid){
        Map<String,String> parames = new HashMap<>();
        parames.put("id",id);
        parames.put("channelId","YOUR_CHANNEL_ID");
        // imp, app and device are already JSON strings, so Gson writes them as quoted string
        // values inside the outer object, not as nested objects.
        parames.put("imp",getImpJson(id,tagid));
        parames.put("app",getAppJson());
        parames.put("device",getDeviceJson());
        String jsonStr = new Gson().toJson(parames);
        AsyncTaskContentUtil contentUtil = new AsyncTaskContentUtil(jsonStr, new AsyncTaskContentUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    HXAdvListBean listBean = new HXAdvListBean(jsonObject);
                    // Only a response with a non-empty id is stored; notifyDataSetChanged then
                    // rebinds the rows, so this position's convert finds the entry and shows the
                    // ad.
                    if(!listBean.getId().equals("")){
                        advMap.put(id,listBean);
                        notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    // A parse failure stores nothing, so the next bind of this position requests
                    // the ad again.
                    e.printStackTrace();
                }
            }
        });
        contentUtil.execute(Constant.AD_URL);
    }

    /**
     * Impression part: the slot id, which is the list position, and the tag id passed in.
     */
    private String getImpJson(String id, String tagid){
        Map<String,String> imp = new HashMap<>();
        imp.put("id",id);
        imp.put("tagid",tagid);
        return new Gson().toJson(imp);
    }

    /**
     * App part: a fixed app name, the package name as bundle, and the version code as a string.
     */
    private String getAppJson(){
        Map<String,String> app = null;
        if(app ==null){
            app = new HashMap<>();
            app.put("name","核信");
            app.put("bundle", AppUtils.getPackageName(mContext));
        }
        app.put("ver",""+ AppUtils.getVersionCode(mContext));
        return  new Gson().toJson(app);
    }
    /**
     * Device part: user agent, IP, OS version, brand, model, carrier code, fixed type, size and
     * connection values, and MD5 hashes of the IMEI and Android ID, plus an ext object that holds
     * the raw values.
     */
    private String getDeviceJson(){
        Map<String,String> device = null;
        if(device==null){
            device = new HashMap<>();
            device.put("ua", Utils.getDeviceUserAgent(mContext));
            device.put("ip", IPUtils.getIpAddress(mContext));
            device.put("devicetype","4");
            device.put("os","android");
            device.put("osv",Utils.getDeviceVersion());
            device.put("h","960");
            device.put("w","640");
            device.put("carrier",getCarrier());
            device.put("connectiontype","0");
            device.put("make", Utils.getDeviceBrand());
            device.put("model",Utils.getDeviceModel());
            device.put("didmd5",Utils.md5Sign(Utils.getDeviceIMEI(mContext)));
            device.put("dpidmd5",Utils.md5Sign(Utils.getAndroidId(mContext)));
            device.put("ext",getDeviceExtJson());
        }
        return  new Gson().toJson(device);
    }
    /**
     * The raw IMEI, Android ID and MAC, serialized to a JSON string that is placed under
     * device.ext.
     */
    private String getDeviceExtJson(){
        Map<String,String> deviceExt = null;
        if(deviceExt ==null){
            deviceExt = new HashMap<>();
            deviceExt.put("did", Utils.getDeviceIMEI(mContext));
            deviceExt.put("dpid", Utils.getAndroidId(mContext));
            deviceExt.put("mac", Utils.getMacAddress(mContext));
        }
        return  new Gson().toJson(deviceExt);
    }

    /**
     * Maps the IMSI prefix to a two-digit code; for example, an IMSI starting with 46001 gives
     * "01", and a null IMSI or an unmatched prefix gives "04".
     */
    private String getCarrier(){
        String imsi = Utils.getDeviceIMSI(mContext);
        if (imsi == null) {
            return "04";
        }
        if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46004") || imsi.startsWith("46007")  || imsi.startsWith("46020") ) {
            //China Mobile
            return "00";
        }
        else if (imsi.startsWith("46001") || imsi.startsWith("46006") || imsi.startsWith("46009")) {
            //China Union
            return "01";
        }
        else if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011")) {
            //China Telecom
            return "03";
        }else{
            return "04";
        }
    }

}
