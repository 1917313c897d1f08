/*
 * Holds the data for previewing one poem as a Serializable object: id, title, content, an image
 * with its id and a music item with its id and url. It can be built empty and filled by setters,
 * or filled at once by the seven-argument constructor.
 */
package com.priredor.hexin.bean;

import java.io.Serializable;

public class PoetryPreviewEntity implements Serializable {

    /**
     * Leaves every field null; callers must set what they need through the setters.
     */
    public PoetryPreviewEntity() {
    }

    private String poetryId;

    public String getPoetryId() {
        return poetryId;
    }

    public void setPoetryId(String poetryId) {
        this.poetryId = poetryId;
    }

    public String getPoetryMusicId() {
        return poetryMusicId;
    }

    public void setPoetryMusicId(String poetryMusicId) {
        this.poetryMusicId = poetryMusicId;
    }

    public String getPoetryMusicUrl() {
        return poetryMusicUrl;
    }

    public void setPoetryMusicUrl(String poetryMusicUrl) {
        this.poetryMusicUrl = poetryMusicUrl;
    }

    private String poetryMusicId;
    private String poetryMusicUrl;
    private String poetryTitle;

    public String getPoetryTitle() {
        return poetryTitle;
    }

    public void setPoetryTitle(String poetryTitle) {
        this.poetryTitle = poetryTitle;
    }

    public String getPoetryContent() {
        return poetryContent;
    }

    public void setPoetryContent(String poetryContent) {
        this.poetryContent = poetryContent;
    }

    public String getPoetryImg() {
        return poetryImg;
    }

    public void setPoetryImg(String poetryImg) {
        this.poetryImg = poetryImg;
    }

    public String getPoetryImgId() {
        return poetryImgId;
    }

    public void setPoetryImgId(String poetryImgId) {
        this.poetryImgId = poetryImgId;
    }

    private String poetryContent;
    private String poetryImg;
    private String poetryImgId;

    /**
     * Seven String parameters in the order id, title, content, image, image id, music id, music
     * url, which differs from the order the fields are declared in; since all share one type, the
     * compiler cannot catch arguments passed in the wrong position.
     */
    public PoetryPreviewEntity(String poetryId,String poetryTitle, String poetryContent, String poetryImg, String poetryImgId,String poetryMusicId,String poetryMusicUrl) {
        this.poetryId=poetryId;
        this.poetryTitle = poetryTitle;
        this.poetryContent = poetryContent;
        this.poetryImg = poetryImg;
        this.poetryImgId = poetryImgId;
        this.poetryMusicId=poetryMusicId;
        this.poetryMusicUrl=poetryMusicUrl;
    }
}
