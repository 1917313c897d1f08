/*
 * Holds one group record read from a JSON object. Every field is kept as a string and has only a
 * getter, so the values are fixed once the constructor has run.
 */
package com.priredor.hexin.bean;

import org.json.JSONObject;

public class GroupsBean {
    private String id;
    private String member_id;
    private String group_name;
    private String group_profiles;
    private String type;
    private String group_id;
    private String state;
    private String total_num;
    private String password;

    /**
     * Copies nine keys straight from the JSON object with optString, so a missing key gives a
     * default string instead of throwing. Values that look numeric, such as total_num, stay as
     * unparsed text. A null argument is not checked and fails on the first read.
     */
    public GroupsBean(JSONObject result) {
        this.id = result.optString("id");
        this.member_id = result.optString("member_id");
        this.group_name = result.optString("group_name");
        this.group_profiles = result.optString("group_profiles");
        this.type = result.optString("type");
        this.group_id = result.optString("group_id");
        this.state = result.optString("state");
        this.total_num = result.optString("total_num");
        this.password = result.optString("password");
    }

    public String getId() {
        return id;
    }

    public String getMember_id() {
        return member_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getGroup_profiles() {
        return group_profiles;
    }

    public String getType() {
        return type;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getState() {
        return state;
    }

    public String getTotal_num() {
        return total_num;
    }


    public String getPassword() {
        return password;
    }
}
