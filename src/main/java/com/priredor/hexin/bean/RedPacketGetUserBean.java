/*
 * Builds a list of RedPacketUserBean entries from the logs array of a JSON object, one entry per
 * element. No status field is read. A missing logs array yields an empty list, and elements that
 * are not JSON objects are skipped rather than turned into empty entries.
 */
package com.priredor.hexin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedPacketGetUserBean {
    /**
     * Initialized at declaration so getLogs never returns null, even when logs is absent.
     */
    private List<RedPacketUserBean> logs = new ArrayList<>();

    public RedPacketGetUserBean(JSONObject json) {
        JSONArray array = json.optJSONArray("logs");
        if (array != null) {
            JSONObject error;
            for (int i = 0; i < array.length(); i++) {
                error = array.optJSONObject(i);
                if (error != null) {
                    logs.add(new RedPacketUserBean(error));
                }
            }
        }
    }

    public List<RedPacketUserBean> getLogs() {
        return logs;
    }

    public class RedPacketUserBean {
        private String money;
        private String add_time;
        private String nick_name;
        private String avatar;

        public RedPacketUserBean(JSONObject json) {
            // All four fields are copied as text, and a missing key yields the empty string.
            money = json.optString("money");
            add_time = json.optString("add_time");
            nick_name = json.optString("nick_name");
            avatar = json.optString("avatar");
        }

        public String getMoney() {
            return money;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
