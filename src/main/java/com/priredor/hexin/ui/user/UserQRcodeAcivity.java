/*
 * Shows a QR code card for either the current user or a group, chosen by the "type" extra, and
 * offers save, scan, share and forward actions on the rendered card. For a user, the avatar is
 * loaded with Glide first, and its drawable (or null when there is none or loading fails) passes
 * through creadRQ into make, which embeds it as the QR logo. Groups go straight to make with no
 * logo. make keeps the encoded bitmap in qrCode, which the save action checks. Sharing uses the
 * Umeng share API, so results are forwarded to it in onActivityResult and it is released in
 * onDestroy.
 */
package com.priredor.hexin.ui.user;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.pelronia.huihui.utils.DialogUtils;
import com.pelronia.huihui.utils.ToastUtil;
import com.hyphenate.easeui.utils.GlideRoundTransform;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.UserBean;
import com.priredor.hexin.ui.forward.ForwardMessageActivity;
import com.priredor.hexin.utils.LogUtils;
import com.priredor.hexin.utils.RoundRelativeLayout;
import com.priredor.hexin.zxing.CaptureActivity;
import com.priredor.hexin.zxing.ZQRCodeEncoder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明:
 *功能: 我的二维码
 */
public class UserQRcodeAcivity extends BaseActivity {

