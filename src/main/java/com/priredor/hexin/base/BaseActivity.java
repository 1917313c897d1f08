/*
 * Base activity that runs shared setup in onCreate (no title bar, tinted status bar, screen width,
 * the current user's id and key, a round-avatar Glide option set, an unattached empty-state view)
 * and gives subclasses helpers for avatars, picture preview and a loading animation. It also runs
 * the card payment-password requests, which all send mUser_id and mAuth_key through
 * AsyncTaskJsonUtil and answer through OnVerifyPwdListener or OnOneCardStatusListener. A contacts
 * fetch from EMClient runs on a worker thread into contactsNames. If that fetch fails,
 * mContactsFetchFailed is set on the UI thread, and the next onResume starts the fetch again.
 */
package com.priredor.hexin.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelronia.huihui.statusbar.SystemBarTintManager;
import com.pelronia.huihui.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.hyphenate.easeui.utils.GlideRoundTransform;
import com.hyphenate.exceptions.HyphenateException;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.priredor.hexin.Constant;
import com.priredor.hexin.DemoHelper;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.bean.AlertBean;
import com.priredor.hexin.ui.moment.PicturePreviewActivity;
import com.priredor.hexin.ui.user.card.HXRechargeActivity;
import com.priredor.hexin.ui.user.card.HXSettingPayPwdActivity;
import com.priredor.hexin.ui.user.card.HexinOneCardActivity;
import com.priredor.hexin.utils.DialogUtil;
import com.priredor.hexin.utils.DoubleUtils;
import com.priredor.hexin.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 可定制的activity基类
 *
 */
public abstract class BaseActivity extends EaseBaseActivity {

    /**
     * Screen width in pixels, read once in onCreate; it is not updated when the display changes
     * later.
     */
    public int mWidth;
    public Context context;
    protected View mEmptyView;
    //定义请求参数用户id和验证码
    public  String mUser_id;
    /**
     * User id and key are copied from DemoHelper in onCreate and sent as user_id and auth_key by
     * every request method below, so they hold whatever user was current when the activity was
     * created.
     */
    public  String mAuth_key;

    public static final String stock_KEY="stock_image";
    public static final String graduation_KEY="graduation_image";

    /**
     * Children of mEmptyView, found once in onCreate so subclasses can change the empty-state
     * image and text.
     */
    protected ImageView mImg_empty_hint;
    protected TextView mTxt_empty_hint;

    public void deleteCacheDirFile() {
        PictureFileUtils.deleteCacheDirFile(context);
    }

    private Animation mAnimation;


    protected List<String> contactsNames=new ArrayList<>();

