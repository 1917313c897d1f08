package com.priredor.hexin.db;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.hyphenate.easeui.domain.EaseUser;

import org.xutils.ex.DbException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 读取本地保存的好友（由 HXDbManger.saveContactToDB 写入）。
 */
public class UserDao {

    private static final String TAG = "UserDao";

    public UserDao(Context context) {
    }

    /**
     * 本地所有好友：用户名 -> EaseUser；出错时为空表。
     */
    public Map<String, EaseUser> getContactList() {
        Map<String, EaseUser> users = new HashMap<>();
        try {
            List<ContactEntity> rows = HXDbManger.getInstance().getDb().findAll(ContactEntity.class);
            if (rows != null) {
                for (ContactEntity row : rows) {
                    users.put(row.username, toEaseUser(row));
                }
            }
        } catch (DbException e) {
            Log.e(TAG, "getContactList: " + e.getMessage());
        }
        return users;
    }

    /**
     * 按用户名取一个好友，没有时返回 null。
     */
    public EaseUser getEaseUserFromDB(String username) {
        if (TextUtils.isEmpty(username)) {
            return null;
        }
        try {
            ContactEntity row = HXDbManger.getInstance().getDb().selector(ContactEntity.class)
                    .where(ContactEntity.USERNAME, "=", username)
                    .findFirst();
            return row == null ? null : toEaseUser(row);
        } catch (DbException e) {
            Log.e(TAG, "getEaseUserFromDB: " + e.getMessage());
            return null;
        }
    }

    private EaseUser toEaseUser(ContactEntity row) {
        EaseUser user = new EaseUser(row.username);
        user.setNick(row.nick);
        user.setAvatar(row.avatar);
        return user;
    }
}
