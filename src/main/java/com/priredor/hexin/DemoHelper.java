/*
 * A process-wide singleton that must be initialised through init before anything else, since the
 * stored model and context are set only there. init starts the chat client, EaseUI and
 * ParseManager, and signs the chat client in again when a user ID is stored. Nearly every other
 * method passes straight through to DemoModel, so the values outlive the process. logout signs out
 * of the chat service and wipes the stored user only when that succeeds.
 */
package com.priredor.hexin;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.priredor.hexin.db.UserDao;
import com.priredor.hexin.parse.ParseManager;
import com.priredor.hexin.parse.UserProfileManager;

import java.util.Map;

/**
 * 全局帮助类：初始化聊天服务与 EaseUI，保存当前登录用户的信息（经 DemoModel 存入本地），
 * 提供登录状态、退出登录等。
 */
public class DemoHelper {

    /**
     * Created lazily; getInstance is synchronized so concurrent first calls share one instance.
     */
    private static DemoHelper instance;

    private Context appContext;
    private DemoModel demoModel;
    private UserProfileManager userProManager;

    private DemoHelper() {
    }

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    /**
     * 由 HexinApplication 在启动时调用。已登录过的用户自动恢复聊天会话。
     */
    public void init(Context context) {
        // The application context is kept, so holding it in a static singleton ties no screen's
        // lifetime to it.
        appContext = context.getApplicationContext();
        demoModel = new DemoModel(appContext);
        EMClient.getInstance().init(appContext);
        EaseUI.getInstance().init(appContext);
        ParseManager.getInstance().onInit(appContext);
        String userId = demoModel.getCurrentUserID();
        if (!TextUtils.isEmpty(userId)) {
            // Signs in again with the stored ID and an empty password; the callback does nothing,
            // so neither success nor failure is passed on.
            EMClient.getInstance().login(userId, "", new EMCallBack() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onProgress(int progress, String status) {
                }

                @Override
                public void onError(int code, String error) {
                }
            });
        }
    }

    public DemoModel getModel() {
        return demoModel;
    }

    public boolean isLoggedIn() {
        // Both a stored user ID and the chat client's own record of an earlier login are required.
        return !TextUtils.isEmpty(getCurrentUserID()) && EMClient.getInstance().isLoggedInBefore();
    }

    public synchronized UserProfileManager getUserProfileManager() {
        if (userProManager == null) {
            // Built on first use under the lock so one manager is shared.
            userProManager = new UserProfileManager();
        }
        return userProManager;
    }

    public String getCurrentUserID() {
        // Throws if init has not run, because demoModel is still null then.
        return demoModel.getCurrentUserID();
    }

    public void setCurrentUserID(String id) {
        demoModel.setCurrentUserID(id);
    }

    public String getCurrentUserKey() {
        return demoModel.getCurrentUserKey();
    }

    public void setCurrentUserKey(String key) {
        demoModel.setCurrentUserKey(key);
    }

    public String getCurrentUserNick() {
        return demoModel.getCurrentUserNick();
    }

    public void setCurrentUserNick(String nick) {
        demoModel.setCurrentUserNick(nick);
    }

    public String getCurrentUserAvatar() {
        return demoModel.getCurrentUserAvatar();
    }

    public void setCurrentUserAvatar(String avatar) {
        demoModel.setCurrentUserAvatar(avatar);
    }

    public String getCurrentUserPhone() {
        return demoModel.getCurrentUserPhone();
    }

    public void setCurrentUserPhone(String phone) {
        demoModel.setCurrentUserPhone(phone);
    }

    public void setCurrentUserPswd(String pswd) {
        demoModel.setCurrentUserPswd(pswd);
    }

    /**
     * 一卡通状态：1 未申请，2 审核中，3 可用，4 其它（由 BaseActivity.getCurrentOneCardStatus 的结果写入）。
     */
    public int getCurrentUserCardStatus() {
        return demoModel.getCurrentUserCardStatus();
    }

    public void setCurrentUserCardStatus(int status) {
        demoModel.setCurrentUserCardStatus(status);
    }

    public boolean getCurrentUserIsCardPwd() {
        return demoModel.getCurrentUserIsCardPwd();
    }

    public void setCurrentUserIsCardPwd(boolean isCardPwd) {
        demoModel.setCurrentUserIsCardPwd(isCardPwd);
    }

    public String getHeadOfficeId() {
        return demoModel.getHeadOfficeId();
    }

    public void setHeadOfficeId(String id) {
        demoModel.setHeadOfficeId(id);
    }

    public int getAppVersion() {
        return demoModel.getAppVersion();
    }

    public void setAppVersion(int version) {
        demoModel.setAppVersion(version);
    }

    public int getPoetryGuide() {
        return demoModel.getPoetryGuide();
    }

    public void setPoetryGuide(int guide) {
        demoModel.setPoetryGuide(guide);
    }

    public String getChatDraft(String conversationId) {
        // Gives "" when no draft is stored for the conversation.
        return demoModel.getChatDraft(conversationId);
    }

    /**
     * 本地保存的好友（用户名 -> EaseUser）。
     */
    public Map<String, EaseUser> getContactListFromDB() {
        // Opens a new UserDao and reads the whole saved list on each call.
        return new UserDao(appContext).getContactList();
    }

    /**
     * 退出聊天服务，清除当前用户信息；回调在聊天服务所在线程执行，调用方自行切回主线程。
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                // The stored user is cleared only on a successful logout; on error every value
                // stays in place.
                demoModel.clearCurrentUser();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    // The caller's callback may be null, so each event is passed on only when one
                    // was given.
                    callback.onProgress(progress, status);
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }
        });
    }
}
