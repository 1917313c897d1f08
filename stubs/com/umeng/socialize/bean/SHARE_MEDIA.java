/* Stand-in for the Umeng share SDK's SHARE_MEDIA: the share platforms the app names, with the label the stand-in share board shows. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信"),
    WEIXIN_CIRCLE("微信朋友圈"),
    WEIXIN_FAVORITE("微信收藏"),
    SINA("新浪微博"),
    QQ("QQ"),
    QZONE("QQ空间");

    private final String label;

    SHARE_MEDIA(String label) {
        this.label = label;
    }

    /** Name shown on the stand-in share board. */
    public String getLabel() {
        return label;
    }
}
