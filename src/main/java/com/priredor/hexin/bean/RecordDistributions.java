/*
 * Parses a JSON response into a status, a paging marker named last and a list of entries built by
 * the inner class RecordDistributionsList. The outer constructor reads status first. It descends
 * into result and its list array only when status is 1, so any other status leaves last at "0" and
 * the list empty but non-null. Each array element is handed to RecordDistributionsList, which
 * copies its fields and formats the amount as text.
 */
package com.priredor.hexin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordDistributions {
    private int status;
    /**
     * Defaults to "0" and keeps that value when status is not 1, when result is absent, or when
     * result has no last key.
     */
    private String last = "0";
    private List<RecordDistributionsList> mRecordDistributionsLists;

    public RecordDistributions(JSONObject mJSONObject) {
        status = mJSONObject.optInt("status");
        // Created before the status check so getmRecordDistributionsLists returns an empty list,
        // never null, for a response that is not parsed further.
        mRecordDistributionsLists = new ArrayList<>();
        if (status == 1) {
            JSONObject mmjsonObject = mJSONObject.optJSONObject("result");
            if (mmjsonObject != null) {
                last = mmjsonObject.optString("last", "0");
                JSONArray mJSONArray = mmjsonObject.optJSONArray("list");
                if (mJSONArray != null) {
                    JSONObject mmmJsonObject;
                    for (int i = 0; i < mJSONArray.length(); i++) {
                        mmmJsonObject = mJSONArray.optJSONObject(i);
                        mRecordDistributionsLists.add(new RecordDistributionsList(mmmJsonObject));

                    }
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

    public List<RecordDistributionsList> getmRecordDistributionsLists() {
        return mRecordDistributionsLists;
    }

    public class RecordDistributionsList {
        private String distributionName;
        private String distributionMoney;
        private String distributionTime;
        private String distributionStatus;


        public RecordDistributionsList(JSONObject mJSONObject) {
            distributionName = mJSONObject.optString("g_name");
            // stake_allocation is read as text, parsed as an int, divided by 100.0 and suffixed
            // with "元". For example "1250" gives "12.5元", and a missing key gives "0.0元". Text
            // that is not an int makes parseInt throw NumberFormatException out of the
            // constructor.
            distributionMoney = Integer.parseInt(mJSONObject.optString("stake_allocation","0"))/100.0 + "元";
            distributionTime = mJSONObject.optString("ts_submit");
            distributionStatus = mJSONObject.optString("g_type");
        }

        public String getDistributionName() {
            return distributionName;
        }

        public String getDistributionMoney() {
            return distributionMoney;
        }


        public String getDistributionTime() {
            return distributionTime;
        }

        public String getDistributionStatus() {
            return distributionStatus;
        }
    }
}
