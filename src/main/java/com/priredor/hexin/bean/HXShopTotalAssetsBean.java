/*
 * Holds a shop's asset totals as four strings inside a result object. The accessor names do not
 * match the fields: stake_money maps to total_money, stake_bonus to stake_allocation and
 * stake_profit to cash_money, while frozen matches its field.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

public class HXShopTotalAssetsBean extends BaseBean {

	private HXShopTotalAssetsResultBean result;

    public HXShopTotalAssetsResultBean getResult() {
        return result;
    }

    public void setResult(HXShopTotalAssetsResultBean result) {
        this.result = result;
    }

    public class HXShopTotalAssetsResultBean{
        private String cash_money;
        private String frozen;
        private String stake_allocation;
        private String total_money;

        public String getFrozen() {
            return frozen;
        }

        public void setFrozen(String frozen) {
            this.frozen = frozen;
        }

        /**
         * Code that fills or reads by field name sees total_money, while callers of this accessor
         * see stake_money; both names refer to the same stored value.
         */
        public String getStake_money() {
            return total_money;
        }

        public void setStake_money(String stake_money) {
            this.total_money = stake_money;
        }

        public String getStake_bonus() {
            return stake_allocation;
        }

        public void setStake_bonus(String stake_bonus) {
            this.stake_allocation = stake_bonus;
        }

        public String getStake_profit() {
            return cash_money;
        }

        public void setStake_profit(String stake_profit) {
            this.cash_money = stake_profit;
        }
    }
}
