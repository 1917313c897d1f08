/*
 * Holds one timed entry read from JSON: a shortened time string, a numeric amount and an id.
 */
package com.priredor.hexin.bean;

import org.json.JSONObject;

public class RedPacketTimeBean {
    private String time;
    private double money;
    private String id;

    public RedPacketTimeBean(JSONObject json) {
        String his = json.optString("his");
        // Keeps only the text before the last colon, so "12:30:45" becomes "12:30".
        time = his.substring(0, his.lastIndexOf(":"));
        money = json.optDouble("money");
        id = json.optString("id");
    }

    public String getTime() {
        return time;
    }

    public double getMoney() {
        return money;
    }

    public String getId() {
        return id;
    }
}
