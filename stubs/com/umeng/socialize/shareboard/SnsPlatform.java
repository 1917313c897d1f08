/* Stand-in for the Umeng share SDK's SnsPlatform: one entry of the share board (a platform or a button the app added). */
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
    /** The keyword the app gave addButton, or the platform's name. */
    public String mKeyword;
    /** The label shown on the board. */
    public String mShowWord;
    /** The platform, or null for a button the app added. */
    public SHARE_MEDIA mPlatform;

    public SnsPlatform(String keyword, String showWord, SHARE_MEDIA platform) {
        this.mKeyword = keyword;
        this.mShowWord = showWord;
        this.mPlatform = platform;
    }
}
