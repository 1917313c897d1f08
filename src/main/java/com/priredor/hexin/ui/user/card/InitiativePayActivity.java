/*
 * Shows a payment screen with a bar code and a QR code, both encoded from the same content string,
 * plus a label with the tail of the card number. The card number comes from the "cardnum" extra
 * and is shortened before it is displayed. Each code is encoded by its own zxing helper, and the
 * bitmap is placed in its ImageView on success or a toast is shown on failure.
 */
package com.priredor.hexin.ui.user.card;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelronia.huihui.utils.ToastUtil;
import com.pelronia.huihui.utils.Utils;
import com.priredor.hexin.R;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.zxing.ZOneCodeEncoder;
import com.priredor.hexin.zxing.ZQRCodeEncoder;

/**
 * 主动支付
 */

public class InitiativePayActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTxt_btn_detail, mTxt_bar_code, mTxt_qr_code;
    private ImageView mImg_bar_code, mImg_qr_code;
    /**
     * Holds the card number from the intent. initView replaces it with its last four characters.
     */
    private String mCard_num;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initiative_pay);
        mCard_num = getIntent().getStringExtra("cardnum");
        initView();
    }

    private void initView() {
        mTxt_btn_detail = (TextView) findViewById(R.id.txt_btn_detail);
        mTxt_btn_detail.setOnClickListener(this);
        // The underline flag makes the detail button look like a link.
        mTxt_btn_detail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mImg_bar_code = (ImageView) findViewById(R.id.img_bar_code);
        mImg_qr_code = (ImageView) findViewById(R.id.img_qr_code);
        mTxt_bar_code = (TextView) findViewById(R.id.txt_bar_code);
        mTxt_qr_code = (TextView) findViewById(R.id.txt_qr_code);
        String content = "1234567890";
        // For example, "6222001234" becomes "1234". A number shorter than four characters is shown
        // whole.
        if (mCard_num.length() >= 4) {
            mCard_num = mCard_num.substring(mCard_num.length() - 4);
        }
        mTxt_qr_code.setText("一卡通 （尾号" + mCard_num + "）");
        // The text under the bar code repeats the encoded content, so both always match.
        mTxt_bar_code.setText(content);
        makeQRImage(content);
        makeBarImage(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_btn_detail:

                break;
        }
    }

    private void makeBarImage(String barCode) {
        // The bar code is 260 by 100 dp, converted to pixels for the current screen density.
        int mWidth = Utils.dipTopx(context, 260);
        int mHeigth = Utils.dipTopx(context, 100);
        ZOneCodeEncoder.encodeOneCode(barCode, mWidth, mHeigth, new ZOneCodeEncoder.Delegate() {
            @Override
            public void onEncodeOneCodeSuccess(Bitmap bitmap) {
                mImg_bar_code.setImageBitmap(bitmap);
            }

            @Override
            public void onEncodeOneCodeFailure() {
                ToastUtil.showToast(context, "生成条形码失败，请重试");
            }
        });
    }

    private void makeQRImage(String qrCode) {
        // The QR code is 200 dp square and is encoded with a null logo, so nothing is embedded in
        // its centre.
        ZQRCodeEncoder.encodeQRCode(qrCode, Utils.dipTopx(context, 200), null, new ZQRCodeEncoder.Delegate() {
            @Override
            public void onEncodeQRCodeSuccess(Bitmap bitmap) {
                mImg_qr_code.setImageBitmap(bitmap);
            }

            @Override
            public void onEncodeQRCodeFailure() {
                ToastUtil.showToast(context, "生成二维码失败，请重试");
            }
        });
    }
}
