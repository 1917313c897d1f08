/*
 * Builds the user-centre tab: it loads the current user's profile, shows the avatar, nickname and
 * phone, and sends each menu row to its screen. initData runs on each resume while a user is
 * logged in and on pull-to-refresh. It writes the returned nickname and avatar into the shared
 * profile manager before reading them back for display. The card row relies on a status cached in
 * DemoHelper; unless that status is 3, it asks MainActivity for a fresh one and branches to an
 * agreement popup, a cancel-application flow, the card screen or a message. Settings is opened
 * with request code 101 so that a matching result can send the user back to login.
 */
package com.priredor.hexin.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelronia.huihui.utils.DialogUtils;
import com.google.gson.Gson;
import com.hyphenate.easeui.domain.EaseUser;
import com.priredor.hexin.Constant;
import com.priredor.hexin.DemoHelper;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.base.BaseFragment;
import com.priredor.hexin.bean.AlertBean;
import com.priredor.hexin.bean.UserBean;
import com.priredor.hexin.bean.UserResultBean;
import com.priredor.hexin.parse.UserProfileManager;
import com.priredor.hexin.ui.MainActivity;
import com.priredor.hexin.ui.moment.MyMomentActivity;
import com.priredor.hexin.ui.user.card.HXSettingPayPwdActivity;
import com.priredor.hexin.ui.user.card.HexinOneCardActivity;
import com.priredor.hexin.ui.user.redpacket.UserRedPacketActivity;
import com.priredor.hexin.utils.DialogUtil;

import java.util.HashMap;
import java.util.Map;

