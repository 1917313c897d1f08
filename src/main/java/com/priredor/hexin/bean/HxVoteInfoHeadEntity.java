/*
 * Reads the header of a single vote from an org.json response in the constructor: when the
 * top-level status is 1 the fields come from result, otherwise only err_msg is read. After
 * construction the object is read-only.
 */
package com.priredor.hexin.bean;

import org.json.JSONObject;

public class HxVoteInfoHeadEntity {

    private int status;
    private String err_msg;
    private String id;
    private String pl_name;
    private String pl_disc;
    private String voteStatus;
    private String number;
    private String zws_time;
    private String zwe_time;

    public String getErr_msg() {
        return err_msg;
    }



    public int getStatus() {
        return status;
    }

    public String getId() {
        return id;
    }

    public String getPl_name() {
        return pl_name;
    }

    public String getPl_disc() {
        return pl_disc;
    }

    public String getVoteStatus() {
        return voteStatus;
    }

    public String getNumber() {
        return number;
    }

    public String getZws_time() {
        return zws_time;
    }

    public String getZwe_time() {
        return zwe_time;
    }

    public HxVoteInfoHeadEntity(JSONObject jsonObject) {
        if (jsonObject != null) {

            // optInt without a fallback gives 0 for a missing key, so a response without status
            // takes the error branch.
            status = jsonObject.optInt("status");

            if (status == 1) {

                JSONObject mJsonObject = jsonObject.optJSONObject("result");

                if (mJsonObject != null) {
                    // optString without a fallback returns an empty string for a missing key, so
                    // these fields are empty rather than null when result lacks them; they stay
                    // null when result itself is absent.
                    id = mJsonObject.optString("id");
                    pl_name = mJsonObject.optString("pl_name");
                    pl_disc = mJsonObject.optString("pl_disc");
                    // voteStatus comes from the status key inside result, a separate string from
                    // the top-level int status.
                    voteStatus = mJsonObject.optString("status");
                    number = mJsonObject.optString("number");
                    zws_time = mJsonObject.optString("zws_time");
                    zwe_time = mJsonObject.optString("zwe_time");
                }
            } else {

                err_msg = jsonObject.optString("err_msg");

            }
        }
    }

}
