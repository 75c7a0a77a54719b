/*
 * Stores a chat user as a LitePal row, keyed uniquely by chatId. Extending LitePalSupport lets an
 * instance be saved and queried through LitePal.
 */
package com.ixrovio.metastar.bean;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class HiUserBean extends LitePalSupport {
    /**
     * LitePal treats a field named id as the row's primary key.
     */
    private long id;
    private String avatar;
    /**
     * A unique column: the database will not keep two rows with the same chatId.
     */
    @Column(unique = true)
    private String chatId;
    private String chat_background_img;
    /**
     * Stored as an int, unlike the boolean is_yuan in HiTalkBean.
     */
    private int isYuan;
    private String name;
    /**
     * A single string here, whereas HiTalkBean keeps the question as a List<String>.
     */
    private String question;

    public String getAvatar() {
        return avatar;
    }

    public String getChatId() {
        return chatId;
    }

    public String getChat_background_img() {
        return chat_background_img;
    }

    public long getId() {
        return id;
    }

    public int getIsYuan() {
        return isYuan;
    }

    public String getName() {
        return name;
    }

    public String getQuestion() {
        return question;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setChat_background_img(String chat_background_img) {
        this.chat_background_img = chat_background_img;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsYuan(int isYuan) {
        this.isYuan = isYuan;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
