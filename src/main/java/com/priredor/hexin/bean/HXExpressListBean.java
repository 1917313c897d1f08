/*
 * Wraps a courier list two levels down: the outer bean's result holds express_list, whose entries
 * pair a shipping_express_id with an express_name. There is no shortcut getter, so callers go
 * through getResult().getExpress_list().
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.util.List;

/**
 * 公共-填写快递信息列表
 */
public class HXExpressListBean extends BaseBean {

    private HXExpressResultBean result;

    public HXExpressResultBean getResult() {
        return result;
    }

    public void setResult(HXExpressResultBean result) {
        this.result = result;
    }

    /**
     * Inner class whose only content is express_list. The caller must check for a null result or a
     * null list.
     */
    public class HXExpressResultBean {

        private List<HXExpressBean> express_list;

        public List<HXExpressBean> getExpress_list() {
            return express_list;
        }

        public void setExpress_list(List<HXExpressBean> express_list) {
            this.express_list = express_list;
        }

        /**
         * One courier option, with both its id and its display name stored as strings.
         */
        public class HXExpressBean {
            private String shipping_express_id;
            private String express_name;

            public String getShipping_express_id() {
                return shipping_express_id;
            }

            public void setShipping_express_id(String shipping_express_id) {
                this.shipping_express_id = shipping_express_id;
            }

            public String getExpress_name() {
                return express_name;
            }

            public void setExpress_name(String express_name) {
                this.express_name = express_name;
            }
        }
    }
}
