/*
 * Holds a poem with its text, media, author, review state and counters. The review state and the
 * counters are ints, and every other value is a string. The ints default to 0 when they are never
 * set, so a missing check value looks like "waiting" and a missing counter looks like zero.
 */
package com.priredor.hexin.bean;

import java.io.Serializable;

/**
 * A poem with its author and counters. check: 0 waiting, 1 online, 2 refused (check_content
 * says why). music and image are "" when none.
 */
public class HXPoemBean implements Serializable {

    private String id;
    private String title;
    private String content;
    /**
     * Test this with isEmpty() and not only with null, because a poem with no image uses "".
     */
    private String image;
    /**
     * As with image, a poem with no music has "", so a null check alone would try to play nothing.
     */
    private String music;
    private String author_id;
    private String author_name;
    private String author_avatar;
    /**
     * Kept as the text the server sent; it is not parsed into a date here.
     */
    private String create_time;
    /**
     * Only 0, 1 and 2 have a meaning here. Any other value matches none of them, so a switch over
     * it needs a default branch.
     */
    private int check;
    /**
     * Only meaningful when check is 2; for other states it may be empty or null.
     */
    private String check_content;
    /**
     * The flower count, stored without changing it; a screen that shows it must update it itself
     * after a new flower.
     */
    private int flower_num;
    /**
     * An int and not a boolean, with 0 until set; this class gives no rule for other values.
     */
    private int flower_send;
    /**
     * The comment count. It is not tied to any comment list held here, so it can differ from the
     * number of comments loaded.
     */
    private int comment_num;
    /**
     * An int flag for following the author that defaults to 0; it is not changed here when
     * following changes.
     */
    private int author_follow;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getMusic() {
        return music;
    }

    public void setMusic(String music) {
        this.music = music;
    }

    public String getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(String author_id) {
        this.author_id = author_id;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public String getAuthor_avatar() {
        return author_avatar;
    }

    public void setAuthor_avatar(String author_avatar) {
        this.author_avatar = author_avatar;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    public String getCheck_content() {
        return check_content;
    }

    public void setCheck_content(String check_content) {
        this.check_content = check_content;
    }

    public int getFlower_num() {
        return flower_num;
    }

    public void setFlower_num(int flower_num) {
        this.flower_num = flower_num;
    }

    public int getFlower_send() {
        return flower_send;
    }

    public void setFlower_send(int flower_send) {
        this.flower_send = flower_send;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public int getAuthor_follow() {
        return author_follow;
    }

    public void setAuthor_follow(int author_follow) {
        this.author_follow = author_follow;
    }
}
