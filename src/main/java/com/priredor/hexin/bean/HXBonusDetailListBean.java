/*
 * Carries a response whose result is a flat list of bonus-detail entries, each holding a name, a
 * bonus and a percent as strings.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.util.List;

/**
 * 乐花圈-收益详情 - 奖励详情
 */
public class HXBonusDetailListBean extends BaseBean {

    private List<HXBonusDetailBean> result;

    public List<HXBonusDetailBean> getResult() {
        return result;
    }

    public void setResult(List<HXBonusDetailBean> result) {
        this.result = result;
    }

    /**
     * Inner, non-static class, so each entry belongs to an enclosing list bean. p_bonus and
     * p_percent are kept as text and must be parsed before they are used as numbers.
     */
    public class HXBonusDetailBean {
        private String p_name;
        private String p_bonus;
        private String p_percent;

        public String getP_name() {
            return p_name;
        }

        public void setP_name(String p_name) {
            this.p_name = p_name;
        }

        public String getP_bonus() {
            return p_bonus;
        }

        public void setP_bonus(String p_bonus) {
            this.p_bonus = p_bonus;
        }

        public String getP_percent() {
            return p_percent;
        }

        public void setP_percent(String p_percent) {
            this.p_percent = p_percent;
        }
    }
}
