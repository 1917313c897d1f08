/*
 * Carries two string lists, the user's own search history and a hot list, on top of the BaseBean
 * fields. Both are set and read through plain accessors.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.util.List;

public class SearchHistoryBean extends BaseBean {
    /**
     * Null until setUser_history is called, because no default list is created.
     */
    private List<String> user_history;
    private List<String> hot_history;

    public List<String> getUser_history() {
        return user_history;
    }

    public void setUser_history(List<String> user_history) {
        this.user_history = user_history;
    }

    public List<String> getHot_history() {
        return hot_history;
    }

    public void setHot_history(List<String> hot_history) {
        this.hot_history = hot_history;
    }
}
