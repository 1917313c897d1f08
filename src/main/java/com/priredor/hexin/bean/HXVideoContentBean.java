/*
 * Holds one video's data as flat fields with plain getters and setters: id, type, title, text,
 * cover image, video URL, time, view and comment counts, and a collect flag. Only is_collect is an
 * int; the counts are strings, so a caller that shows them as numbers or adds to them must parse
 * them first.
 */
package com.priredor.hexin.bean;

import java.io.Serializable;

/**
 * A video; image may hold several URLs joined by commas. is_collect 1 means collected.
 */
public class HXVideoContentBean implements Serializable {

    private String id;
    private String type;
    private String title;
    private String content;
    /**
     * Stored as one string, so callers that need separate images split it; for example
     * "a.jpg,b.jpg" gives two entries.
     */
    private String image;
    private String video;
    private String time;
    private String look_num;
    private String comment_num;
    /**
     * Defaults to 0 when unset, which differs from the collected value 1; setIs_collect changes it
     * only in this object.
     */
    private int is_collect;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLook_num() {
        return look_num;
    }

    public void setLook_num(String look_num) {
        this.look_num = look_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }
}
