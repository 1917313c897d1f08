/*
 * Builds a bill's list of label/value lines straight from a JSONObject in the constructor, not
 * through setters. It accepts two shapes of result and stops at the first one that matches. If
 * result is missing or of another type, the list stays empty, and the status fields fall back to
 * their defaults.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import org.json.JSONObject;
import org.json.JSONArray;

import java.util.Iterator;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Key/value lines of one bill, read from the answer's JSON. result is either an object whose
 * names are the labels (kept in the server's order) or an array of {"key":..,"value":..}.
 */
public class HXBillDetailListBean extends BaseBean {

    /**
     * Starts empty rather than null, so getResult never returns null even when nothing was parsed.
     */
    private List<HXBillDetailBean> result = new ArrayList<>();

    public HXBillDetailListBean(JSONObject json) {
        // optInt gives 0 when the name is missing or not a number, so a missing status reads as 0,
        // which is not the success value 1.
        status = json.optInt("status");
        err_code = json.optInt("err_code");
        // The null fallback makes a missing err_msg null instead of an empty string.
        err_msg = json.optString("err_msg", null);
        JSONObject object = json.optJSONObject("result");
        if (object != null) {
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns non-string values to text, so {"Amount":12.5} becomes the line
                // ("Amount", "12.5").
                result.add(new HXBillDetailBean(key, object.optString(key)));
            }
            // The return keeps the array branch from running when result was an object.
            return;
        }
        JSONArray array = json.optJSONArray("result");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Items that are not objects give null and are skipped. For example,
                // [{"key":"Fee","value":"1"}, 5] yields one line.
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    // A missing key or value becomes "" here, not null.
                    result.add(new HXBillDetailBean(item.optString("key"), item.optString("value")));
                }
            }
        }
    }

    public List<HXBillDetailBean> getResult() {
        return result;
    }

    public static class HXBillDetailBean implements Serializable {

        private String key;
        private String value;

        public HXBillDetailBean(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
