/*
 * Parses a JSON response into a status, an error message, a total and a list of
 * ShareHolderMessageContent entries. The constructor branches three ways. Status 1 with a result
 * object fills total_money and the list. Status 1 without result sets a fixed error text. Any
 * other status copies err_msg from the response. A null JSON object leaves status 0 and every
 * string null, with only the empty list set.
 */
package com.priredor.hexin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareHolderMessageEntity {
    private int status;
    private String err_msg;
    private String total_money;
    private List<ShareHolderMessageContent> mShareHolderMessageContents;
    public ShareHolderMessageEntity(JSONObject jsonObject) {
        // Set before the null check so the getter returns an empty list in every branch, including
        // a null JSON object.
        mShareHolderMessageContents = new ArrayList<>();
        if (jsonObject != null) {
            status = jsonObject.optInt("status");
            if (status==1) {
                JSONObject result = jsonObject.optJSONObject("result");
                if (result != null) {
                    total_money = result.optString("total_money");
                    // The entries come from an array that is also named result, nested inside the
                    // result object, not from a list key.
                    JSONArray jsonArray = result.optJSONArray("result");
                    // A missing array stops the loop at once. A non-object element still produces
                    // an entry, whose fields stay null because its constructor skips null input.
                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                        mShareHolderMessageContents.add(new ShareHolderMessageContent(jsonArray.optJSONObject(i)));
                    }
                }else {
                    err_msg = "数据获取异常，请重试";
                }
            }else {
                err_msg = jsonObject.optString("err_msg");
            }
        }
    }

    public String getTotal_money() {
        return total_money;
    }

    public int getStatus() {
        return status;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public List<ShareHolderMessageContent> getmShareHolderMessageContents() {
        return mShareHolderMessageContents;
    }

    public class ShareHolderMessageContent {
        //名称
        private String p_name;
        //占股百分比
        private String p_percent;
        //股数
        private String p_hexin;
        //编号
        private String p_id;
        private String id;
        //法人代表人
        private String p_legal;

        /**
         * Guarded against null, so a non-object array element yields an entry with all fields null
         * instead of throwing.
         */
        public ShareHolderMessageContent(JSONObject jsonObject) {
            if (jsonObject != null) {
                p_name = jsonObject.optString("p_name");
                // p_percent is filled from the p_money key, not from a p_percent key.
                p_percent = jsonObject.optString("p_money");
                p_hexin = jsonObject.optString("p_hexin");
                p_id = jsonObject.optString("p_id");
                id = jsonObject.optString("id");
                // Defaults to "***" when p_legal is absent, unlike the other fields, which default
                // to the empty string.
                p_legal = jsonObject.optString("p_legal","***");
            }
        }

        public String getP_name() {
            return p_name;
        }

        public String getP_percent() {
            return p_percent;
        }

        public String getP_hexin() {
            return p_hexin;
        }

        public String getP_id() {
            return p_id;
        }

        public String getId() {
            return id;
        }

        public String getP_legal() {
            return p_legal;
        }
    }
}
