/*
 * Fetches user profiles from the app server and turns them into data for the chat UI. Each request
 * method reads the current user id and auth key from DemoHelper, builds a request and hands it to
 * AsyncTaskJsonUtil, whose ResultCallBack parses the JSON reply with Gson. The profile methods act
 * only on a reply with status 1. The current user's nick and avatar go to UserProfileManager, a
 * contact's are merged into the local contact table, and a friend list becomes a list of EaseUser
 * objects. One shared instance is created when the class loads.
 */
package com.priredor.hexin.parse;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.priredor.hexin.Constant;
import com.priredor.hexin.DemoHelper;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.bean.NewsFriendsListBean;
import com.priredor.hexin.bean.UserBean;
import com.priredor.hexin.bean.UserResultBean;
import com.priredor.hexin.db.HXDbManger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseManager {

    private static final String TAG = ParseManager.class.getSimpleName();
    /**
     * Created eagerly at class load, so getInstance needs no locking and always returns this one
     * object.
     */
    private static ParseManager instance = new ParseManager();

    private ParseManager() {
    }

    public static ParseManager getInstance() {
        return instance;
    }

    public void onInit(Context context) {
        Context appContext = context.getApplicationContext();
    }

    // ============================== single chat user profile

    public void asyncGetCurrentUserInfo(final EMValueCallBack<EaseUser> callback) {
        String userId = DemoHelper.getInstance().getCurrentUserID();
        String userKey = DemoHelper.getInstance().getCurrentUserKey();
        // The ids travel in the query string, so AsyncTaskJsonUtil gets null instead of a
        // parameter map; getFrientsFromMyServer does the opposite and sends them in a map.
        String path = Constant.当前用户信息 + "?user_id=" + userId + "&auth_key=" + userKey;
        Log.e(TAG, "asyncGetUserInfo: "+Constant.当前用户信息 );
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(null, new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String result) {
                Gson gson = new Gson();
                UserResultBean resultBean = gson.fromJson(result, UserResultBean.class);
                // Any status other than 1 leaves the stored profile unchanged.
                if (resultBean.getStatus() == 1) {
                    UserBean userBean = resultBean.getResult();
                    UserProfileManager profileManager = DemoHelper.getInstance().getUserProfileManager();
                    profileManager.updateCurrentUserNickName(userBean.getNikeName());
                    profileManager.updateCurrentUseravatar(userBean.getAvatar());
                }
            }
        });
        jsonUtil.execute(path);

    }

    public void asyncGetUserInfo(final String username, final EMValueCallBack<EaseUser> callback) {
        String userId = DemoHelper.getInstance().getCurrentUserID();
        String userKey = DemoHelper.getInstance().getCurrentUserKey();
        String path = Constant.个人信息 + "?member_id=" + username + "&user_id=" + userId + "&auth_key=" + userKey;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(null, new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String result) {
                Gson gson = new Gson();
                UserResultBean resultBean = gson.fromJson(result, UserResultBean.class);
                // With any status but 1, the callback is not called at all, neither onSuccess nor
                // onError.
                if (resultBean.getStatus() == 1) {
                    UserBean userBean = resultBean.getResult();
                    // The contact table is written only inside this check, so passing a null
                    // callback also skips the database update.
                    if (callback != null) {
                        // A known contact gets the new nick and avatar and is saved back to the
                        // database. An unknown username gets a fresh EaseUser that is returned but
                        // not stored. In both branches setUserInitialLetter runs after setNick.
                        EaseUser easeUser = DemoHelper.getInstance().getContactListFromDB().get(username);
                        if (easeUser != null) {
                            easeUser.setNick(userBean.getNikeName());
                            easeUser.setAvatar(userBean.getAvatar());
                            EaseCommonUtils.setUserInitialLetter(easeUser);
                            HXDbManger.getInstance().saveContactToDB(easeUser);

                        } else {
                            easeUser = new EaseUser(username);
                            easeUser.setNick(userBean.getNikeName());
                            easeUser.setAvatar(userBean.getAvatar());
                            EaseCommonUtils.setUserInitialLetter(easeUser);
                        }
                        callback.onSuccess(easeUser);
                    }
                }
            }
        });
        jsonUtil.execute(path);
    }

    /**
     * Makes the same request as asyncGetUserInfo, but hands the raw UserBean to the callback and
     * touches no local data.
     */
    public void asyncGetUserInfo1(final String username, final EMValueCallBack<UserBean> callback) {
        String userId = DemoHelper.getInstance().getCurrentUserID();
        String userKey = DemoHelper.getInstance().getCurrentUserKey();
        String path = Constant.个人信息 + "?member_id=" + username + "&user_id=" + userId + "&auth_key=" + userKey;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(null, new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String result) {
                Gson gson = new Gson();
                UserResultBean resultBean = gson.fromJson(result, UserResultBean.class);
                if (resultBean.getStatus() == 1) {
                    UserBean userBean = resultBean.getResult();
                    if (callback != null) {
                        callback.onSuccess(userBean);
                    }
                }
            }
        });
        jsonUtil.execute(path);
    }

    public void getFrientsFromMyServer(String ids, final EMValueCallBack<List<EaseUser>> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", DemoHelper.getInstance().getCurrentUserID());
        map.put("auth_key", DemoHelper.getInstance().getCurrentUserKey());
        // The ids are sent as member_id through the parameter map, next to the user id and auth
        // key, not in the URL.
        map.put("member_id", ids);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(map, new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String result) {
                try {
                    // Parsing into a JSONObject first checks that the body is JSON. A malformed
                    // reply throws JSONException and reaches onError with code 1111 instead of
                    // building any users.
                    JSONObject json = new JSONObject(result);
                    Gson gson = new Gson();
                    NewsFriendsListBean listBean = gson.fromJson(result, NewsFriendsListBean.class);
                    List<EaseUser> easeUsers = new ArrayList<EaseUser>();
                    // Each friend becomes a new EaseUser keyed by its server id, and none is saved
                    // to the database. An empty result list yields onSuccess with an empty list.
                    for (NewsFriendsListBean.NewsFriendsBean friendsBean : listBean.getResult()) {
                        EaseUser easeUser = new EaseUser(friendsBean.getId());
                        easeUser.setAvatar(friendsBean.getAvatar());
                        easeUser.setNick(friendsBean.getNick_name());
                        EaseCommonUtils.setUserInitialLetter(easeUser);
                        easeUsers.add(easeUser);
                    }
                    // callback is used here without a null check, so this method needs a non-null
                    // callback.
                    callback.onSuccess(easeUsers);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(1111, "数据错误");
                }


            }
        });
        jsonUtil.execute(Constant.通讯录好友);
    }


}
