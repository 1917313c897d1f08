package com.priredor.hexin.db;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import org.xutils.common.util.KeyValue;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * 好友申请消息及其未读数（新朋友页）。
 */
public class InviteMessgeDao {

    private static final String TAG = "InviteMessgeDao";

    static final String COLUMN_NAME_FROM = "username";
    static final String COLUMN_NAME_STATUS = "status";

    /** 未读数只有一行，主键固定为 1 */
    private static final int UNREAD_ROW_ID = 1;

    public InviteMessgeDao(Context context) {
    }

    /**
     * 保存新朋友页的未读申请数（打开页面时置 0）。
     */
    public void saveUnreadMessageCount(int count) {
        try {
            HXDbManger.getInstance().getDb().saveOrUpdate(new UnreadCountEntity(UNREAD_ROW_ID, count));
        } catch (DbException e) {
            Log.e(TAG, "saveUnreadMessageCount: " + e.getMessage());
        }
    }

    /**
     * 修改来自 username 的申请的状态（2 = 已同意）。
     */
    public void updateMessage(String username, int status) {
        if (TextUtils.isEmpty(username)) {
            return;
        }
        try {
            HXDbManger.getInstance().getDb().update(InviteMessageEntity.class,
                    WhereBuilder.b(COLUMN_NAME_FROM, "=", username),
                    new KeyValue(COLUMN_NAME_STATUS, status));
        } catch (DbException e) {
            Log.e(TAG, "updateMessage: " + e.getMessage());
        }
    }

    /**
     * 删除来自 username 的申请（会话被删除时）。
     */
    public void deleteMessage(String username) {
        if (TextUtils.isEmpty(username)) {
            return;
        }
        try {
            HXDbManger.getInstance().getDb().delete(InviteMessageEntity.class,
                    WhereBuilder.b(COLUMN_NAME_FROM, "=", username));
        } catch (DbException e) {
            Log.e(TAG, "deleteMessage: " + e.getMessage());
        }
    }

    /**
     * xUtils table of friend / group invitations, one row per request.
     */
    @Table(name = "new_friends_msgs")
    public static class InviteMessageEntity {

        @Column(name = "id", isId = true, autoGen = true)
        public int id;

        @Column(name = COLUMN_NAME_FROM)
        public String username;

        @Column(name = "reason")
        public String reason;

        @Column(name = COLUMN_NAME_STATUS)
        public int status;

        @Column(name = "time")
        public long time;

        public InviteMessageEntity() {
        }
    }

    /**
     * xUtils table holding the single unread-invitation counter.
     */
    @Table(name = "unread_msg_count")
    public static class UnreadCountEntity {

        @Column(name = "id", isId = true, autoGen = false)
        public int id;

        @Column(name = "unread_count")
        public int count;

        public UnreadCountEntity() {
        }

        public UnreadCountEntity(int id, int count) {
            this.id = id;
            this.count = count;
        }
    }
}
