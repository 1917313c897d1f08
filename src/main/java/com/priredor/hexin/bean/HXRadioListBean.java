/*
 * Holds a station's programme list as sent by the server: an outer bean with a page count and a
 * list of entries, each entry carrying a name, a detail text and start and end times as plain
 * strings. Callers read the entries through getResult and can replace the list with setResult;
 * nothing here parses or orders the times.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Programme schedule of one station.
 */
public class HXRadioListBean extends BaseBean {

    /**
     * Has a getter but no setter and is never assigned in this class, so unless filled by
     * reflection it keeps the int default 0.
     */
    private int page_total;
    private List<RadioListResult> result;

    public int getPage_total() {
        return page_total;
    }

    public List<RadioListResult> getResult() {
        return result;
    }

    public void setResult(List<RadioListResult> result) {
        this.result = result;
    }

    public static class RadioListResult implements Serializable {

        private String item_name;
        private String item_detail;
        private String start_time;
        private String end_time;

        public String getItem_name() {
            return item_name;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        public String getItem_detail() {
            return item_detail;
        }

        public void setItem_detail(String item_detail) {
            this.item_detail = item_detail;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }
    }
}
