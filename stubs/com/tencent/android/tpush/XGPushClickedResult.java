/* Stand-in for the Tencent XG push SDK's XGPushClickedResult: a tapped notification (title, content, custom JSON). Constructible, Serializable. */
package com.tencent.android.tpush;

import java.io.Serializable;

public class XGPushClickedResult implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String title;
    private final String content;
    private final String customContent;

    public XGPushClickedResult(String title, String content, String customContent) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult{title=" + title + ", content=" + content + ", customContent=" + customContent + "}";
    }
}
