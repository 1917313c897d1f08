/*
 * Database column names shared by the MomentNewsMsg and SystemNewsMsg table mappings, so
 * annotations and queries use identical strings.
 */
package com.priredor.hexin.domain;

public class ColumnName {

    public static final String MSG_ID = "msg_id";
    public static final String CIRCLE_ID = "circle_id";
    public static final String LEAVE_ID = "leave_id";
    public static final String READ_STATUS = "read_status";
    public static final String LEAVE_ALL_NUM = "leave_all_num";
    // 系统消息
    public static final String SYSTEM_MSG_ID = "system_msg_id";
    public static final String SYSTEM_READ_STATUS = "system_read_status";
    public static final String SYSTEM_ALL_NUM = "system_all_num";
}
