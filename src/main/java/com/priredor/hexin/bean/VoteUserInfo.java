/*
 * Parses a JSON response about one vote participant into text fields, which are copied only when
 * status is 1. For any other status, or a null JSON object, every field except status stays null.
 */
package com.priredor.hexin.bean;

import org.json.JSONObject;

public class VoteUserInfo {
    //返回状态
    private int status;
    //名称
    private String vote_name;
    //性别
    private String sex;
    //年龄
    private String age;
    //电话号码
    private String vote_phone;
    //参赛编号
    private String ca_num;
    //赛事LOGO
    private String vote_pic;
    //赛事口号
    private String ca_slogan;
    //参赛人id
    private String id;

    /**
     * Returns null unless the status-1 branch of the constructor ran.
     */
    public String getId() {
        return id;
    }

    public VoteUserInfo(JSONObject jsonObject) {
        if (jsonObject != null) {
            // Defaults to 0 when status is absent, so a response without it reads no further
            // fields.
            status = jsonObject.optInt("status",0);
            if (status == 1) {
                JSONObject mJsonObject = jsonObject.optJSONObject("result");
                vote_name = mJsonObject.optString("vote_name");
                sex = mJsonObject.optString("sex");
                // "岁" is appended even when age is missing, so an absent key yields just "岁"
                // rather than the empty string.
                age = mJsonObject.optString("age") + "岁";
                vote_phone = mJsonObject.optString("vote_phone");
                ca_num = mJsonObject.optString("ca_num");
                vote_pic = mJsonObject.optString("vote_pic");
                ca_slogan = mJsonObject.optString("ca_slogan");
                id = mJsonObject.optString("id");
            }
        }
    }

    public int getStatus() {
        return status;
    }

    public String getVote_name() {
        return vote_name;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getVote_phone() {
        return vote_phone;
    }

    public String getCa_num() {
        return ca_num;
    }

    public String getVote_pic() {
        return vote_pic;
    }

    public String getCa_slogan() {
        return ca_slogan;
    }
}
