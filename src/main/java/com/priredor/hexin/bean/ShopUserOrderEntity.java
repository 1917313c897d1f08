/*
 * Parses a JSON response into a status, error text, a paging marker named last and a list of
 * ShopUserOrderList entries. The list is filled only for status 1 with a result object, and other
 * statuses copy err_msg. Every order field is kept as raw text with no conversion.
 */
package com.priredor.hexin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopUserOrderEntity {
    private int status;
    private String err_msg;
    /**
     * Has no default value. It stays null unless status is 1 and result exists, and becomes the
     * empty string if result lacks a last key.
     */
    private String last;
    private List<ShopUserOrderList> mShopUserOrderList;
    public ShopUserOrderEntity(JSONObject jsonObject) {
        // Allocated before any check so the getter never returns null, even when jsonObject itself
        // is null.
        mShopUserOrderList = new ArrayList<>();
        if (jsonObject != null) {
            status = jsonObject.optInt("status");
            if (status == 1) {
                JSONObject result = jsonObject.optJSONObject("result");
                if (result != null) {
                    JSONArray list = result.optJSONArray("list");
                    // Read before the list array is checked, so last is set even when the list is
                    // absent.
                    last = result.optString("last");
                    if (list != null) {
                        for (int i = 0; i < list.length(); i++) {
                            // optJSONObject yields null for non-object elements, and the entry
                            // constructor then leaves all its fields null instead of failing.
                            mShopUserOrderList.add(new ShopUserOrderList(list.optJSONObject(i)));
                        }
                    }
                }
            }else {
                err_msg = jsonObject.optString("err_msg");
            }
        }
    }

    public String getLast() {
        return last;
    }

    public int getStatus() {
        return status;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public List<ShopUserOrderList> getmShopUserOrderList() {
        return mShopUserOrderList;
    }


    public class ShopUserOrderList {
        //单子id
        private String id;
        //商品名称
        private String g_name;
        //商品原价
        private String g_price;
        //商品送出股数
        private String g_amount;
        //下单时间
        private String ts_submit;
        //商品工行股数
        private String stake_allocation;
        //商品售价金额
        private String g_cost;

        /**
         * g_cost is the selling price, kept apart from the original price g_price. Both are
         * unparsed text.
         */
        public String getG_cost() {
            return g_cost;
        }

        public ShopUserOrderList(JSONObject jsonObject) {
            if (jsonObject != null) {
                id = jsonObject.optString("id");
                g_name = jsonObject.optString("g_name");
                g_price = jsonObject.optString("g_price");
                g_amount = jsonObject.optString("g_amount");
                ts_submit = jsonObject.optString("ts_submit");
                stake_allocation = jsonObject.optString("stake_allocation");
                g_cost = jsonObject.optString("g_cost");
            }
        }

        public String getId() {
            return id;
        }

        public String getG_name() {
            return g_name;
        }

        public String getG_price() {
            return g_price;
        }

        public String getG_amount() {
            return g_amount;
        }

        public String getTs_submit() {
            return ts_submit;
        }

        public String getStake_allocation() {
            return stake_allocation;
        }
    }
}
