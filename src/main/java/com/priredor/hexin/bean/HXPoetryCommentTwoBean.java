/*
 * A reply inside a poem comment thread. It names the replying user and, when it answers another
 * reply, the user being answered. All fields are strings taken as received.
 */
package com.priredor.hexin.bean;

import java.io.Serializable;

/**
 * A reply under a poem comment; to_user_name is "" when it answers the comment itself.
 */
public class HXPoetryCommentTwoBean implements Serializable {

    private String id;
    private String user_id;
    private String user_name;
    /**
     * Pairs with to_user_name: both refer to the user being answered.
     */
    private String to_user_id;
    /**
     * Test this with isEmpty(), since a reply to the comment itself has "" here rather than null.
     */
    private String to_user_name;
    /**
     * The reply text, stored and returned unchanged.
     */
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getTo_user_id() {
        return to_user_id;
    }

    public void setTo_user_id(String to_user_id) {
        this.to_user_id = to_user_id;
    }

    public String getTo_user_name() {
        return to_user_name;
    }

    public void setTo_user_name(String to_user_name) {
        this.to_user_name = to_user_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
