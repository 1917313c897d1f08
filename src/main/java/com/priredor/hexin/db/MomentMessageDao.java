package com.priredor.hexin.db;

import android.util.Log;

import com.priredor.hexin.domain.ColumnName;
import com.priredor.hexin.domain.MomentNewsMsg;

import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 核信圈消息提示（评论、点赞等），表 momentnewsmsg。read_status：0 未读，1 已读。
 */
public class MomentMessageDao {

    private static final String TAG = "MomentMessageDao";
    public static final int STATUS_UNREAD = 0;
    public static final int STATUS_READ = 1;

    private static MomentMessageDao instance;

    private MomentMessageDao() {
    }

    public static synchronized MomentMessageDao getInstance() {
        if (instance == null) {
            instance = new MomentMessageDao();
        }
        return instance;
    }

    /**
     * 保存一条消息提示（同一 msg_id 可以保存多行）。
     */
    public synchronized void saveMomentMsg(MomentNewsMsg msg) {
        if (msg == null) {
            return;
        }
        try {
            HXDbManger.getInstance().getDb().save(msg);
        } catch (DbException e) {
            Log.e(TAG, "saveMomentMsg: " + e.getMessage());
        }
    }

    /**
     * 未读消息条数。
     */
    public synchronized int getMomentUnreadNum() {
        try {
            return (int) HXDbManger.getInstance().getDb().selector(MomentNewsMsg.class)
                    .where(ColumnName.READ_STATUS, "=", STATUS_UNREAD)
                    .count();
        } catch (DbException e) {
            Log.e(TAG, "getMomentUnreadNum: " + e.getMessage());
            return 0;
        }
    }

    /**
     * 所有消息提示，新的在前。
     */
    public synchronized List<MomentNewsMsg> getMomentMsgList() {
        try {
            List<MomentNewsMsg> list = HXDbManger.getInstance().getDb().selector(MomentNewsMsg.class)
                    .orderBy("_id", true)
                    .findAll();
            if (list != null) {
                return list;
            }
        } catch (DbException e) {
            Log.e(TAG, "getMomentMsgList: " + e.getMessage());
        }
        return new ArrayList<>();
    }

    /**
     * 清空提示：所有消息标为已读。
     */
    public synchronized void clearMomentMsg() {
        try {
            HXDbManger.getInstance().getDb().update(MomentNewsMsg.class,
                    WhereBuilder.b(ColumnName.READ_STATUS, "=", STATUS_UNREAD),
                    new KeyValue(ColumnName.READ_STATUS, STATUS_READ));
        } catch (DbException e) {
            Log.e(TAG, "clearMomentMsg: " + e.getMessage());
        }
    }

    /**
     * 删除一条消息（msg_id 相同的所有行）。
     */
    public synchronized void deleteMomentMsg(String msgId) {
        if (msgId == null) {
            return;
        }
        try {
            HXDbManger.getInstance().getDb().delete(MomentNewsMsg.class,
                    WhereBuilder.b(ColumnName.MSG_ID, "=", msgId));
        } catch (DbException e) {
            Log.e(TAG, "deleteMomentMsg: " + e.getMessage());
        }
    }
}
