package com.ixrovio.metastar.bean;

/**
 * One emoji of the chat emoji panel: a drawable (icon) or a picture path (iconPath), the text it
 * stands for in a message (emojiText), and its identity code. An empty one only fills a cell.
 */
public class EaseEmojicon {

    public enum Type {
        /** small emoji, sent inside the text */
        NORMAL,
        /** big picture emoji */
        BIG_EXPRESSION
    }

    private int icon;
    private String iconPath;
    private String emojiText;
    private String name;
    private String identityCode;
    private Type type = Type.NORMAL;
    private boolean empty;

    public int getIcon() {
        return icon;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getEmojiText() {
        return emojiText;
    }

    public void setEmojiText(String emojiText) {
        this.emojiText = emojiText;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentityCode() {
        return identityCode;
    }

    public void setIdentityCode(String identityCode) {
        this.identityCode = identityCode;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public boolean isEmpty() {
        return empty;
    }
}
