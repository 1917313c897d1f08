/*
 * Profile screen showing avatar, nickname, phone, sex, address and medal icons. Data comes from
 * the "userbean" extra when present; otherwise it is fetched with the id and key held by
 * DemoHelper, and the fetch also pushes nickname and avatar into the profile manager. Each row
 * opens a detail or editor screen. Editors return under request codes 1 (avatar), 2 (phone) and 3
 * (name, sex, address). A RESULT_OK for code 1 or 3 triggers a fresh fetch and redraw.
 */
package com.priredor.hexin.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelronia.huihui.utils.Utils;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.DemoHelper;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.UserBean;
import com.priredor.hexin.bean.UserResultBean;
import com.priredor.hexin.parse.UserProfileManager;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mImg_head;
    private TextView mTxt_nick_name;
    private TextView mTxt_phone;
    private TextView mTxt_sex;
    private TextView mTxt_address;
    private LinearLayout mLay_linear_xunzhang;
    /**
     * Null until the extra or the fetch supplies it. While null, onClick ignores every row.
     */
    private UserBean userBean;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        userBean = (UserBean) getIntent().getSerializableExtra("userbean");
        initView();
    }
    private void initView() {
        findViewById(R.id.lay_rela_update_head).setOnClickListener(this);
        findViewById(R.id.lay_rela_erweima).setOnClickListener(this);
        findViewById(R.id.lay_rela_xunzhang).setOnClickListener(this);
        findViewById(R.id.lay_rela_phone).setOnClickListener(this);
        findViewById(R.id.lay_rela_name).setOnClickListener(this);
        findViewById(R.id.lay_rela_sex).setOnClickListener(this);
        findViewById(R.id.lay_rela_addr).setOnClickListener(this);
        mLay_linear_xunzhang = (LinearLayout) findViewById(R.id.lay_linear_xunzhang);
        mImg_head = (ImageView) findViewById(R.id.img_head);
        mTxt_nick_name = (TextView) findViewById(R.id.txt_nick_name);
        mTxt_phone = (TextView) findViewById(R.id.txt_phone);
        mTxt_sex = (TextView) findViewById(R.id.txt_sex);
        mTxt_address = (TextView) findViewById(R.id.txt_address);
        if (userBean!=null){
            setUserInfo(userBean);
        }else{
            initUserInfo();
        }
    }

    /**
     * Sex code 1 shows 男 and every other value shows 女. The medal icons replace those shown before.
     */
    private void setUserInfo(UserBean userBean) {
        setUserHeadImg(mImg_head,userBean.getAvatar());
        mTxt_nick_name.setText(userBean.getNikeName());
        mTxt_phone.setText(userBean.getPhone());
        mTxt_address.setText(userBean.getAddress());
        mTxt_sex.setText(userBean.getSex()==1?"男":"女");
        mLay_linear_xunzhang.removeAllViews();
        // Each medal gets an ImageView sized Utils.dipTopx(context,40) in both width and height,
        // with 5 px of padding on the left and right.
        for (UserBean.MedalBean medalBean:userBean.getXuan()){
            ImageView imgView = new ImageView(context);
            imgView.setLayoutParams(new LinearLayout.LayoutParams(Utils.dipTopx(context,40),Utils.dipTopx(context,40)));
            imgView.setPadding(5,0,5,0);
            Glide.with(context).load(medalBean.getPicture()).into(imgView);
            mLay_linear_xunzhang.addView(imgView);
        }
    }

    private void initUserInfo() {
        // The id and key come from DemoHelper here, not from the inherited mUser_id and mAuth_key
        // used by the other screens.
        String userId = DemoHelper.getInstance().getCurrentUserID();
        String userKey = DemoHelper.getInstance().getCurrentUserKey();
        String path = Constant.当前用户信息+"?user_id="+userId+"&auth_key="+userKey;
        // The logged URL carries the user id but leaves out auth_key.
        Log.e("ffffff",Constant.当前用户信息+"?user_id="+userId);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                Gson gson = new Gson();
                UserResultBean result = gson.fromJson(json,UserResultBean.class);
                // The profile manager and the views are updated only when the inherited success
                // check accepts the result.
                if (success(result)){
                    userBean = result.getResult();
                    UserProfileManager profileManager = DemoHelper.getInstance().getUserProfileManager();
                    profileManager.updateCurrentUserNickName(userBean.getNikeName());
                    // The avatar is stored exactly as returned, whereas UserHeadImgActivity adds
                    // BASE_HOST before storing.
                    profileManager.updateCurrentUseravatar(userBean.getAvatar());
                    setUserInfo(userBean);
                }
            }
        });
        jsonUtil.execute(path);
    }
    @Override
    public void onClick(View v) {
        // Clicks made before the fetch completes, or after it fails, do nothing.
        if (userBean!=null){
            switch (v.getId()){
                case R.id.lay_rela_xunzhang:
                    Intent xunIntent = new Intent(context, UserXunZhangActivity.class);
                    xunIntent.putExtra("userbean",userBean);
                    startActivity(xunIntent);
                    break;
                    case R.id.lay_rela_erweima:
                        Intent qrcodeIntent = new Intent(context, UserQRcodeAcivity.class);
                        qrcodeIntent.putExtra("userbean",userBean);
                        startActivity(qrcodeIntent);
                        break;
                    case R.id.lay_rela_name:
                        Intent nameiIntent = new Intent(context, UserUpdateInfoActivity.class);
                        nameiIntent.putExtra("updatetype",1);
                        // Name, sex and address share UserUpdateInfoActivity, told apart by
                        // updatetype 1, 2 and 3. They all use request code 3, so one result branch
                        // reloads after any of them.
                        startActivityForResult(nameiIntent,3);
                        break;
                    case R.id.lay_rela_phone:
                        Intent phoneintent = new Intent(context, UserUpdatePhoneActivity.class);
                        phoneintent.putExtra("userphone",userBean.getPhone());
                        // Request code 2 has no branch in onActivityResult, so a phone change does
                        // not trigger a reload here.
                        startActivityForResult(phoneintent,2);
                        break;
                        case R.id.lay_rela_sex:
                            Intent sexIntent = new Intent(context, UserUpdateInfoActivity.class);
                            sexIntent.putExtra("updatetype",2);
                            startActivityForResult(sexIntent,3);
                            break;
                            case R.id.lay_rela_addr:
                                Intent addrIntent = new Intent(context, UserUpdateInfoActivity.class);
                                addrIntent.putExtra("updatetype",3);
                                startActivityForResult(addrIntent,3);
                                break;
                                case R.id.lay_rela_update_head:
                                    Intent headIntent = new Intent(context, UserHeadImgActivity.class);
                                    headIntent.putExtra("userbean",userBean);
                                    // Code 1 pairs with the setResult(RESULT_OK) in
                                    // UserHeadImgActivity after a successful avatar update.
                                    startActivityForResult(headIntent,1);
                                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches refetch. setUserInfo then replaces the views and the medal icons, so a
        // reload does not duplicate icons.
        if (requestCode==1&&resultCode==RESULT_OK){
            initUserInfo();
        }else if (requestCode==3&&resultCode==RESULT_OK){
            initUserInfo();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
