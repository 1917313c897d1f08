/*
 * Builds a vote list from an org.json response in its constructor: the top-level status is read
 * first, and only when it equals 1 are the page numbers, vote_url and each entry of result.list
 * read, each entry becoming an HxVoteEntityContent. Objects are read-only after construction,
 * since there are getters but no setters.
 */
package com.priredor.hexin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HxVoteEntityList {

    private int status;
    private int page;
    private int page_total;
    private String vote_url;


    public String getVote_url() {
        return vote_url;
    }

    public int getStatus() {
        return status;
    }

    public int getPage() {
        return page;
    }

    public int getPage_total() {
        return page_total;
    }

    public List<HxVoteEntityContent> getHxVoteEntityContents() {
        return HxVoteEntityContents;
    }

    /**
     * Initialised at declaration, which Java runs before the constructor body, so the list exists
     * when entries are added and the getter never returns null; it stays empty when status is not
     * 1 or the list is absent.
     */
    private List<HxVoteEntityContent> HxVoteEntityContents = new ArrayList<>();


    public HxVoteEntityList(JSONObject jsonObject) {

        if (jsonObject != null) {

            status = jsonObject.optInt("status", 0);

            if (status == 1) {

                JSONObject mJsonObject = jsonObject.optJSONObject("result");

                if (mJsonObject != null) {
                    page = mJsonObject.optInt("page");
                    page_total = mJsonObject.optInt("page_total");
                    vote_url = mJsonObject.optString("vote_url","");

                    JSONArray mJsonArray = mJsonObject.optJSONArray("list");

                    if (mJsonArray != null) {
                        for (int i = 0; i < mJsonArray.length(); i++) {
                            // optJSONObject returns null for an entry that is not an object; the
                            // entry is still added, with every field left at its Java default.
                            JSONObject mmJsonObject = mJsonArray.optJSONObject(i);
                            this.HxVoteEntityContents.add(new HxVoteEntityContent(mmJsonObject));
                        }
                    }
                }
            }
        }

    }


    public class HxVoteEntityContent {

        public int getId() {
            return id;
        }

        public String getPl_name() {
            return pl_name;
        }

        public long getZwx_time() {
            return zwx_time;
        }

        public long getZwe_time() {
            return zwe_time;
        }

        public int getVote_state() {
            return vote_state;
        }

        public String getStatus() {
            return status;
        }

        private int id;
        private String pl_name;
        private long zwx_time;
        private long zwe_time;
        private int vote_state;
        private String status;

        /**
         * The fallback values apply only when jsonObject is non-null; for a null object id and
         * vote_state are 0, both longs are 0 and both strings are null.
         */
        public HxVoteEntityContent(JSONObject jsonObject) {
            if (jsonObject != null) {
                id = jsonObject.optInt("id", 0);
                pl_name = jsonObject.optString("pl_name", "职位");
                // The field zwx_time is read from the key "zws_time".
                zwx_time = jsonObject.optLong("zws_time", 1512704191);
                zwe_time = jsonObject.optLong("zwe_time", 1512963395);
                vote_state = jsonObject.optInt("vote_state", 0);
                status = jsonObject.optString("status", "已结束");
            }
        }
    }


}
