/*
 * Mutable data for one AI entry: title, descri, avatar, nick_name, icon, domain_name, hash,
 * answer_total, cover_img, question and tag lists, yuan_user_id and custom_tag_type. Each of the
 * thirteen fields has a getter and a setter, so code can build or edit an instance directly.
 */
package com.ixrovio.metastar.bean;

import java.util.List;

public class DaoAiBean {

    private String title;
    private String descri;
    private String avatar;
    private String nick_name;
    private String icon;
    private String domain_name;
    private String hash;
    /**
     * answer_total is text, so a count like "12" must be parsed before any arithmetic.
     */
    private String answer_total;
    private String cover_img;
    /**
     * setQuestion and setTags keep the list passed in, not a copy, so later changes by the caller
     * show through getQuestion and getTags.
     */
    private List<String> question;
    private List<String> tags;
    /**
     * yuan_user_id defaults to 0 until set, so 0 cannot be told apart from an id never filled.
     */
    private long yuan_user_id;
    /**
     * custom_tag_type is a plain int with no range check; 0 is both the default and a value
     * setCustom_tag_type may store.
     */
    private int custom_tag_type;

    public int getCustom_tag_type() {
        return custom_tag_type;
    }

    public String getHash() {
        return hash;
    }

    public long getYuan_user_id() {
        return yuan_user_id;
    }

    public String getDomain_name() {
        return domain_name;
    }

    public String getIcon() {
        return icon;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getAnswer_total() {
        return answer_total;
    }

    public void setAnswer_total(String answer_total) {
        this.answer_total = answer_total;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setDomain_name(String domain_name) {
        this.domain_name = domain_name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setCustom_tag_type(int custom_tag_type) {
        this.custom_tag_type = custom_tag_type;
    }

    public void setYuan_user_id(long yuan_user_id) {
        this.yuan_user_id = yuan_user_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescri() {
        return descri;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCover_img() {
        return cover_img;
    }

    public List<String> getQuestion() {
        return question;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescri(String descri) {
        this.descri = descri;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public void setQuestion(List<String> question) {
        this.question = question;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
