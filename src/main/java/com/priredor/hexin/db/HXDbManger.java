package com.priredor.hexin.db;

import android.text.TextUtils;
import android.util.Log;

import com.hyphenate.easeui.domain.EaseUser;
import com.priredor.hexin.bean.CustomerServiceBean;

import org.xutils.DbManager;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.util.List;

/**
 * 本地数据库（xUtils）：好友、客服、好友申请与各类消息提示都存在 hexin.db 中。
 * x.Ext.init 必须已经执行（HexinApplication.onCreate）。
 */
public class HXDbManger {

    private static final String TAG = "HXDbManger";
    private static final String DB_NAME = "hexin.db";
    private static final int DB_VERSION = 1;

    private static HXDbManger instance;

    private DbManager.DaoConfig daoConfig;

    private HXDbManger() {
        daoConfig = new DbManager.DaoConfig()
                .setDbName(DB_NAME)
                .setDbVersion(DB_VERSION)
                .setAllowTransaction(true);
    }

    public static synchronized HXDbManger getInstance() {
        if (instance == null) {
            instance = new HXDbManger();
        }
        return instance;
    }

    /**
     * xUtils keeps one DbManager per config, so every DAO shares the same open database.
     */
    DbManager getDb() {
        return x.getDb(daoConfig);
    }

    /**
     * 保存（或更新）一个好友；没有用户名的不保存。
     */
    public synchronized void saveContactToDB(EaseUser user) {
        if (user == null || TextUtils.isEmpty(user.getUsername())) {
            return;
        }
        try {
            getDb().saveOrUpdate(new ContactEntity(user.getUsername(), user.getNick(), user.getAvatar()));
        } catch (DbException e) {
            Log.e(TAG, "saveContactToDB: " + e.getMessage());
        }
    }

    /**
     * 保存客服列表：以客服 id 为主键，已有的更新昵称和头像。
     */
    public synchronized void saveCustomerService(List<CustomerServiceBean> serviceList) {
        if (serviceList == null) {
            return;
        }
        try {
            DbManager db = getDb();
            for (CustomerServiceBean bean : serviceList) {
                if (bean == null || TextUtils.isEmpty(bean.getId())) {
                    continue;
                }
                db.saveOrUpdate(new CustomerServiceEntity(bean.getId(), bean.getNick_name(), bean.getAvatar()));
            }
        } catch (DbException e) {
            Log.e(TAG, "saveCustomerService: " + e.getMessage());
        }
    }

    /**
     * xUtils table of the customer service accounts sent with the login answer.
     */
    @Table(name = "customer_service")
    public static class CustomerServiceEntity {

        @Column(name = "service_id", isId = true, autoGen = false)
        public String id;

        @Column(name = "nick_name")
        public String nickName;

        @Column(name = "avatar")
        public String avatar;

        public CustomerServiceEntity() {
        }

        public CustomerServiceEntity(String id, String nickName, String avatar) {
            this.id = id;
            this.nickName = nickName;
            this.avatar = avatar;
        }
    }
}
