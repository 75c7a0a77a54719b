/*
 * Holds one chat-list entry: a Hyphenate conversation object together with the name, icon,
 * background image, question list, time text and pinned flag shown beside it. HiTalkTimeComparator
 * orders these entries by their time string.
 */
package com.ixrovio.metastar.bean;

import com.hyphenate.chat.EMConversation;

import java.util.List;

public class HiTalkBean {
    private String chat_background_img;
    /**
     * Kept by reference: the getter returns the same EMConversation object the setter stored.
     */
    private EMConversation conversation;
    private String icon;
    private boolean is_yuan;
    private String name;
    /**
     * The list reference is stored and returned as is, so a caller that changes the returned list
     * changes the bean's list too.
     */
    private List<String> question;
    /**
     * HiTalkTimeComparator compares this as a plain string, so its text format alone decides the
     * sort order.
     */
    private String time;
    private boolean isTop;

    public String getChat_background_img() {
        return chat_background_img;
    }

    public EMConversation getConversation() {
        return conversation;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public List<String> getQuestion() {
        return question;
    }

    public String getTime() {
        return time;
    }

    public boolean isIs_yuan() {
        return is_yuan;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setChat_background_img(String chat_background_img) {
        this.chat_background_img = chat_background_img;
    }

    public void setConversation(EMConversation conversation) {
        this.conversation = conversation;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIs_yuan(boolean is_yuan) {
        this.is_yuan = is_yuan;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuestion(List<String> question) {
        this.question = question;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * The parameter is named top but writes the isTop field that isTop() reads.
     */
    public void setTop(boolean top) {
        isTop = top;
    }
}
