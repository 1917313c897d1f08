/*
 * Shows another user's profile and offers add-contact, message and avatar-view actions. onCreate
 * reads the user bean, friend flag, source type, username and new-friend marker from the intent.
 * initView then binds the views, labels the source row and fetches the profile by username or, if
 * there is none, by the bean's id. Only a reply with status 1 replaces mUserBean and calls
 * setUserInfo, which fills the views, chooses which action rows to show, caches the user in
 * EaseUI's user map and adds medal images. The click handlers read mUserBean, so once the fetch
 * has arrived they act on the fetched profile.
 */
package com.priredor.hexin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelronia.huihui.utils.Utils;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.priredor.hexin.Constant;
import com.priredor.hexin.DemoHelper;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.UserBean;
import com.priredor.hexin.bean.UserResultBean;
import com.priredor.hexin.db.HXDbManger;
import com.priredor.hexin.ui.user.FriendVerificationActivity;

import java.util.Map;

public class UserProfileActivity extends BaseActivity implements View.OnClickListener{

    private ImageView mImg_head;
    private UserBean mUserBean;
    private TextView user_nike_name;
    private TextView user_phone;
    private TextView txt_phone;
    private TextView txt_address;
    private LinearLayout mLay_linear_xunzhang;
    private LinearLayout mLay_linear_add;
    private LinearLayout mLay_linear_send;
    /**
     * Set by the caller. In setUserInfo it decides whether the message row or the add row is
     * shown, and whether the contact is saved to the local database.
     */
    private boolean isFriend;
    private TextView txt_laiyuan;
    private RelativeLayout mLay_rela_laiyuan;
    private int fromType;
    private String username;
    /**
     * When this equals "1", setUserInfo leaves the action rows and the source row as the layout
     * defines them.
     */
    private String newsFriend;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);


        mUserBean= (UserBean) getIntent().getSerializableExtra("userbean");
        isFriend=getIntent().getBooleanExtra("isfriend",false);
        fromType=getIntent().getIntExtra("fromtype",0);

        username=getIntent().getStringExtra("username");

        newsFriend=getIntent().getStringExtra("newsfriend");

        initView();
    }


    private void initView() {
        mLay_linear_xunzhang= findViewById(R.id.lay_linear_xunzhang);
        mLay_linear_add= findViewById(R.id.lay_linear_add);
        mLay_linear_send= findViewById(R.id.lay_linear_send);
        mLay_rela_laiyuan= findViewById(R.id.lay_rela_laiyuan);
        mImg_head= findViewById(R.id.img_user_head);
        mImg_head.setOnClickListener(this);
        user_nike_name= findViewById(R.id.user_nike_name);
        user_phone= findViewById(R.id.user_phone);
        txt_phone= findViewById(R.id.txt_phone);
        txt_phone.setOnClickListener(this);
        txt_address= findViewById(R.id.txt_address);
        txt_laiyuan= findViewById(R.id.txt_laiyuan);
        // Source types 1, 2, 3, 4 and 7 each set a fixed label. Any other value hides the source
        // row, including the default 0 used when the extra is absent.
        if(fromType==1){
            txt_laiyuan.setText("来自核信号搜索");
        }else if(fromType==2){
            txt_laiyuan.setText("来自通讯录");
        }else if(fromType==3){
            txt_laiyuan.setText("来自群聊");
        }else if(fromType==4){
            txt_laiyuan.setText("来自核信圈");
        }else if(fromType==7){
            txt_laiyuan.setText("来自东阳诗社");
        }else{
            mLay_rela_laiyuan.setVisibility(View.GONE);
        }

        // username takes priority. Without it, the userbean extra must be present, because its id
        // is read here.
        if(username!=null){
            getUserInfo(username);
        }else{
            getUserInfo(mUserBean.getId());
        }



    }



    /**
     * Called only from the fetch callback, after mUserBean has been replaced by the server's copy.
     */
    private void setUserInfo() {
       if(mUserBean!=null){

           String phone=mUserBean.getPhone();

           setUserHeadImg(mImg_head,mUserBean.getAvatar());
           user_nike_name.setText(mUserBean.getNikeName());

           // Masks the middle of numbers longer than seven characters by keeping the first three
           // characters and everything from index 7 onward; for example, 12345678901 becomes
           // 123****8901. A null or shorter number leaves both phone views unchanged.
           if(phone!=null&&phone.length()>7){
               phone=phone.substring(0,3)+"****"+phone.substring(7);
               user_phone.setText("核信号："+phone);
               txt_phone.setText(phone);

            }

           txt_address.setText(mUserBean.getAddress());

           if(mUserBean.getId()!=null&&!mUserBean.getId().equals("") ){

               EaseUser easeUser=new EaseUser(mUserBean.getId());
               easeUser.setAvatar(mUserBean.getAvatar());
               easeUser.setNick(mUserBean.getNikeName());
               Map<String, EaseUser> users = EaseUI.getInstance().getEaseUserMap();
               // A friend gets the message row and is saved as a local contact. A non-friend gets
               // the add row, unless the id equals the inherited mUser_id; in that case both rows
               // are hidden.
               if(newsFriend==null||!newsFriend.equals("1")){
                   // 判断是否好友
                   if(isFriend){
                       HXDbManger.getInstance().saveContactToDB(easeUser);
                       mLay_linear_send.setVisibility(View.VISIBLE);
                       mLay_rela_laiyuan.setVisibility(View.GONE);
                       mLay_linear_add.setVisibility(View.GONE);
                   }else{
                       if(!mUserBean.getId().equals(mUser_id)){
                           mLay_linear_add.setVisibility(View.VISIBLE);
                           mLay_linear_send.setVisibility(View.GONE);
                       }else{
                           mLay_linear_add.setVisibility(View.GONE);
                           mLay_linear_send.setVisibility(View.GONE);
                       }
                   }

               }


                // The user is put into EaseUI's user map, and the map is written back, whatever
                // the friend state or newsFriend value.
                users.put(mUserBean.getId(), easeUser);

               EaseUI.getInstance().setEaseListMap(users);

               if(mUserBean.getXuan()!=null){
                   // Each medal becomes a 40 dp square ImageView with 5 px horizontal padding,
                   // loaded by Glide and appended to the medal row.
                   for(UserBean.MedalBean medalBean:mUserBean.getXuan()){
                       ImageView imageView=new ImageView(context);
                       LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(
                               Utils.dipTopx(context,40),
                               Utils.dipTopx(context,40));
                       imageView.setLayoutParams(layoutParams);
                       imageView.setPadding(5,0,5,0);
                       Glide.with(context).load(medalBean.getPicture()).into(imageView);
                       mLay_linear_xunzhang.addView(imageView);
                   }
               }

           }

       }




    }



    /**
     * Puts the viewed member id and the current user's id and key in the query string and passes
     * no parameter map. A reply with any status other than 1 is ignored, so the views stay
     * unfilled.
     */
    private void getUserInfo(String viewId) {

        String user_id = DemoHelper.getInstance().getCurrentUserID();
        String auth_key = DemoHelper.getInstance().getCurrentUserKey();
        String url = Constant.个人信息 + "?member_id=" + viewId + "&user_id=" + user_id + "&auth_key=" + auth_key;

        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                Gson gson = new Gson();
                UserResultBean resultBean = gson.fromJson(json, UserResultBean.class);

                if (resultBean.getStatus() == 1) {
                    mUserBean = resultBean.getResult();
                    setUserInfo();
                }
            }
        });
        jsonUtil.execute(url);
    }



    /**
     * Compares the Hyphenate client's logged-in user with the profile id. Any other user opens
     * FriendVerificationActivity with the bean attached.
     */
    public void addContactsAction(View v){

        if(EMClient.getInstance().getCurrentUser().equals(mUserBean.getId())){
            ToastUtil.showToast(context,"不能添加自己");
        }else {
            Intent intent = new Intent(context, FriendVerificationActivity.class);
            intent.putExtra("userbean", mUserBean);
            startActivity(intent);
        }

    }



    /**
     * Opens ChatActivity for this user id with chatType 1; nothing happens while mUserBean is
     * null.
     */
    public void sendMsgAction(View v){
        if(mUserBean!=null){

            Intent intent = new Intent(context, ChatActivity.class);
            intent.putExtra("userId", mUserBean.getId());
            intent.putExtra("chatType", 1);
            startActivity(intent);

        }
    }

    public void sendVideoCall(View v){
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Opens the avatar URL in EaseShowBigImageActivity, but only once a profile is loaded.
            case R.id.img_user_head:
                if(mUserBean!=null){
                    Intent intent = new Intent(context, EaseShowBigImageActivity.class);
                    intent.putExtra("imgurl",mUserBean.getAvatar());
                    startActivity(intent);
                }
                break;

            case R.id.txt_phone:
                if(mUserBean!=null&&mUserBean.getPhone()!=null&&mUserBean.getPhone().equals("")){


                }

                break;


        }



    }
}
