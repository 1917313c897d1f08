/*
 * Carries a response whose result is a list of HXGameBean entries, replaced and read as a whole.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.util.List;

public class HXGamesListBean extends BaseBean {

    private List<HXGameBean> result;

    public void setResult(List<HXGameBean> result) {
        this.result = result;
    }

    public List<HXGameBean> getResult() {
        return result;
    }

}
