/*
 * Holds one record's display, pricing, sharing and flag data; nearly every field is read-only, and
 * only select and user_intent have setters. It is Serializable, so the list element types it
 * holds, AiPriceBean and DaoMemberBean, must be Serializable too, or writing the bean throws
 * NotSerializableException. Prices and counts are Strings, so callers parse them and must handle
 * null or non-numeric text.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;
import java.util.List;

public class AiBotBean implements Serializable {
    /**
     * answer_total and subscribe_total are Strings, not ints; they can be shown as received but
     * need parsing before any arithmetic.
     */
    private String answer_total;//累计回答
    private String avatar;
    /**
     * channels_subscribe_price and price are two separate AiPriceBean lists; either can be null
     * when it was never filled.
     */
    private List<AiPriceBean> channels_subscribe_price;//会员价格
    private String chat_background_img;
    private String constellation;
    private String conversation_price;
    private String cover_img;
    private String descri;
    private String end_date;
    private String free_conversation_num;
    private String generate_images_price;
    private int model;
    private String nick_name;
    private List<AiPriceBean> price;
    private List<String> question;
    private String subscribe_total;//累计订阅
    private List<String> tags;
    private String title;
    /**
     * user_id, yuan_user_id and id are separate longs with no link enforced here; each is 0 when
     * unset.
     */
    private String user_name;
    private long user_id;
    private long yuan_user_id;
    private String domain_name;
    private String hash;
    private boolean is_darwin;
    private boolean is_dao_mode;
    private boolean is_free;
    private boolean is_official;
    private boolean is_sub;
    private String free_end_date;
    private String icon;
    private String user_intent;
    private int custom_tag_type;//自定义角标类型
    private long id;
    private boolean is_dafenqi;
    private boolean is_join_channel;
    private String dao_conversation_price;
    private String dao_free_conversation_num;
    /**
     * select starts false and changes only through setSelect; it is not transient, so a serialized
     * copy keeps its current value.
     */
    private boolean select;
    private boolean vision_preview;
    /**
     * Because the bean is Serializable, DaoMemberBean must be Serializable for this list to be
     * written.
     */
    private List<DaoMemberBean> command;
    private String bind_domain_name;
    //分享内容
    private String share_icon;
    /**
     * Two parallel share sets, share_* and share_sub_*, each hold an icon, URL, title and
     * description through separate getters; nothing here chooses between them.
     */
    private String share_sub_url;
    private String share_url;
    private String share_title;
    private String share_descri;
    private String share_sub_icon;
    private String share_sub_title;
    private String share_sub_descri;

    public String getAnswer_total() {
        return answer_total;
    }

    public String getAvatar() {
        return avatar;
    }

    public List<AiPriceBean> getChannels_subscribe_price() {
        return channels_subscribe_price;
    }

    public String getChat_background_img() {
        return chat_background_img;
    }

    public List<DaoMemberBean> getCommand() {
        return command;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getConversation_price() {
        return conversation_price;
    }

    public String getCover_img() {
        return cover_img;
    }

    public int getCustom_tag_type() {
        return custom_tag_type;
    }

    public String getDao_conversation_price() {
        return dao_conversation_price;
    }

    public String getDao_free_conversation_num() {
        return dao_free_conversation_num;
    }

    public String getDescri() {
        return descri;
    }

    public String getDomain_name() {
        return domain_name;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getFree_conversation_num() {
        return free_conversation_num;
    }

    public String getFree_end_date() {
        return free_end_date;
    }

    public String getGenerate_images_price() {
        return generate_images_price;
    }

    public String getHash() {
        return hash;
    }

    public String getIcon() {
        return icon;
    }

    public long getId() {
        return id;
    }

    public int getModel() {
        return model;
    }

    /**
     * Returns the nick_name field, although the getter name drops the underscore the other getters
     * keep.
     */
    public String getNickname() {
        return nick_name;
    }

    public List<AiPriceBean> getPrice() {
        return price;
    }

    public List<String> getQuestion() {
        return question;
    }

    public String getShare_descri() {
        return share_descri;
    }

    public String getShare_icon() {
        return share_icon;
    }

    public String getShare_sub_descri() {
        return share_sub_descri;
    }

    public String getShare_sub_icon() {
        return share_sub_icon;
    }

    public String getShare_sub_title() {
        return share_sub_title;
    }

    public String getShare_sub_url() {
        return share_sub_url;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_url() {
        return share_url;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public long getUser_id() {
        return user_id;
    }

    public String getUser_intent() {
        return user_intent;
    }

    public String getUser_name() {
        return user_name;
    }

    public long getYuan_user_id() {
        return yuan_user_id;
    }

    public boolean isIs_dafenqi() {
        return is_dafenqi;
    }

    public boolean isIs_dao_mode() {
        return is_dao_mode;
    }

    public boolean isIs_darwin() {
        return is_darwin;
    }

    public boolean isIs_join_channel() {
        return is_join_channel;
    }

    public boolean isIs_official() {
        return is_official;
    }

    public boolean isIs_sub() {
        return is_sub;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Overwrites the value after the bean is filled; later getUser_intent calls and serialization
     * see the new value.
     */
    public void setUser_intent(String user_intent) {
        this.user_intent = user_intent;
    }


    public boolean isVision_preview() {
        return vision_preview;
    }


}