    private UserBean userBean;
    /**
     * Read from the "type" extra; a value other than 0 or 1 makes initView build neither code, so
     * the QR image stays empty.
     */
    private int activityType = 0;//0代表用户二维码，1代表群二维码，

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_qr_code);
        // Only the user path (type 0) reads userBean; the group path never touches it.
        userBean = (UserBean) getIntent().getSerializableExtra("userbean");
        activityType = getIntent().getIntExtra("type", 0);
        initView();
    }

    private RoundRelativeLayout mLay_rela_img;
    private ImageView mImgHead;
    private TextView mTxt_nick, mTxt_address, mTxt_qr_hint, mTxt_title_name;
    private ImageView mImg_QR;

    /**
     * Views are bound before a builder is picked because both builders write straight into them.
     */
    private void initView() {
        mLay_rela_img = (RoundRelativeLayout) findViewById(R.id.lay_rela_img);
        mImgHead = (ImageView) findViewById(R.id.img_user_head);
        mTxt_nick = (TextView) findViewById(R.id.user_nike_name);
        mTxt_address = (TextView) findViewById(R.id.user_address);
        mImg_QR = (ImageView) findViewById(R.id.img_rq);
        mTxt_title_name = (TextView) findViewById(R.id.txt_title_name);
        mTxt_qr_hint = (TextView) findViewById(R.id.txt_qr_hint);
        if (activityType == 0) {
            formationUserQR();//初始化用户二维码
        } else if (activityType == 1) {
            formationGroupQR();//初始化群二维码
        }
    }

    /**
     * Builds the group payload from intent extras; "groupowner" and "groupdec" are read but their
     * values are discarded. It passes type 1, so make leaves the head image as the layout set it.
     */
    private void formationGroupQR() {
        mTxt_title_name.setText("群二维码");
        mTxt_qr_hint.setText("扫一扫上面的二维码图案，加入核信群");
        String groupName = getIntent().getStringExtra("groupname");
        mTxt_nick.setText(groupName);
        String groupId = getIntent().getStringExtra("groupid");
        getIntent().getStringExtra("groupowner");
        getIntent().getStringExtra("groupdec");
        String groupMemberNum = getIntent().getStringExtra("groupnum");
        String resuylt = "";

        // org.json drops a key whose value is null, so missing "groupid" and "groupnum" extras
        // give a payload of "{}".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("group_id", groupId);
            jsonObject.put("group_member_num", groupMemberNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        resuylt = jsonObject.toString();
        make(resuylt, null, 1);

    }

    /**
     * QR creation waits on the avatar load so that the loaded picture can become the logo in the
     * middle of the code.
     */
    private void formationUserQR() {
        mTxt_title_name.setText("我的二维码");
        mTxt_qr_hint.setText("扫一扫上面的二维码图案，加我核信");
        mTxt_nick.setText(userBean.getNikeName());
        mTxt_address.setText(userBean.getAddress());
        String userAvatar = userBean.getAvatar();
        // A null or empty avatar skips Glide and builds a code without a logo at once; make then
        // shows the default avatar.
        if (null != userAvatar && !userAvatar.equals("")) {
            RequestOptions options = new RequestOptions();
            options.transform(new GlideRoundTransform());
            Glide.with(context).load(userAvatar)
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Posted with runOnUiThread because make updates views. Returning
                            // false leaves Glide's default handling in place, so on success it
                            // still sets the drawable into mImgHead.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    creadRQ(null);
                                }
                            });
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(final Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    creadRQ(resource);
                                }
                            });
                            return false;
                        }
                    }).into(mImgHead);

        } else {
            creadRQ(null);
        }
    }

    /**
     * Wraps the user id under the key "phone"; an id of "42" gives {"phone":"42"}. The logo is the
     * bitmap behind the loaded drawable, after the rounded transform.
     */
    private void creadRQ(Drawable resource) {
        String user_id = userBean.getId();
        String resuylt = "";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        resuylt = jsonObject.toString();

        if (null != resource) {
            Bitmap image = ((BitmapDrawable) resource).getBitmap();
            make(resuylt, image, 0);
        } else {
            make(resuylt, null, 0);
        }
    }

    /**
     * Last successfully encoded QR bitmap; it stays null until encoding succeeds, and while it is
     * null the save action does nothing.
     */
    Bitmap qrCode;

    /**
     * The encoded text is Constant.HOST plus the enroll path, username=mUser_id, the platform
     * parameter and then the raw JSON content after a final '&'. Type 0 without a logo resets the
     * head image to the default avatar. The Delegate reports the outcome: success shows the
     * bitmap, failure shows a toast.
     */
    public void make(String content, Bitmap logoBm, int type) {
        if (type == 0 && logoBm == null) {
            mImgHead.setImageResource(R.drawable.ease_default_avatar);
        }
        ZQRCodeEncoder.encodeQRCode(Constant.HOST + "/share/enroll.html?username=" + mUser_id + "&platform＝android&" + content, mWidth, logoBm, new ZQRCodeEncoder.Delegate() {
            @Override
            public void onEncodeQRCodeSuccess(Bitmap bitmap) {
                qrCode = bitmap;
                mImg_QR.setImageBitmap(qrCode);
            }

            @Override
            public void onEncodeQRCodeFailure() {
                ToastUtil.showToast(context, "生成二维码失败，请重试");
            }
        });
    }

    /**
     * The index passed to the callback follows the order of sheetTitles: 0 save, 1 scan, 2 share,
     * 3 forward.
     */
    public void sheetAction(View v) {
        String[] sheetTitles = new String[]{"保存图片", "扫描二维码", "分享二维码", "转发二维码"};
        DialogUtils.showActionSheet(context, sheetTitles, new DialogUtils.ItemCall() {
            @Override
            public void onIndexCall(int index, String item) {
                if (index == 0) {
                    if (qrCode != null) {
                        // Captures the whole card layout rather than qrCode alone, so the saved
                        // image also holds the avatar and the texts.
                        Bitmap bitmap = getBitmapFromView(mLay_rela_img);
                        // insertImage returns the new content URI as a string, or null when the
                        // insert fails.
                        String imgUrl = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", "description");
                        LogUtils.e("fff", "onIndexCall: " + imgUrl);
                        if (imgUrl != null) {
                            ToastUtil.showToast(context, "成功保存到相册");
                        } else {
                            ToastUtil.showToast(context, "保存失败");
                        }
                    }
                } else if (index == 1) {
                    scanQR();
                } else if (index == 2) {
                    /**
                     * 分享二维码
                     */
                    Bitmap bitmap = getBitmapFromView(mLay_rela_img);
                    // The share panel lists six platforms, and shareListener reports each stage
                    // back as a toast.
                    UMImage thumb = new UMImage(UserQRcodeAcivity.this, bitmap);

                    new ShareAction(UserQRcodeAcivity.this)
                            .withMedia(thumb)
                            .setDisplayList(SHARE_MEDIA
                                            .WEIXIN,
                                    SHARE_MEDIA.WEIXIN_CIRCLE,
                                    SHARE_MEDIA.WEIXIN_FAVORITE,
                                    SHARE_MEDIA.SINA,
                                    SHARE_MEDIA.QQ,
                                    SHARE_MEDIA.QZONE)//传入平台
                            .setCallback(shareListener)//回调监听器
                            .open();
                } else if (index == 3) {
                    // The card is first written to MediaStore because the forward screen takes a
                    // file path under the "message" extra. The returned URI is then turned into a
                    // path with getRealFilePath.
                    Bitmap bitmap = getBitmapFromView(mLay_rela_img);
                    String imgUrl = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", "description");
                    if (null == imgUrl) {
                        ToastUtil.showToast(context, "获取图片失败,请重试");
                    } else {
                        String filePath = getRealFilePath(Uri.parse(imgUrl));
                        Intent intent = new Intent(context, ForwardMessageActivity.class);
                        intent.putExtra("message", filePath);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void scanQR() {
        startActivity(CaptureActivity.class);
    }


    /**
     * Renders the view into an RGB_565 bitmap of its current size, painting the background first
     * (white when there is none) and then the view. It needs a laid-out view, since a zero width
     * or height makes createBitmap throw.
     */
    private static Bitmap getBitmapFromView(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.RGB_565);
        Canvas c = new Canvas(b);
        // Re-applies the view's current bounds so that draw renders at them.
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        // Draw background
        Drawable bgDrawable = v.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(c);
        } else {
            c.drawColor(Color.WHITE);
        }
        // Draw view to canvas
        v.draw(c);
        return b;
    }

    /**
     * Shows one toast per share stage: start, success, error and cancel.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Toast.makeText(UserQRcodeAcivity.this, "正在分享", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(UserQRcodeAcivity.this, "分享成功", Toast.LENGTH_LONG).show();
        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(UserQRcodeAcivity.this, "分享失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(UserQRcodeAcivity.this, "取消分享", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to UMShareAPI so it can finish share flows that it launched from this
        // activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees what UMShareAPI holds for this activity once the screen is gone.
        UMShareAPI.get(this).release();
    }

    /**
     * A null or "file" scheme returns the URI's path. A "content" scheme reads the DATA column of
     * the first row, so a MediaStore image URI maps to its file path. Any other scheme, a null
     * URI, an empty cursor or a missing column returns null. The cursor is closed even when it has
     * no rows.
     */
    public String getRealFilePath(Uri uri) {
        String data = null;
        if (uri != null) {
            final String scheme = uri.getScheme();
            if (scheme == null)
                data = uri.getPath();
            else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                data = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (null != cursor) {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (index > -1) {
                            data = cursor.getString(index);
                        }
                    }
                    cursor.close();
                }
            }
        }
        return data;
    }
}
