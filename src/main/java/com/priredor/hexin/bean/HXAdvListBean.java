/*
 * Flattens one ad entry from a nested JSON object into six string fields: id comes from the top
 * level, and the rest come from the ext object under bid.
 */
package com.priredor.hexin.bean;

import org.json.JSONArray;
import org.json.JSONObject;

public class HXAdvListBean {
    private String id;
    private String url;
    private String ldp;
    private String deeplink;
    private String title;
    private String desc;

    public HXAdvListBean(JSONObject jsonObject) {
        this.id = jsonObject.optString("id");
        JSONObject bid = jsonObject.optJSONObject("bid");
        // Each level is checked for null, so a missing bid or ext leaves url, ldp, deeplink, title
        // and desc null while id is still set.
        if (bid != null) {
            JSONObject ext = bid.optJSONObject("ext");
            if (ext != null) {
                JSONArray native_mat = ext.optJSONArray("native_mat");
                // Only the first element of native_mat supplies url. For an empty or absent array,
                // url stays null but the ext fields below are still read.
                if (native_mat != null && native_mat.length() > 0) {
                    JSONObject item = native_mat.optJSONObject(0);
                    if (item != null) {
                        this.url = item.optString("url");
                    }
                }
                this.ldp = ext.optString("ldp");
                this.deeplink = ext.optString("deeplink");
                this.title = ext.optString("title");
                this.desc = ext.optString("desc");
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public String getLdp() {
        return ldp;
    }

    public String getDeeplink() {
        return deeplink;
    }
}
