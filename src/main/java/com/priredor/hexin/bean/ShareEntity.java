/*
 * Carries what a screen shares into a moment: title, text, image, link, content id and extra JSON,
 * all as strings. Fields start null and are set one by one, so a receiver must cope with any that
 * were left unset.
 */
package com.priredor.hexin.bean;

import java.io.Serializable;

/**
 * What a screen shares into a moment (extra "shareentity"). shareImgUrl "poetry_img" marks a
 * poem; attribution carries extra data of the shared item as JSON text.
 */
public class ShareEntity implements Serializable {

    private String shareTitle;
    private String shareContent;
    /**
     * Also a marker: the text "poetry_img" here means a poem, not an image address, so code
     * loading it as a picture has to test for it first.
     */
    private String shareImgUrl;
    private String shareUrl;
    private String contentId;
    /**
     * Plain JSON text with no parsing here; a reader must parse it itself and cope with null.
     */
    private String attribution;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getAttribution() {
        return attribution;
    }

    public void setAttribution(String attribution) {
        this.attribution = attribution;
    }
}
