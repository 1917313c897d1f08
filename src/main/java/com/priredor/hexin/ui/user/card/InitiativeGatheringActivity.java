/*
 * Shows the current user's receive-payment QR code and lets them set an amount or save the code to
 * the gallery. On creation it builds JSON content with flag 0 and renders it. The set-money button
 * opens SettingPayMoneyActivity for a result, and the returned money and remarks choose flag 0 or
 * 1 and redraw the code. Rendering loads the user's avatar with Glide, falling back to the default
 * avatar, and passes it as the logo to ZQRCodeEncoder. The encoded bitmap is kept in bmQR, which
 * the save button writes to the media store.
 */
package com.priredor.hexin.ui.user.card;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pelronia.huihui.utils.ToastUtil;
import com.pelronia.huihui.utils.Utils;
import com.priredor.hexin.DemoHelper;
import com.priredor.hexin.R;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.zxing.ZQRCodeEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主动收款
 */

public class InitiativeGatheringActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This view is the Glide load target for the avatar and also receives the encoded QR bitmap.
     */
    private ImageView mImg_qr_code;
    private TextView mText_money;
    /**
     * Holds the last successfully encoded QR bitmap. It stays null until the first encode
     * succeeds, so the save button does nothing before then.
     */
    private Bitmap bmQR;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initiative_gathering);
        initView();
    }

    private void initView() {
        findViewById(R.id.txt_btn_set_money).setOnClickListener(this);
        findViewById(R.id.txt_btn_save_img).setOnClickListener(this);
        mImg_qr_code = (ImageView) findViewById(R.id.img_qr_code);
        mText_money = (TextView) findViewById(R.id.txt_money);
        // The first code is always the no-amount variant, flag 0.
        String content = getQRCodeContent(0);
        makeQRImage(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_btn_set_money:    //设置金额备注
                Intent intent = new Intent(context, SettingPayMoneyActivity.class);
                // Request code 100 has to match the check in onActivityResult, or the returned
                // amount is ignored.
                startActivityForResult(intent, 100);
                break;
            case R.id.txt_btn_save_img:
                if (bmQR != null) {
                    // insertImage returns a content URI string, or null when the insert fails,
                    // which is what picks the toast below.
                    String imgUrl = MediaStore.Images.Media.insertImage(getContentResolver(), bmQR, "title", "description");
                    if (imgUrl != null) {
                        ToastUtil.showToast(context, "成功保存到相册");
                    } else {
                        ToastUtil.showToast(context, "保存失败");
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            String money = data.getStringExtra("money");
            String remarks = data.getStringExtra("remarks");
            String content;
            // Flag 0 is restored only when both money and remarks come back empty, and the money
            // label is then cleared. The QR content holds just the flag and user id, never
            // the amount or remarks.
            if (money.equals("") && remarks.equals("")) {
                content = getQRCodeContent(0);
                mText_money.setText("");
            } else {
                content = getQRCodeContent(1);
                // For example, a returned money of "12" is shown as "￥12".
                mText_money.setText("￥" + money);
            }
            makeQRImage(content);
        }
    }

    /**
     * isMoney is written unchanged as the flag value. With 1 the result looks like
     * {"hexin_people_gathering":1,"user_id":...}. If a put throws, the stack trace is printed and
     * whatever was already put is still returned.
     */
    private String getQRCodeContent(int isMoney) {
        /*
        "hexin_people_gathering":int （是否收款 0 无金额 1 有金额） string user_id
         */
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("hexin_people_gathering", isMoney);
            jsonObject.put("user_id", DemoHelper.getInstance().getCurrentUserID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private void makeQRImage(final String  qrCode) {
        // A null or empty avatar URL takes the synchronous default-avatar branch below, so no
        // network load happens.
        String userImg = DemoHelper.getInstance().getCurrentUserAvatar();
        if (userImg != null && !userImg.equals("")) {
            // Both callbacks return false, which leaves Glide's normal handling of mImg_qr_code in
            // place. Each one hands a logo bitmap to makeQRCode on the UI thread.
            Glide.with(context).load(userImg).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A failed avatar load still produces a QR code, using the default
                            // avatar drawable as the logo.
                            Bitmap bt = ((BitmapDrawable) getResources().getDrawable(R.drawable.em_default_avatar)).getBitmap();
                            makeQRCode(qrCode, bt);
                        }
                    });
                    return false;
                }

                @Override
                public boolean onResourceReady(final Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The cast expects Glide to deliver a BitmapDrawable for the avatar.
                            Bitmap bt = ((BitmapDrawable) resource).getBitmap();
                            makeQRCode(qrCode, bt);
                        }
                    });
                    return false;
                }
            }).into(mImg_qr_code);
        } else {
            Bitmap bt = ((BitmapDrawable) getResources().getDrawable(R.drawable.em_default_avatar)).getBitmap();
            makeQRCode(qrCode, bt);
        }
    }

    private void makeQRCode(String qrCode, Bitmap logo) {
        // The side is 230 dp converted to pixels, and the logo is embedded in the code. On failure
        // bmQR and the displayed image keep their previous values.
        ZQRCodeEncoder.encodeQRCode(qrCode, Utils.dipTopx(context, 230), logo, new ZQRCodeEncoder.Delegate() {
            @Override
            public void onEncodeQRCodeSuccess(Bitmap bitmap) {
                bmQR = bitmap;
                mImg_qr_code.setImageBitmap(bitmap);
            }

            @Override
            public void onEncodeQRCodeFailure() {
                ToastUtil.showToast(context, "生成二维码失败，请重试");
            }
        });
    }
}
