/*
 * Maps one row of the momentnewsmsg table through xUtils annotations, holding a message id, a
 * circle id, a leave id, a count and a read status. Each column name comes from ColumnName, so
 * queries built on those constants match this mapping.
 */
package com.priredor.hexin.domain;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "momentnewsmsg")
public class MomentNewsMsg {

    // 主键（自增长）
    @Column(name = "_id", isId = true, autoGen = true, property = "NOT NULL")
    public int _id;

    /**
     * Public fields mirror the getters and setters below; both paths touch the same value.
     */
    @Column(name = ColumnName.MSG_ID)
    public String msgId;

    @Column(name = ColumnName.CIRCLE_ID)
    public String circle_id;

    @Column(name = ColumnName.LEAVE_ID)
    public String leave_id;

    @Column(name = ColumnName.LEAVE_ALL_NUM)
    public int leave_all_num;

    /**
     * Stored as a plain int; the shown code defines no fixed set of values for it.
     */
    @Column(name = ColumnName.READ_STATUS)
    public int readStatus;

    /**
     * _id is generated by the database because autoGen is true, so new rows normally leave it
     * unset.
     */
    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getCircle_id() {
        return circle_id;
    }

    public void setCircle_id(String circle_id) {
        this.circle_id = circle_id;
    }

    public String getLeave_id() {
        return leave_id;
    }

    public void setLeave_id(String leave_id) {
        this.leave_id = leave_id;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public int getLeave_all_num() {
        return leave_all_num;
    }

    public void setLeave_all_num(int leave_all_num) {
        this.leave_all_num = leave_all_num;
    }
}
