/*
 * A first-level comment on a poem: its author, time, text and a nested list of replies. Replies
 * are HXPoetryCommentTwoBean items held in children, so one object carries a whole comment thread.
 */
package com.priredor.hexin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A first-level comment on a poem with its replies.
 */
public class HXPoetryCommentOneBean implements Serializable {

    private String id;
    /**
     * The author's id as text, which can be compared with a reply's to_user_id.
     */
    private String user_id;
    private String user_name;
    private String user_avatar;
    /**
     * Display text as received; it is not parsed into a time here.
     */
    private String time;
    private String content;
    /**
     * Null or empty when the comment has no replies, so check before adapting it to a list. A
     * comment with 2 replies has size() 2.
     */
    private List<HXPoetryCommentTwoBean> children;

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

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<HXPoetryCommentTwoBean> getChildren() {
        return children;
    }

    public void setChildren(List<HXPoetryCommentTwoBean> children) {
        this.children = children;
    }
}
