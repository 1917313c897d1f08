/*
 * Wraps a list of HXProfitAccountBean entries two levels deep, as result.result, with no shortcut
 * getter on the outer bean.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.util.List;

/**
 * 乐花圈-收益详情-援投账户收益
 */
public class HXProfitAccountListBean extends BaseBean {

    private HXProfitAccountResultBean result;

    public HXProfitAccountResultBean getResult() {
        return result;
    }

    public void setResult(HXProfitAccountResultBean result) {
        this.result = result;
    }

    /**
     * Inner, non-static holder whose only field is the entry list, which is also named result.
     */
    public class HXProfitAccountResultBean {
        private List<HXProfitAccountBean> result;

        public List<HXProfitAccountBean> getResult() {
            return result;
        }

        public void setResult(List<HXProfitAccountBean> result) {
            this.result = result;
        }
    }
}
