/*
 * Parses one JSON object into string fields plus a list of RedPacketTimeBean entries taken from
 * its info array. server_his is not stored as received. It is joined with ymd and converted
 * through Utils.Time2Timestamp using the yyyy-MM-dd HH:mm:ss pattern. Info elements that are not
 * objects are skipped.
 */
package com.priredor.hexin.bean;

import com.pelronia.huihui.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedPacketTimeResultBean {
    private String id;
    private String ymd;
    private String name;
    private String status;
    private String content;
    private String add_time;
    private String server_his;
    private List<RedPacketTimeBean> info;

    public RedPacketTimeResultBean(JSONObject json) {
        id = json.optString("id");
        ymd = json.optString("ymd");
        name = json.optString("name");
        status = json.optString("status");
        content = json.optString("content");
        add_time = json.optString("add_time");
        // ymd supplies the date part and server_his the time part of the yyyy-MM-dd HH:mm:ss
        // pattern, joined by one space. This line therefore depends on ymd being assigned above.
        server_his = Utils.Time2Timestamp(ymd + " " + json.optString("server_his"), "yyyy-MM-dd HH:mm:ss");

        // Always allocated, so getInfo returns an empty list when info is absent.
        info = new ArrayList<>();
        JSONArray array = json.optJSONArray("info");
        JSONObject error;
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                error = array.optJSONObject(i);
                if (error != null) {
                    info.add(new RedPacketTimeBean(error));
                }
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getYmd() {
        return ymd;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getServer_his() {
        return server_his;
    }

    public List<RedPacketTimeBean> getInfo() {
        return info;
    }
}
