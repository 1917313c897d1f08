/*
 * Reads a status reply from a JSON object once, at construction: status and err_msg come from the
 * top level and four counters from the nested result object. All values are read-only afterwards.
 */
package com.priredor.hexin.bean;

import org.json.JSONObject;

/**
 * 千股客-诗社-赠花，取消赠花，评论
 */
public class HXPoemStatusBean {
    private int status;
    private String err_msg;
    private int comment_num;
    private int flower_num;
    private int author_follow;
    private int flower_send;

    public HXPoemStatusBean(JSONObject jsonObject) {
        this.status = jsonObject.optInt("status");
        JSONObject result = jsonObject.optJSONObject("result");
        // Without a result object the four counters keep their int default of 0, so a zero here
        // can mean either absent or truly zero.
        if (result != null) {
            this.comment_num = result.optInt("comment_num");
            this.flower_num = result.optInt("flower_num");
            this.author_follow = result.optInt("author_follow");
            this.flower_send = result.optInt("flower_send");

        }
        this.err_msg = jsonObject.optString("err_msg");
    }


    public int getStatus() {
        return status;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public int getComment_num() {
        return comment_num;
    }

    public int getFlower_num() {
        return flower_num;
    }

    public int getAuthor_follow() {
        return author_follow;
    }

    public int getFlower_send() {
        return flower_send;
    }


}
