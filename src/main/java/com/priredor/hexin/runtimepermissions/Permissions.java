/*
 * Three outcomes a runtime permission check can report: granted, denied, or not found.
 */
package com.priredor.hexin.runtimepermissions;

enum Permissions {
    /**
     * 允许
     */
    GRANTED,
    /**
     * 拒绝
     */
    DENIED,
    /**
     * 未找到
     */
    NOT_FOUND
}
