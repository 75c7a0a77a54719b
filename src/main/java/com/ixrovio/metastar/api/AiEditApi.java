/*
 * Request for v4.yuan/editYuan that carries every editable field of the record named by
 * yuan_user_id: free counts, prices, texts, images and the two integers edit_type and type.
 * Callers chain only the setters they need. Fields left untouched stay null or 0.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class AiEditApi implements IRequestApi {
    /**
     * Shared by setYuanUserId and setUserId, so the last of the two calls decides the id sent.
     */
    private long yuan_user_id;
    /**
     * Counts and prices are held as strings. They are passed on exactly as the caller formats
     * them, with no numeric check here.
     */
    private String dao_free_conversation_num;
    private String free_conversation_num;
    private int edit_type;
    private String icon;
    private String dao_conversation_price;
    private String conversation_price;
    private String nick_name;
    private String career;
    private String hobby;
    private String descri;
    private String title;
    /**
     * tags is one string, so joining several tags into it is left to the caller.
     */
    private String tags;
    private String question;
    private String cover_img;
    private String chat_background_img;
    /**
     * type and edit_type are separate parameters. Setting one leaves the other at its own value,
     * which is 0 if it was never set.
     */
    private int type;

    @Override
    @NonNull
    public String getApi() {
        return "v4.yuan/editYuan";
    }

    public AiEditApi setYuanUserId(long yuanUserId) {
        this.yuan_user_id = yuanUserId;
        return this;
    }

    public AiEditApi setDaoFreeConversationNum(String daoFreeConversationNum) {
        this.dao_free_conversation_num = daoFreeConversationNum;
        return this;
    }

    public AiEditApi setFreeConversationNum(String freeConversationNum) {
        this.free_conversation_num = freeConversationNum;
        return this;
    }

    /**
     * Alias of setYuanUserId: it writes the same yuan_user_id field and overwrites any value set
     * there before.
     */
    public AiEditApi setUserId(long userId) {
        this.yuan_user_id = userId;
        return this;
    }

    public AiEditApi setEditType(int editType) {
        this.edit_type = editType;
        return this;
    }

    public AiEditApi setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public AiEditApi setDaoConversationPrice(String daoConversationPrice) {
        this.dao_conversation_price = daoConversationPrice;
        return this;
    }

    public AiEditApi setConversationPrice(String conversationPrice) {
        this.conversation_price = conversationPrice;
        return this;
    }

    public AiEditApi setNickName(String nickName) {
        this.nick_name = nickName;
        return this;
    }

    public AiEditApi setCareer(String career) {
        this.career = career;
        return this;
    }

    public AiEditApi setHobby(String hobby) {
        this.hobby = hobby;
        return this;
    }

    public AiEditApi setDescri(String descri) {
        this.descri = descri;
        return this;
    }

    public AiEditApi setTitle(String title) {
        this.title = title;
        return this;
    }

    public AiEditApi setTags(String tags) {
        this.tags = tags;
        return this;
    }

    public AiEditApi setQuestion(String question) {
        this.question = question;
        return this;
    }

    public AiEditApi setCoverImg(String coverImg) {
        this.cover_img = coverImg;
        return this;
    }

    public AiEditApi setChatBackgroundImg(String chatBackgroundImg) {
        this.chat_background_img = chatBackgroundImg;
        return this;
    }

    public AiEditApi setType(int type) {
        this.type = type;
        return this;
    }
}
