/*
 * Carries a response whose result is a list of GroupsBean entries, replaced and read as a whole
 * through the setter and getter.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.util.List;

/**
 * 证券群组
 */
public class GroupsListBean extends BaseBean {

    private List<GroupsBean> result;

    public List<GroupsBean> getResult() {
        return result;
    }

    public void setResult(List<GroupsBean> result) {
        this.result = result;
    }

}
