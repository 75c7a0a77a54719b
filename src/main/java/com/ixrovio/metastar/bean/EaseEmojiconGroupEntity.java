/*
 * Groups a list of EaseEmojicon with an int icon, a name and an EaseEmojicon.Type. The
 * two-argument constructor defaults the type to NORMAL, while the no-argument constructor leaves
 * type and name null and icon 0 until the setters run.
 */
package com.ixrovio.metastar.bean;

import java.util.List;

/**
 * emoji group
 */
public class EaseEmojiconGroupEntity {
    private int icon;
    private List<EaseEmojicon> emojiconList;
    private EaseEmojicon.Type type;
    private String name;

    public EaseEmojiconGroupEntity() {
    }

    public List<EaseEmojicon> getEmojiconList() {
        return emojiconList;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public EaseEmojicon.Type getType() {
        return type;
    }
    public void setEmojiconList(List<EaseEmojicon> emojiconList) {
        this.emojiconList = emojiconList;
    }
    public void setIcon(int icon) {
        this.icon = icon;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setType(EaseEmojicon.Type type) {
        this.type = type;
    }

    public EaseEmojiconGroupEntity(int icon, List<EaseEmojicon> emojiconList) {
        this.icon = icon;
        // The list reference is stored as given, so later changes to the caller's list show
        // through getEmojiconList.
        this.emojiconList = emojiconList;
        this.type = EaseEmojicon.Type.NORMAL;
    }

    public EaseEmojiconGroupEntity(int icon, List<EaseEmojicon> emojiconList, EaseEmojicon.Type type) {
        this.icon = icon;
        this.emojiconList = emojiconList;
        this.type = type;
    }

}
