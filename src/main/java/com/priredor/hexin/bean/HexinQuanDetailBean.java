/*
 * Holds one moment with everything its detail screen shows: author fields, text, time, video,
 * address, picture list and coordinates, a type code with the share_ fields for shared content,
 * the user's like and egg flags, an attribution string, an image list and a list of ZanPictureBean
 * entries. All values pass through plain getters and setters without checks, and each list getter
 * returns the stored reference. type, like and throwing are ints, so they read 0 when absent,
 * while the coordinates stay strings.
 */
package com.priredor.hexin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One moment with its likers (the answer's result). Shared content (type 1 article, 2 video,
 * 3 poem, 4 shopping, 5 star vote, 6 game, ...) uses the share_ fields. like and throwing
 * are 1 when the user has liked / thrown an egg. image is only counted; picture lists the likers.
 */
public class HexinQuanDetailBean implements Serializable {

    private String member_id;
    private String nick_name;
    private String avatar;
    private String circle_content;
    private String circle_time;
    private String circle_video;
    private String circle_addr;
    private List<String> circle_picture;
    /**
     * lat and lng are strings here, unlike the doubles in LocationBean, so passing a moment's
     * place to a map needs a parse such as Double.parseDouble("30.5").
     */
    private String lat;
    private String lng;
    /**
     * Plain int that reads 0 when absent, which is none of the listed share types.
     */
    private int type;
    /**
     * like and throwing are separate ints, so a moment can carry both flags at once; setLike and
     * setThrowing change them only in this object.
     */
    private int like;
    private int throwing;
    private String share_id;
    private String share_title;
    private String share_image;
    private String share_url;
    /**
     * A string kept apart from the int type; nothing here checks that the two agree.
     */
    private String share_content_type;
    private String attribution;
    /**
     * Both image and circle_picture are string lists, and their getters return the stored lists as
     * they are.
     */
    private List<String> image;
    /**
     * Null until set, so callers check it before counting or iterating.
     */
    private List<ZanPictureBean> picture;

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCircle_content() {
        return circle_content;
    }

    public void setCircle_content(String circle_content) {
        this.circle_content = circle_content;
    }

    public String getCircle_time() {
        return circle_time;
    }

    public void setCircle_time(String circle_time) {
        this.circle_time = circle_time;
    }

    public String getCircle_video() {
        return circle_video;
    }

    public void setCircle_video(String circle_video) {
        this.circle_video = circle_video;
    }

    public String getCircle_addr() {
        return circle_addr;
    }

    public void setCircle_addr(String circle_addr) {
        this.circle_addr = circle_addr;
    }

    public List<String> getCircle_picture() {
        return circle_picture;
    }

    public void setCircle_picture(List<String> circle_picture) {
        this.circle_picture = circle_picture;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getThrowing() {
        return throwing;
    }

    public void setThrowing(int throwing) {
        this.throwing = throwing;
    }

    public String getShare_id() {
        return share_id;
    }

    public void setShare_id(String share_id) {
        this.share_id = share_id;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_image() {
        return share_image;
    }

    public void setShare_image(String share_image) {
        this.share_image = share_image;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_content_type() {
        return share_content_type;
    }

    public void setShare_content_type(String share_content_type) {
        this.share_content_type = share_content_type;
    }

    public String getAttribution() {
        return attribution;
    }

    public void setAttribution(String attribution) {
        this.attribution = attribution;
    }

    public List<String> getImage() {
        return image;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    public List<ZanPictureBean> getPicture() {
        return picture;
    }

    public void setPicture(List<ZanPictureBean> picture) {
        this.picture = picture;
    }
}
