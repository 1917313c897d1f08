/*
 * Builds share requests with the socialize ShareAction API, either as a share board or sent
 * straight to one SHARE_MEDIA platform. Each public method stores the listener and context in
 * fields first. shareListener then forwards the SDK's start, result, error and cancel events to
 * that listener. shareHXAction also saves the title, content, url and logo fields and adds two
 * custom buttons. When a board entry is tapped, shareBoardlistener rebuilds the page from those
 * fields through getUMWeb, so the fields must be filled before any click. Custom buttons arrive
 * with a null SHARE_MEDIA and are handed back to the caller rather than shared by the SDK.
 */
package com.priredor.hexin.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareActionUtil {
    /**
     * Assigned by every shareAction and shareHXAction call. Both anonymous listeners dereference
     * it, so it must be set before any of them fire.
     */
    private UMListener mUmListener;
    /**
     * Cast to Activity when each ShareAction is built, so callers must pass an Activity.
     */
    private Context context;
    /**
     * logoUrl through logoRes are filled only by shareHXAction and read by getUMWeb when a board
     * entry is pressed.
     */
    private String logoUrl;
    private String url;
    private String title;
    private String content;
    private int logoRes;
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            // A null SHARE_MEDIA marks one of the custom buttons added in shareHXAction. The
            // keyword "hexin" goes to onShareHX, and any other keyword, here "hexin_circle", goes
            // to onShareHX_CIRCLE.
            if (share_media == null) {
                UMWeb umWeb = getUMWeb(false);
                if (snsPlatform.mKeyword.equals("hexin")) {
                    mUmListener.onShareHX(umWeb);
                } else {
                    mUmListener.onShareHX_CIRCLE(umWeb);
                }
            } else {
                // Built-in platforms share at once, with the cut_detail URL rewrite enabled, and
                // report through shareListener.
                UMWeb umWeb = getUMWeb(true);
                new ShareAction((Activity) context).withMedia(umWeb)
                        .setPlatform(share_media)
                        .setCallback(shareListener).share();
            }
        }
    };
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            mUmListener.onStart(share_media);
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            mUmListener.onResult(share_media);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            mUmListener.onError(share_media, throwable);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            mUmListener.onCancel(share_media);
        }
    };

    //分享网页
    public void shareAction(Context context, String title, String content, String url, String logoUrl, int logoRes, UMListener umListener) {
        this.mUmListener = umListener;
        this.context = context;
        UMImage thumb;
        // A non-null logoUrl is used as the thumbnail; logoRes is used only when logoUrl is null.
        if (logoUrl != null) {
            thumb = new UMImage(context, logoUrl);
        } else {
            thumb = new UMImage(context, logoRes);
        }
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(thumb);
        web.setDescription(content);
        // open() shows a board limited to the four listed platforms; the one chosen shares web and
        // reports through shareListener.
        new ShareAction((Activity) context).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setCallback(shareListener).open();
    }

    //分享图片
    public void shareAction(Context context, Bitmap bitmap, UMListener umListener) {
        this.mUmListener = umListener;
        this.context = context;
        // The bitmap itself is the shared media here, not a thumbnail for a page.
        UMImage thumb = new UMImage(context, bitmap);
        new ShareAction((Activity) context).withMedia(thumb)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setCallback(shareListener).open();
    }

    public void shareAction(Context context, String title, String content, String url, String logoUrl, int logoRes, SHARE_MEDIA shareMedia, UMListener umListener) {
        this.mUmListener = umListener;
        this.context = context;
        UMImage thumb;
        if (logoUrl != null) {
            thumb = new UMImage(context, logoUrl);
        } else {
            thumb = new UMImage(context, logoRes);
        }
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(thumb);
        web.setDescription(content);
        // share() skips the board and sends the page directly to shareMedia.
        new ShareAction((Activity) context).setPlatform(shareMedia).withMedia(web)
                .setCallback(shareListener).share();
    }

    public void shareHXAction(Context context, String title, String content, String url, String logoUrl, int logoRes, UMListener umListener) {
       // Defaults isShareOther to true, so the four standard platforms are listed beside the
       // custom buttons.
       shareHXAction(context,title,content,url,logoUrl,logoRes,umListener,true);
    }

    public void shareHXAction(Context context, String title, String content, String url, String logoUrl, int logoRes, UMListener umListener,boolean isShareOther) {
        this.mUmListener = umListener;
        this.context = context;
        this.logoUrl = logoUrl;
        this.url = url;
        this.title = title;
        this.content = content;
        this.logoRes = logoRes;
        ShareAction shareAction = new ShareAction((Activity) context);
        //是否分享到其他渠道
        if(isShareOther) {
            shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
        }
        // The second addButton argument is the keyword shareBoardlistener compares, so "hexin"
        // here must match the string checked there.
        shareAction.addButton("sharebutton_hexin", "hexin", "share_hexin", "share_hexin")
                .addButton("sharebutton_hexin_circle", "hexin_circle", "share_hexinquan", "share_hexinquan")
                .setShareboardclickCallback(shareBoardlistener).open();
    }

    /**
     * Rebuilds the web media from the fields shareHXAction saved. With isCut true, a url
     * containing tmpl/cut_detail is rewritten, so .../tmpl/cut_detail?id=5 becomes
     * .../share/cut_detail_share?id=5.
     */
    private UMWeb getUMWeb(boolean isCut) {
        UMImage thumb;
        if (logoUrl != null) {
            thumb = new UMImage(context, logoUrl);
        } else {
            thumb = new UMImage(context, logoRes);
        }
        if (isCut && url.contains("tmpl/cut_detail")) {
            url = url.replace("tmpl/cut_detail", "share/cut_detail_share");
        }
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(thumb);
        web.setDescription(content);
        return web;
    }

    /**
     * Implemented by callers to receive the two custom-button shares, which the SDK does not send
     * itself, and the SDK events relayed by shareListener.
     */
    public interface UMListener {
        void onShareHX(UMWeb web);//分享到hexin

        void onShareHX_CIRCLE(UMWeb web);//分享到hexin圈

        void onStart(SHARE_MEDIA share_media);

        void onResult(SHARE_MEDIA share_media);

        void onError(SHARE_MEDIA share_media, Throwable throwable);

        void onCancel(SHARE_MEDIA share_media);
    }
}
