/* Small replacement of the EaseUI kit class EaseUser: a chat user's name, nick and avatar. */
package com.hyphenate.easeui.domain;

import java.io.Serializable;

public class EaseUser implements Serializable {

    private final String username;
    private String nick;
    private String avatar;
    private String initialLetter;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    /** The nick, or the user name while no nick is known. */
    public String getNick() {
        return nick == null || nick.length() == 0 ? username : nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getInitialLetter() {
        return initialLetter;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EaseUser && username != null && username.equals(((EaseUser) o).username);
    }

    @Override
    public int hashCode() {
        return username == null ? 0 : username.hashCode();
    }

    @Override
    public String toString() {
        return getNick();
    }
}
