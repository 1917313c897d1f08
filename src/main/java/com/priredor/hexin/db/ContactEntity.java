package com.priredor.hexin.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * xUtils table of the locally stored friends (one row per chat user name). Written by
 * HXDbManger.saveContactToDB, read back by UserDao.
 */
@Table(name = "contacts")
public class ContactEntity {

    public static final String USERNAME = "username";
    public static final String NICK = "nick";
    public static final String AVATAR = "avatar";

    // 用户名（主键）
    @Column(name = USERNAME, isId = true, autoGen = false)
    public String username;

    @Column(name = NICK)
    public String nick;

    @Column(name = AVATAR)
    public String avatar;

    public ContactEntity() {
    }

    public ContactEntity(String username, String nick, String avatar) {
        this.username = username;
        this.nick = nick;
        this.avatar = avatar;
    }
}
