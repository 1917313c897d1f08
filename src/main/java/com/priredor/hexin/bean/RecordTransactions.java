/*
 * Parses a JSON response into a status, a paging marker named last and a list of
 * RecordTransactionList entries. The list is read only when status is 1 and result exists.
 * Otherwise last stays "0" and the list stays empty. Each entry copies the merchant name and
 * submit time and turns money into a display string.
 */
package com.priredor.hexin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordTransactions {

    //返回状态
    private int status;
    private String last = "0";
    private List<RecordTransactionList> mRecordTransactionList;

    public RecordTransactions(JSONObject jsonObject) {
        mRecordTransactionList = new ArrayList<>();
        // A missing status key gives 0, which skips all further parsing.
        status = jsonObject.optInt("status",0);
        if (status == 1) {
            JSONObject mJSONObject = jsonObject.optJSONObject("result");
            if (mJSONObject != null) {
                last = mJSONObject.optString("last","0");
                JSONArray mJsonArray = mJSONObject.optJSONArray("list");
                // The null check sits in the loop condition, so a missing list array simply runs
                // zero iterations.
                for (int i = 0; mJsonArray != null && i < mJsonArray.length(); i++) {
                    mRecordTransactionList.add(new RecordTransactionList(mJsonArray.optJSONObject(i)));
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

    public List<RecordTransactionList> getmRecordTransactionList() {
        return mRecordTransactionList;
    }

    public class RecordTransactionList {
        private String img;
        private String Money;
        private String name;
        private String time;


        public RecordTransactionList(JSONObject jsonObject) {
            // The money text is parsed as an int, divided by 100.0 and suffixed with "元". For
            // example "305" becomes "3.05" followed by "元", and a missing key gives "0.0" followed
            // by "元". Text that is not an int makes parseInt throw out of the constructor.
            Money = Integer.parseInt(jsonObject.optString("money","0"))/100.0 + "元";
            name = jsonObject.optString("merchant_name");
            time = jsonObject.optString("ts_submit");
        }

        public String getImg() {
            return img;
        }

        public String getMoney() {
            return Money;
        }

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }
    }
}
