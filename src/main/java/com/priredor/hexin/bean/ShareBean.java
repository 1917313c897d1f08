/*
 * Copies sharing data (content, title, picture, link and platform type) out of one JSON object
 * into read-only fields.
 */
package com.priredor.hexin.bean;

import org.json.JSONObject;

public class ShareBean {
    //分享内容
    private String cont;
    //分享标题
    private String title;
    //分享图片
    private String pic;
    //分享网址
    private String url;
    //平台
    private int platform_type;

    public ShareBean(JSONObject jsonObject) {
        cont = jsonObject.optString("cont");
        title = jsonObject.optString("title");
        pic = jsonObject.optString("pic");
        url = jsonObject.optString("url");
        // platform_type falls back to 0 when the key is missing or not a number. The string fields
        // fall back to the empty string.
        platform_type = jsonObject.optInt("platform_type", 0);
    }

    public String getCont() {
        return cont;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }

    public int getPlatform_type() {
        return platform_type;
    }
}
