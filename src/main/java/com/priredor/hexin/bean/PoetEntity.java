/*
 * Holds one poet's id, avatar, name and an int attention value as a Serializable object, filled by
 * the four-argument constructor and changed through setters.
 */
package com.priredor.hexin.bean;

import java.io.Serializable;

public class PoetEntity implements Serializable{
    private String poetId;
    private String poetAvatar;
    private String poetName;
    /**
     * Primitive int, so it is never null and reads whatever the constructor was given.
     */
    private int attention;

    /**
     * The only constructor needs all four values; there is no no-argument form.
     */
    public PoetEntity(String poetId, String poetAvatar, String poetName, int attention) {
        this.poetId = poetId;
        this.poetAvatar = poetAvatar;
        this.poetName = poetName;
        this.attention = attention;
    }

    public String getPoetId() {
        return poetId;
    }

    public void setPoetId(String poetId) {
        this.poetId = poetId;
    }

    public String getPoetAvatar() {
        return poetAvatar;
    }

    public void setPoetAvatar(String poetAvatar) {
        this.poetAvatar = poetAvatar;
    }

    public String getPoetName() {
        return poetName;
    }

    public void setPoetName(String poetName) {
        this.poetName = poetName;
    }

    public int getAttention() {
        return attention;
    }

    public void setAttention(int attention) {
        this.attention = attention;
    }


}
