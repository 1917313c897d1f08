package com.priredor.hexin.parse;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.easeui.domain.EaseUser;
import com.priredor.hexin.DemoHelper;
import com.priredor.hexin.bean.UserBean;

import java.util.List;

/**
 * 用户资料：当前用户的昵称、头像（写入 DemoHelper），以及经 ParseManager 向服务器获取其他用户的资料。
 */
public class UserProfileManager {

    private EaseUser currentUser;

    public void asyncGetCurrentUserInfo() {
        ParseManager.getInstance().asyncGetCurrentUserInfo(null);
    }

    public void asyncGetUserInfo(String username, EMValueCallBack<EaseUser> callback) {
        ParseManager.getInstance().asyncGetUserInfo(username, callback);
    }

    public void asyncGetUserInfo1(String username, EMValueCallBack<UserBean> callback) {
        ParseManager.getInstance().asyncGetUserInfo1(username, callback);
    }

    /**
     * @param usernames 以逗号分隔的用户 id
     */
    public void asyncGetUsersInfo(String usernames, EMValueCallBack<List<EaseUser>> callback) {
        ParseManager.getInstance().getFrientsFromMyServer(usernames, callback);
    }

    public synchronized EaseUser getCurrentUserInfo() {
        String userId = DemoHelper.getInstance().getCurrentUserID();
        // 换了登录用户时重新建立
        if (currentUser == null || !String.valueOf(userId).equals(currentUser.getUsername())) {
            currentUser = new EaseUser(userId);
        }
        currentUser.setNick(DemoHelper.getInstance().getCurrentUserNick());
        currentUser.setAvatar(DemoHelper.getInstance().getCurrentUserAvatar());
        return currentUser;
    }

    public void updateCurrentUserNickName(String nickname) {
        DemoHelper.getInstance().setCurrentUserNick(nickname);
    }

    public void updateCurrentUseravatar(String avatar) {
        DemoHelper.getInstance().setCurrentUserAvatar(avatar);
    }
}
