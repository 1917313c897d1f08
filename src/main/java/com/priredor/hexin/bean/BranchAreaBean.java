/*
 * Holds the answer that lists branch areas. The result wraps three lists of area names, one per
 * level. Any list the answer did not fill stays null, because no default is set.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Areas that have card branches: provinces, cities or districts, by the level asked for.
 */
public class BranchAreaBean extends BaseBean {

    /**
     * Null until set, and then the getters below read from it.
     */
    private BranchAreaResultBean result;

    public BranchAreaResultBean getResult() {
        return result;
    }

    public void setResult(BranchAreaResultBean result) {
        this.result = result;
    }

    /**
     * Names only, with no ids: a chosen name is what identifies the area at the next level.
     */
    public static class BranchAreaResultBean implements Serializable {

        private List<String> sheng;
        private List<String> shi;
        /**
         * Null when the answer carried no districts, so check for null before iterating.
         */
        private List<String> qu;

        public List<String> getSheng() {
            return sheng;
        }

        public void setSheng(List<String> sheng) {
            this.sheng = sheng;
        }

        public List<String> getShi() {
            return shi;
        }

        public void setShi(List<String> shi) {
            this.shi = shi;
        }

        public List<String> getQu() {
            return qu;
        }

        public void setQu(List<String> qu) {
            this.qu = qu;
        }
    }
}
