package com.priredor.hexin.db;

import android.util.Log;

import com.priredor.hexin.domain.ColumnName;
import com.priredor.hexin.domain.SystemNewsMsg;

import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息提示，表 system_news_msg。system_read_status：0 未读，1 已读。
 */
public class SystemMessageDao {

    private static final String TAG = "SystemMessageDao";
    public static final int STATUS_UNREAD = 0;
    public static final int STATUS_READ = 1;

    private static SystemMessageDao instance;

    private SystemMessageDao() {
    }

    public static synchronized SystemMessageDao getInstance() {
        if (instance == null) {
            instance = new SystemMessageDao();
        }
        return instance;
    }

    /**
     * 保存一条消息提示（同一 system_msg_id 可以保存多行）。
     */
    public synchronized void saveSystemMsg(SystemNewsMsg msg) {
        if (msg == null) {
            return;
        }
        try {
            HXDbManger.getInstance().getDb().save(msg);
        } catch (DbException e) {
            Log.e(TAG, "saveSystemMsg: " + e.getMessage());
        }
    }

    /**
     * 未读消息条数。
     */
    public synchronized int getSystemUnreadNum() {
        try {
            return (int) HXDbManger.getInstance().getDb().selector(SystemNewsMsg.class)
                    .where(ColumnName.SYSTEM_READ_STATUS, "=", STATUS_UNREAD)
                    .count();
        } catch (DbException e) {
            Log.e(TAG, "getSystemUnreadNum: " + e.getMessage());
            return 0;
        }
    }

    /**
     * 所有消息提示，新的在前。
     */
    public synchronized List<SystemNewsMsg> getSystemMsgList() {
        try {
            List<SystemNewsMsg> list = HXDbManger.getInstance().getDb().selector(SystemNewsMsg.class)
                    .orderBy("_id", true)
                    .findAll();
            if (list != null) {
                return list;
            }
        } catch (DbException e) {
            Log.e(TAG, "getSystemMsgList: " + e.getMessage());
        }
        return new ArrayList<>();
    }

    /**
     * 清空提示：所有消息标为已读。
     */
    public synchronized void clearSystemMsg() {
        try {
            HXDbManger.getInstance().getDb().update(SystemNewsMsg.class,
                    WhereBuilder.b(ColumnName.SYSTEM_READ_STATUS, "=", STATUS_UNREAD),
                    new KeyValue(ColumnName.SYSTEM_READ_STATUS, STATUS_READ));
        } catch (DbException e) {
            Log.e(TAG, "clearSystemMsg: " + e.getMessage());
        }
    }

    /**
     * 删除一条消息（system_msg_id 相同的所有行）。
     */
    public synchronized void deleteSystemMsg(String systemId) {
        if (systemId == null) {
            return;
        }
        try {
            HXDbManger.getInstance().getDb().delete(SystemNewsMsg.class,
                    WhereBuilder.b(ColumnName.SYSTEM_MSG_ID, "=", systemId));
        } catch (DbException e) {
            Log.e(TAG, "deleteSystemMsg: " + e.getMessage());
        }
    }
}
