/*
 * Builds the invitation URL from Constant.HOST and mUser_id once in onCreate, and every part of
 * the screen uses that same string: the label, the clipboard copy, the QR bitmap and the share
 * call. ShareActionUtil runs the share and reports back through a UMListener whose callbacks here
 * only show toasts. The Umeng SDK gets this activity's results in onActivityResult and is released
 * in onDestroy.
 */
package com.priredor.hexin.ui.user;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priredor.hexin.Constant;
import com.priredor.hexin.DemoHelper;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.utils.ShareActionUtil;
import com.priredor.hexin.zxing.ZQRCodeEncoder;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * "分享给好友": the user's invitation link (the same enroll page as the QR card) as a QR code, with
 * buttons to share it to WeChat/QQ or copy it. No extras.
 */
public class ShareActivity extends BaseActivity {

    private String mShareUrl;
    private ImageView mImg_qr;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // The user id is the username query parameter, e.g. Constant.HOST +
        // "/share/enroll.html?username=123".
        mShareUrl = Constant.HOST + "/share/enroll.html?username=" + mUser_id;
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.txt_title_name)).setText("分享给好友");
        mImg_qr = (ImageView) findViewById(R.id.img_qr_code);
        ((TextView) findViewById(R.id.txt_share_url)).setText(mShareUrl);
        // Without a nickname the hint drops the inviter clause and reads only "扫一扫二维码注册".
        String nick = DemoHelper.getInstance().getCurrentUserNick();
        ((TextView) findViewById(R.id.txt_share_hint)).setText(
                (nick == null || nick.equals("") ? "" : nick + "邀请您加入核信，") + "扫一扫二维码注册");
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAction();
            }
        });
        findViewById(R.id.btn_copy_url).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // "share_url" is only the clip's label for the system; the pasted text is
                // mShareUrl.
                cm.setPrimaryClip(ClipData.newPlainText("share_url", mShareUrl));
                ToastUtil.showToast(context, "已复制到剪切板");
            }
        });
        // Half the screen width is enough for a phone camera to read the code.
        ZQRCodeEncoder.encodeQRCode(mShareUrl, Math.max(mWidth / 2, 240), null, new ZQRCodeEncoder.Delegate() {
            // The side passed above is mWidth / 2 with a floor of 240 px: a 1080 px width gives
            // 540, while 400 gives 200 and so 240.
            @Override
            public void onEncodeQRCodeSuccess(Bitmap bitmap) {
                mImg_qr.setImageBitmap(bitmap);
            }

            @Override
            public void onEncodeQRCodeFailure() {
                ToastUtil.showToast(context, "生成二维码失败，请重试");
            }
        });
    }

    private void shareAction() {
        // The two onShareHX callbacks below are left empty, so those targets show no toast here;
        // only the four Umeng status callbacks report to the user.
        new ShareActionUtil().shareAction(context, "核信", "我正在使用核信，快来加入吧！", mShareUrl, null,
                R.drawable.icon_share_logo, new ShareActionUtil.UMListener() {
                    @Override
                    public void onShareHX(UMWeb web) {
                    }

                    @Override
                    public void onShareHX_CIRCLE(UMWeb web) {
                    }

                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        ToastUtil.showToast(context, "正在分享");
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        ToastUtil.showToast(context, "分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        ToastUtil.showToast(context, "分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        ToastUtil.showToast(context, "取消分享");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results from the share apps on to Umeng, so its callbacks and the toasts in the
        // UMListener can fire for shares that come back through an activity result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super runs first; after it, the Umeng share instance held for this activity is released.
        UMShareAPI.get(this).release();
    }
}
