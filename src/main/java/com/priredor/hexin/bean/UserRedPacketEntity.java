package com.priredor.hexin.bean;

import java.io.Serializable;

/**
 * A red packet of a chat message (attributes packet_id, packet_title, user_id, user_nick,
 * user_avatar) with its state: isOver 1 all taken, 2 still open, 3 returned after 24 h unclaimed.
 */
public class UserRedPacketEntity implements Serializable {

    private String redPacketId;
    private String packetTitle;
    private String userId;
    private String userNick;
    private String userAvatar;
    private int isOver;

    public UserRedPacketEntity(String redPacketId, String packetTitle, String userId, String userNick, String userAvatar) {
        this.redPacketId = redPacketId;
        this.packetTitle = packetTitle;
        this.userId = userId;
        this.userNick = userNick;
        this.userAvatar = userAvatar;
    }

    public String getRedPacketId() {
        return redPacketId;
    }

    public String getPacketTitle() {
        return packetTitle;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public int getIsOver() {
        return isOver;
    }

    public void setIsOver(int isOver) {
        this.isOver = isOver;
    }
}
