/*
 * Maps one row of the system_news_msg table through xUtils annotations, holding a system message
 * id, a read status and a count. Column names come from ColumnName.
 */
package com.priredor.hexin.domain;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "system_news_msg")
public class SystemNewsMsg {

    // 主键（自增长）
    @Column(name = "_id", isId = true, autoGen = true, property = "NOT NULL")
    public int _id;

    @Column(name = ColumnName.SYSTEM_MSG_ID)
    public String systemId;

    /**
     * Plain int with no value range fixed in the shown code.
     */
    @Column(name = ColumnName.SYSTEM_READ_STATUS)
    public int system_read_status;

    @Column(name = ColumnName.SYSTEM_ALL_NUM)
    public int system_all_num;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public int getSystem_read_status() {
        return system_read_status;
    }

    public void setSystem_read_status(int system_read_status) {
        this.system_read_status = system_read_status;
    }

    public int getSystem_all_num() {
        return system_all_num;
    }

    public void setSystem_all_num(int system_all_num) {
        this.system_all_num = system_all_num;
    }
}
