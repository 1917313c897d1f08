/*
 * Scans QR codes or barcodes with a ZXingView, choosing the style from the "scanbar" intent extra.
 * The camera starts in onStart and stops in onStop; if storage or camera permission is missing,
 * the delegate is attached and the camera started only after the permission result. Each decoded
 * result vibrates and pauses recognition. A barcode goes back to the caller through setResult. QR
 * text is sent by substring matching to seller login, payment entry, a user profile or group, or a
 * plain result screen. A JSON parse failure shows a toast and resumes scanning so the user can try
 * again.
 */
package com.priredor.hexin.zxing;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.priredor.hexin.R;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.PayEntity;
import com.priredor.hexin.ui.ScanGroupDetailActivity;
import com.priredor.hexin.ui.ScanResultActivity;
import com.priredor.hexin.ui.SellerLoginActivity;
import com.priredor.hexin.ui.UserProfileActivity;
import com.priredor.hexin.ui.user.card.PayInputMoneyPwdActivity;
import com.priredor.hexin.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptureActivity extends BaseActivity implements QRCodeView.Delegate{

    public static final String QR_RESULT = "RESULT";
    private QRCodeView mQR;
    /**
     * 0 selects QR style and QR routing; any other value selects barcode style and returns the raw
     * text to the caller.
     */
    private int mScanBarType;
    /**
     * True means the next tap turns the flashlight on; it flips after every tap.
     */
    private boolean flag = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        // Defaults to 0, so QR mode, when the extra is absent.
        mScanBarType = getIntent().getIntExtra("scanbar", 0);
        getUserContacts();
        initView();
    }

    private void initView() {
        mQR = (ZXingView)findViewById(R.id.zx_view);
        // Both permissions are required; if either is missing, both are requested together with
        // request code 0.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
            //先判断有没有权限 ，没有就在这里进行权限的申请
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, 0);
        }else {
            // With both permissions granted the delegate is attached here; otherwise it is attached
            // when they are granted (onRequestPermissionsResult).
            mQR.setDelegate(this);
        }
        // The scan style is set whether or not permission has been granted yet.
        if (mScanBarType == 0){
            mQR.changeToScanQRCodeStyle();
        }else {
            mQR.changeToScanBarcodeStyle();
        }
        findViewById(R.id.img_btn_flash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag) {
                    mQR.openFlashlight();
                } else {
                    mQR.closeFlashlight();
                }
                flag=!flag;
                // Recognition is restarted after every flash toggle.
                mQR.startSpot();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera could not start in onStart while the permissions were being asked for.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // requestCode and grantResults are ignored; the grant state is read again from the
            // system, so any permission result that leaves both granted starts the camera.
            mQR.setDelegate(this);
            mQR.startCamera();
            mQR.startSpotAndShowRect();
        }
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        // Recognition pauses so no further results arrive while this one is handled; a null result
        // resumes it at once.
        mQR.stopSpot();
        if (result == null){
            mQR.startSpot();
        }else {
            //扫描的结果
            LogUtils.e("ffffff", "onScanQRCodeSuccess: "+result );
            // The handler is picked by the mode set in onCreate, not by the content of the text.
            if (mScanBarType == 0){
                //扫描二维码
                scanQRCodeSuccess(result);
            }else {
                //扫描条形码
                scanBarSuccess(result);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // Only a toast is shown; the activity stays open.
        ToastUtil.showToast(context,"打开相机出错！请检查是否开启权限！");
    }

    /**
     * 震动
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with stopCamera in onStop, so the camera is held only while the activity is
        // visible.
        mQR.startCamera();
        mQR.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        mQR.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The scanner view is released before the superclass tears the activity down.
        mQR.onDestroy();
        super.onDestroy();
    }

    /**
     * 扫描条形码结果
     * @param result
     */
    private void scanBarSuccess(String result) {
        if (result == null){
            mQR.startSpot();
            return;
        }else {
            // The raw text is returned under "result" with RESULT_OK, and the scanner closes.
            Intent intent = new Intent();
            intent.putExtra("result", result);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 扫描二维码结果
     * @param result
     */
    private void scanQRCodeSuccess(String result) {
        String sresult= "";
        if (result.contains("http://")||result.contains("https://")){
            int lastIndex = result.lastIndexOf("&");
            sresult = result.substring(lastIndex+1);
        }else {
            sresult = result;
        }
        // The first matching keyword wins, so text containing both "dl_shop" and "phone" goes to
        // seller login. "dl_shop" also covers the two longer dl_shop_ keywords.
        if (sresult.contains("dl_shop_sellerLogin")||sresult.contains("webim")||sresult.contains("dl_shop_operate")||sresult.contains("onecard_api_login")||sresult.contains("dl_shop")){
            shopLoginAction(sresult);
            //webim登陆login    dl_shop_sellerLogin
        }else if (sresult.contains("hexin_people_gathering")||sresult.contains("hexin_shop_gathering")){
            UserAndShopGathering(sresult);
        }else if (sresult.contains("phone")||sresult.contains("group_id")){
            //只跳转到个人
            //跳转到群组
            UserAndGroupDetail(sresult);
        }else {
            // Unmatched text opens the result screen; the scanner stays open underneath because
            // finish is not called.
            Intent intent = new Intent(context, ScanResultActivity.class);
            intent.putExtra("result", sresult);
            startActivity(intent);
        }
    }

    private void shopLoginAction(String sresult) {
        // The whole matched text is passed as the "login" extra.
        Intent intent = new Intent(context, SellerLoginActivity.class);
        intent.putExtra("login",sresult);
        startActivity(intent);
        finish();
    }

    /**
     * 跳转个人或者群组
     * @param sresult
     */
    private void UserAndGroupDetail(String sresult) {
        try {
            // The text must be a JSON object; anything else goes to the catch block below.
            JSONObject jsonObject = new JSONObject(sresult);
            // The keyword is matched against the raw text, so "phone" inside any value also
            // selects this branch. optString yields "" when the key is absent.
            if (sresult.contains("phone")){
                String phone = jsonObject.optString("phone");
                Intent intent=new Intent(context, UserProfileActivity.class);
                intent.putExtra("username", phone);
                intent.putExtra("fromtype",1);
                // isfriend is true only when the scanned phone is in contactsNames.
                intent.putExtra("isfriend", contactsNames.contains(phone));
                startActivity(intent);
            }else if (sresult.contains("group_id")){
                Intent intent = new Intent(context, ScanGroupDetailActivity.class);
                intent.putExtra("group_id",jsonObject.optString("group_id"));
                intent.putExtra("group_member_num",jsonObject.optString("group_member_num"));
                startActivity(intent);
            }else {
                ToastUtil.showToast(context,"没有扫描结果");
            }
            // Reached only when the text parses as JSON; on a parse error the activity stays open
            // and scanning starts again.
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showToast(context,"没有扫描结果");
            mQR.startSpot();
        }
    }

    /**
     * 跳转收款至输入密码页面
     * @param sresult
     */
    private void UserAndShopGathering(String sresult) {
        try {
            JSONObject jsonObject = new JSONObject(sresult);
            if (sresult.contains("hexin_people_gathering")){
                // The keyword key's own value is read with optInt (0 if absent or not an int) and
                // passed to PayEntity with the user_id. Pay type 1 marks a person.
                int isMoney =jsonObject.optInt("hexin_people_gathering");
                String user_id = jsonObject.optString("user_id");
                PayEntity payEntity = new PayEntity(user_id, isMoney);
                payEntity.setPayType(1);
                Intent intent = new Intent(context, PayInputMoneyPwdActivity.class);
                intent.putExtra("payentity",payEntity);
                startActivity(intent);
                finish();
            }else if (sresult.contains("hexin_shop_gathering")){
                // A shop payment uses "shop_id" as the id, pay type 2, and a sub type from "type"
                // (0 if absent).
                int isMoney =jsonObject.optInt("hexin_shop_gathering");
                String user_id = jsonObject.optString("shop_id");
                PayEntity payEntity = new PayEntity(user_id, isMoney);
                //扫描商家
                payEntity.setPayType(2);
                payEntity.setSubType(jsonObject.optInt("type"));
                Intent intent = new Intent(context, PayInputMoneyPwdActivity.class);
                intent.putExtra("payentity",payEntity);
                startActivity(intent);
                finish();
            }
        } catch (JSONException e) {
            // On a parse error the scanner stays open and recognition resumes.
            e.printStackTrace();
            ToastUtil.showToast(context,"没有扫描结果");
            mQR.startSpot();
        }
    }
}