// 用户中心界面
public class UserFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mImg_head;
    private TextView mTxt_userNike, mTxt_userPhone;
    private SwipeRefreshLayout mSwipe_refresh;
    /**
     * Null until the first successful profile response; onClick hands it to UserInfoActivity as it
     * stands.
     */
    private UserBean userBean;// 用户信息

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_center, container, false);
        initView(view);
        return view;
    }

    // 初始化界面控件
    private void initView(View view) {
        mImg_head = (ImageView) view.findViewById(R.id.img_user_head);
        mTxt_userNike = (TextView) view.findViewById(R.id.user_nike_name);
        mTxt_userPhone = (TextView) view.findViewById(R.id.user_phone);
        view.findViewById(R.id.lay_rela_head).setOnClickListener(this);
        view.findViewById(R.id.lay_rela_hebi).setOnClickListener(this);
        view.findViewById(R.id.lay_rela_collect).setOnClickListener(this);
        view.findViewById(R.id.lay_rela_publish).setOnClickListener(this);
        view.findViewById(R.id.lay_rela_setting).setOnClickListener(this);
        view.findViewById(R.id.lay_rela_share).setOnClickListener(this);
        view.findViewById(R.id.lay_rela_help).setOnClickListener(this);
        view.findViewById(R.id.lay_rela_tuijian).setOnClickListener(this);
        view.findViewById(R.id.lay_rela_xiangce).setOnClickListener(this);
        view.findViewById(R.id.lay_rela_card).setOnClickListener(this);
        view.findViewById(R.id.lay_rela_redpacket).setOnClickListener(this);
        mSwipe_refresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);

        TextView txtAddr = (TextView) view.findViewById(R.id.txt_host_addr);
        // The server-address label is always hidden on this screen.
        txtAddr.setVisibility(View.GONE);// 隐藏服务器地址

        // Pull-to-refresh reloads without the logged-in check that onResume applies.
        mSwipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, so changes made on screens opened from here
        // appear on return, but only while DemoHelper reports a logged-in user.
        if (DemoHelper.getInstance().isLoggedIn()) {
            initData();
        }
    }

    // 获取用户个人信息
    private void initData() {
        String userId = DemoHelper.getInstance().getCurrentUserID();
        String userKey = DemoHelper.getInstance().getCurrentUserKey();
        // The id and key are read from DemoHelper here, whereas cancleApplyAction uses the
        // inherited mUser_id and mAuth_key.
        String path = Constant.当前用户信息 + "?user_id=" + userId + "&auth_key=" + userKey;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(null, new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                // Stops the spinner when the load came from pull-to-refresh; loads started by
                // onResume leave it untouched.
                if (mSwipe_refresh.isRefreshing()) {
                    mSwipe_refresh.setRefreshing(false);
                }
                Gson gson = new Gson();
                UserResultBean result = gson.fromJson(json, UserResultBean.class);
                // success is inherited; on failure nothing is updated and the previous values stay
                // on screen.
                if (success(result)) {
                    userBean = result.getResult();
                    UserProfileManager profileManager = DemoHelper.getInstance().getUserProfileManager();
                    // The profile manager is updated first and then read back as an EaseUser. The
                    // avatar and nickname shown therefore come from the manager, while the phone
                    // comes straight from the bean.
                    profileManager.updateCurrentUserNickName(userBean.getNikeName());
                    profileManager.updateCurrentUseravatar(userBean.getAvatar());
                    EaseUser easeUser = DemoHelper.getInstance().getUserProfileManager().getCurrentUserInfo();
                    setUserHeadImg(mImg_head, easeUser.getAvatar());// 头像
                    mTxt_userNike.setText(easeUser.getNick());// 用户名
                    mTxt_userPhone.setText("核信号：" + userBean.getPhone());// 用户手机号
                }
            }
        });
        jsonUtil.execute(path);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_rela_head:// 用户信息
                Intent intent = new Intent(context, UserInfoActivity.class);
                // userBean may still be null if no profile response has succeeded yet.
                intent.putExtra("userbean", userBean);
                startActivity(intent);
                break;
            case R.id.lay_rela_hebi:// 我的核币
                Intent intent1 = new Intent(context, UserHeMoneyActivity.class);
                startActivity(intent1);
                break;
            case R.id.lay_rela_collect:// 我的收藏
                startActivity(new Intent(context, UserCollectActivity.class));
                break;
            case R.id.lay_rela_setting:// 设置
                // Request code 101 pairs with onActivityResult, which treats result code 101 from
                // this screen as the signal to go back to login.
                startActivityForResult(new Intent(context, SettingActivity.class), 101);
                break;
            case R.id.lay_rela_share:// 分享给好友
                Intent share_io = new Intent(context, ShareActivity.class);
                startActivity(share_io);
                break;
            case R.id.lay_rela_help:// 核经济帮助
                startActivity(new Intent(context, HelpListActivity.class));
                break;
            case R.id.lay_rela_tuijian:// 我的推荐
                Intent tuijian_io = new Intent(context, RecommendActivity.class);
                // RecommendActivity receives a title string and recommendid 1 as extras.
                tuijian_io.putExtra("titlename", context.getResources().getString(R.string.st_my_tuijian));
                tuijian_io.putExtra("recommendid", 1);
                startActivity(tuijian_io);
                break;
            case R.id.lay_rela_xiangce:// 进入相册
                startActivity(new Intent(context, MyMomentActivity.class));
                break;

            case R.id.lay_rela_card:// 一卡通
                // Only a cached status of 3 skips the server check; every other cached value goes
                // through getOneCardStatus.
                if (DemoHelper.getInstance().getCurrentUserCardStatus() == 3) {
                    startActivity(new Intent(context, HexinOneCardActivity.class));
                } else {
                    getOneCardStatus();
                }
                break;
            case R.id.lay_rela_redpacket:// 红包储物柜
                startActivity(new Intent(context, UserRedPacketActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request code and the result code must be 101; the host activity is finished
        // after LoginActivity starts, so back navigation does not return to it.
        if (requestCode == 101 && resultCode == 101) {
            startActivity(new Intent(context, LoginActivity.class));
            getActivity().finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 根据当前用户状态，处理点击逻辑
     */
    private void getOneCardStatus() {
        ((MainActivity) getActivity()).getCurrentOneCardStatus(new BaseActivity.OnOneCardStatusListener() {
            @Override
            public void oneCardStatus(int stat, String msg) {
                // The cast requires the fragment to be hosted by MainActivity. Statuses 1 to 4 are
                // each stored in DemoHelper before acting, so once 3 is stored a later tap skips
                // the request. Any other status only shows msg and leaves the cached value
                // unchanged.
                if (stat == 1) {// 1未申请一卡通
                    DemoHelper.getInstance().setCurrentUserCardStatus(1);
                    // The agreement popup's OK button opens HXSettingPayPwdActivity.
                    popNotices("一卡通服务协议", Constant.一卡通使用服务协议, "立即开通");
                } else if (stat == 2) {// 2审核中,点击弹框提示是否取消申请
                    DemoHelper.getInstance().setCurrentUserCardStatus(2);
                    // Two dialogs follow in a row: the audit dialog's callback opens a
                    // confirmation, and that confirmation's callback calls cancleApplyAction.
                    DialogUtil.showauditCancle(context, new DialogUtil.RefreshCancleActivity() {
                        @Override
                        public void refreshActivity() {
                            DialogUtils.alertDialog(context, "提示", "取消申请后需要重新填写申请资料，您确定取消申请吗？", "确定", "取消", new DialogUtils.ReshActivity() {
                                @Override
                                public void reshActivity() {
                                    cancleApplyAction();
                                }
                            });
                        }
                    });
                } else if (stat == 3) {// 3进入一卡通
                    DemoHelper.getInstance().setCurrentUserCardStatus(3);
                    startActivity(new Intent(context, HexinOneCardActivity.class));
                } else if (stat == 4) {
                    DemoHelper.getInstance().setCurrentUserCardStatus(4);
                    // The server msg and the value 5 go to the result dialog, with no listener.
                    DialogUtil.showCardPayResult(context, 5, msg, null);
                } else {
                    // Unrecognised statuses fall back to a plain alert that shows the server
                    // message, with no callback.
                    DialogUtils.alertDialog(context, "", msg, "确定", "", null);
                }
            }
        });
    }

    // 取消申请一卡通
    private void cancleApplyAction() {
        Map<String, String> map = new HashMap<>();
        // The inherited id and key are sent as the parameter map rather than appended to the URL.
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "",
                new AsyncTaskJsonUtil.ResultCallBack() {
                    @Override
                    public void ResponseResult(String json) {
                        Gson gson = new Gson();
                        AlertBean alertBean = gson.fromJson(json, AlertBean.class);
                        if (success(alertBean)) {
                            ToastUtil.showToast(context, "取消申请成功");
                            // The cached status is reset to 1, the value the status check stores
                            // before it offers the agreement popup; since it is not 3, the next
                            // card tap asks the server again.
                            DemoHelper.getInstance().setCurrentUserCardStatus(1);
                        } else {
                            // err_msg is read directly as a field here, not through the getter
                            // used in the other callbacks.
                            ToastUtil.showToast(context, "" + alertBean.err_msg);
                        }
                    }
                });
        jsonUtil.execute(Constant.取消申请一卡通);
    }

    // 弹窗：协议条款
    private void popNotices(String popTitle, String url, String btnTitle) {
        DialogUtil.popNotices(context, popTitle, url, btnTitle, new DialogUtil.OnPopNoticListener() {
            @Override
            public void onOkClick() {
                Intent intent = new Intent(context, HXSettingPayPwdActivity.class);
                startActivityForResult(intent, 1);
            }

            @Override
            public void onCancleClick() {

            }
        });
    }


}
