/*
 * Parses a JSON response into a status, a paging marker named last and a list of RecordRechatges
 * entries, one per element of the list array. Status is stored but not checked. The result object
 * is read whatever status holds, so last and the list are filled whenever result is present.
 */
package com.priredor.hexin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordListRechatges {
    private int status;
    private String last = "0";
    private List<RecordRechatges> list;

    public RecordListRechatges(JSONObject jsonObject) {
        status = jsonObject.optInt("status");
        // Allocated before result is looked up, so getList returns an empty list, not null, when
        // result or its list array is missing.
        list = new ArrayList<>();
        JSONObject result = jsonObject.optJSONObject("result");
        if (result != null) {
            last = result.optString("last", "0");
            JSONArray array = result.optJSONArray("list");
            JSONObject item;
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    item = array.optJSONObject(i);
                    list.add(new RecordRechatges(item));
                }
            }
        }
    }

    public int getStatus() {
        return status;
    }

    public String getLast() {
        return last;
    }

    public List<RecordRechatges> getList() {
        return list;
    }

    public class RecordRechatges {
        //余额
        private String money;
        //充值金额
        private String rechargeMoney;
        //充值时间
        private String rechargeTime;

        public RecordRechatges(JSONObject jsonObject) {
            // balance, recharge_money and ts_submit are kept as raw text with no unit conversion.
            // A missing key becomes the empty string.
            money = jsonObject.optString("balance");
            rechargeMoney = jsonObject.optString("recharge_money");
            rechargeTime = jsonObject.optString("ts_submit");
        }

        public String getRechargeMoney() {
            return rechargeMoney;
        }

        public String getMoney() {
            return money;
        }

        public String getRechargeTime() {
            return rechargeTime;
        }
    }
}
