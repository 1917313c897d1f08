/* Small replacement of the EaseUI kit class EaseEmojiconGroupEntity: a named group of emojis or big expressions. */
package com.hyphenate.easeui.domain;

import com.hyphenate.easeui.domain.EaseEmojicon.Type;

import java.util.List;

public class EaseEmojiconGroupEntity {

    private int icon;
    private String name;
    private List<EaseEmojicon> emojiconList;
    private Type type;

    public EaseEmojiconGroupEntity() {
    }

    public EaseEmojiconGroupEntity(int icon, List<EaseEmojicon> emojiconList) {
        this.icon = icon;
        this.emojiconList = emojiconList;
        this.type = Type.NORMAL;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<EaseEmojicon> getEmojiconList() {
        return emojiconList;
    }

    public void setEmojiconList(List<EaseEmojicon> emojiconList) {
        this.emojiconList = emojiconList;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /** The entry with the given identity code, or null. */
    public EaseEmojicon findByIdentityCode(String code) {
        if (emojiconList == null || code == null) {
            return null;
        }
        for (EaseEmojicon e : emojiconList) {
            if (code.equals(e.getIdentityCode())) {
                return e;
            }
        }
        return null;
    }
}