    /**
     * Written only inside runOnUiThread and read in onResume, so the flag is read and written on
     * the UI thread only.
     */
    private boolean mContactsFetchFailed;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The no-title feature is requested before super.onCreate, ahead of any content a subclass
        // sets, which is when a window feature can still be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // context must be set before setStatusBar, which casts it to Activity, and before the
        // Glide options and empty view are built from it.
        context = this;
        setStatusBar();
        mWidth= getResources().getDisplayMetrics().widthPixels;
        mUser_id = DemoHelper.getInstance().getCurrentUserID();
        mAuth_key = DemoHelper.getInstance().getCurrentUserKey();
        optionsHead = new RequestOptions()
                .transform(new GlideRoundTransform(context))
                .placeholder(R.drawable.em_default_avatar);
        // Inflated with a null parent, so the view is not attached anywhere; a subclass must add
        // it to a layout or adapter itself.
        mEmptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_view,null);
        mImg_empty_hint = (ImageView)mEmptyView.findViewById(R.id.img_empty_hint);
        mTxt_empty_hint = (TextView) mEmptyView.findViewById(R.id.txt_empty_hint);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the fetch restarts, so a new failure sets it again and the
        // retry repeats on the next resume.
        if (mContactsFetchFailed) {
            mContactsFetchFailed = false;
            getUserContacts();
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * True only when the status is exactly 1; for example status 0 or 2 gives false. bean is
     * dereferenced, so it must not be null.
     */
    public boolean success(BaseBean bean) {
        if(bean.getStatus()== 1) {
            return true;
        }else {
            return false;
        }
    }

    public void startActivity(Class activity){
        startActivity(new Intent(this,activity));
    }

    public RequestOptions optionsHead;


    public static final int MULTIPLECHOICE=20000;
    public static final int SINGLECHOICE=20001;

    public void setUserHeadImg(ImageView imgView, String imgPath){
        // A null or empty path shows the default avatar directly; any other path goes through
        // Glide with the round transform, and the default avatar serves as placeholder while it
        // loads.
        if (imgPath!=null&&!imgPath.equals("")) {
            Glide.with(context).load(imgPath).apply(optionsHead).into(imgView);
        } else {
            imgView.setImageResource(R.drawable.em_default_avatar);
        }
    }

    public boolean checkUsersNum(List<String> userIds){
        boolean flag=true;
        // Rejects a list that already holds 9 or more ids: for example 8 ids returns true, 9 ids
        // shows the toast and returns false.
        if (userIds.size()>=9){
            ToastUtil.showToast(context,"最多可转发9人");
            flag=false;
        }
        return flag;
    }


    /**
     * 从服务器获取所有联系人
     */
    protected void getUserContacts() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A blocking server call, which is why it runs on its own thread.
                    List<String> usernames = EMClient.getInstance().contactManager().getAllContactsFromServer();
                    // A null result leaves the previous contents of contactsNames in place; a
                    // non-null list replaces them completely. The list is written from this worker
                    // thread.
                    if (usernames!=null){
                        contactsNames.clear();
                        contactsNames.addAll(usernames);
                    }
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    // On a HyphenateException, the failure is recorded on the UI thread and the
                    // whole fetch is started again at the next onResume.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mContactsFetchFailed = true;
                        }
                    });
                }
            }
        }).start();

    }

    public void enterPicturePreview(int Position,String directory_path,List<LocalMedia> previewSelectList) {
        // A second tap in quick succession is ignored, so only one preview screen opens.
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        Intent intent = new Intent(context, PicturePreviewActivity.class);
        // The list is sent as a Serializable extra, so the runtime list type must be serializable,
        // as ArrayList is.
        intent.putExtra("previewSelectList", (Serializable) previewSelectList);
        intent.putExtra("position", Position);
        intent.putExtra("directory_path", directory_path);
        startActivity(intent);
        // Called right after startActivity so the a5 enter animation applies to this transition,
        // with no exit animation.
        overridePendingTransition(R.anim.a5, 0);
    }



    public Animation getAnimation() {
        // Loaded once on first use; later calls return the same Animation instance.
        if (mAnimation == null) {
            mAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        }
        return mAnimation;
    }

    public void setStatusBar() {
        statusBar();
    }

    /**
     * 设置透明状态栏并着色
     */
    private void statusBar() {
        // Runs only on API 19 and above: the translucent flag is set first, then the tint manager
        // paints the status bar area with top_color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager((Activity) context);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.top_color);
        }
    }
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets only the translucent-status bit and AND with its complement clears only that
            // bit, so other window flags keep their values.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // Changing winParams alone does not update the window; it must be written back with
        // setAttributes.
        win.setAttributes(winParams);
    }


    /**
     * 获取本地缓存的用户是否设置了支付密码
     * @return
     */
    public  boolean getCurrentUserIsPwd(){
        // Returns the locally cached flag, which HXVerifyCardPwd sets to true when the server
        // reports pass_state 1.
        return  DemoHelper.getInstance().getCurrentUserIsCardPwd();
    }

    /**
     * 验证用户是否设置了一卡通支付密码，并可以设置
     * @param verifyPwdListener
     */
    public void HXVerifyCardPwd(final OnVerifyPwdListener verifyPwdListener){
        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String result) {
                LogUtils.e("ffffff",result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // Only status 1 with a result object is handled further; any other status
                    // shows the server's err_msg, a missing result shows a generic error, and a
                    // JSONException is only printed.
                    if (jsonObject.optInt("status") == 1){
                        JSONObject resultObject=jsonObject.optJSONObject("result");
                        if (resultObject!=null){
                            int pass_state=resultObject.optInt("pass_state");
                            // pass_state 1 means a password exists: the flag is cached and the
                            // listener runs. pass_state 2 opens the password setup screen with
                            // activitytype 1, and the listener does not run. Any other value does
                            // nothing.
                            if (pass_state==1){
                                DemoHelper.getInstance().setCurrentUserIsCardPwd(true);
                                verifyPwdListener.onVerifyPwd();
                            }else if (pass_state==2){
                                Intent intent=new Intent(context,HXSettingPayPwdActivity.class);
                                intent.putExtra("activitytype", 1);
                                startActivity(intent);
                            }
                        }else {
                            ToastUtil.showToast(context,"服务器内部错误");
                        }
                    }else {
                        ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
            jsonUtil.execute(Constant.一卡通密码);
    }

    /**
     *  验证一卡通支付密码是否正确
     * @param pass
     * @param moneyNum
     * @param verifyPwdListener
     */
    public void HXVerifyPwd(String pass,String moneyNum, final OnVerifyPwdListener verifyPwdListener){
        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        map.put("pass", pass);
        map.put("money", moneyNum);
        // Sends the entered password and amount, with the "验证密码......" text passed to
        // AsyncTaskJsonUtil, to check the card password.
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "验证密码......", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String result) {
                LogUtils.e("ffffff",result);
                Gson gson = new Gson();
                AlertBean alertBean;
                try {
                    // A JSON syntax error is turned into null, so a bad body and a null parse
                    // result both take the same error-toast path below.
                    alertBean = gson.fromJson(result, AlertBean.class);
                } catch (JsonSyntaxException e) {
                    alertBean = null;
                }
                if (alertBean == null) {
                    ToastUtil.showToast(context,"服务器内部错误");
                    return;
                }
                if (success(alertBean)) {
                    verifyPwdListener.onVerifyPwd();
                } else {
                    // A failed check passes the server's err_code as popType, so the dialog shown
                    // depends on that code.
                    showCardStatusResult(alertBean.err_code, alertBean.err_msg);
                }

            }
        });
        jsonUtil.execute(Constant.校验核信一卡通);
    }


    /**
     *  回调接口
     */
    public interface OnVerifyPwdListener{
        void onVerifyPwd();
    }

    /**
     * 支付失败界面
     */
    public void showCardStatusResult(int popType, String err_msg){
        // Prefixing "" turns a null err_msg into the text "null" rather than passing null to the
        // dialog.
        DialogUtil.showCardPayResult(context, popType, ""+err_msg, new DialogUtil.OnPayResultListener() {
            @Override
            public void onResultOk() {

            }

            @Override
            public void onBalanceInsufficient() {
                // Insufficient balance opens the recharge screen, an unopened card opens the card
                // screen, and the OK choice does nothing.
                startActivity(HXRechargeActivity.class);
            }

            @Override
            public void onCardunOpened() {
                startActivity(HexinOneCardActivity.class);           }
        });
    }


    /**
     * 获取一卡通的当前状态是否可用
     * @param oneCardStatusListener
     */
    public void getCurrentOneCardStatus(final OnOneCardStatusListener oneCardStatusListener){
        Map<String,String> map=new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        String path = Constant.一卡通状态;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // On status 1 the result's stat and msg go to the listener unchanged; a
                    // missing result, a non-1 status or a JSON parse error each show a toast, and
                    // the listener is not called.
                    if (jsonObject.optInt("status")==1){
                        JSONObject resultObject=jsonObject.optJSONObject("result");
                        if (resultObject==null){
                            ToastUtil.showToast(context,"服务器内部错误");
                            return;
                        }
                        int stat=resultObject.optInt("stat");
                        String msg=resultObject.optString("msg");
                        oneCardStatusListener.oneCardStatus(stat,msg);
                    }else {
                        ToastUtil.showToast(context,jsonObject.optString("err_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(context,"服务器内部错误");
                }

            }
        });
        jsonUtil.execute(path);
    }
    /**
     * Receives the card state code and message taken from the server's result object.
     */
    public interface OnOneCardStatusListener{
        void oneCardStatus(int cardstat,String msg);
    }

}
