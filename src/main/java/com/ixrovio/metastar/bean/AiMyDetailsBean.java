/*
 * Holds the full settings of one record: display texts, prices, tags and questions, end dates for
 * several modes, counters, share texts and review state. Almost everything is read-only. Only the
 * bound domain id and name, is_publish_market and vision_preview have setters, so these are the
 * values callers change in place. The bean is Serializable, so AiTagBean, the element type of
 * dao_list, must be Serializable as well. Dates, prices and balances are Strings, not numbers.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;
import java.util.List;

public class AiMyDetailsBean implements Serializable {
    private String bind_domain_name;//指定域名
    private String chat_background_img;//聊天背景（网址）
    private String constellation;
    /**
     * conversation_price and conversation_price_base are two separate Strings; nothing here
     * derives one from the other.
     */
    private String conversation_price;
    private String conversation_price_base;
    private String cover_img;
    private String descri;
    /**
     * end_date, darwin_end_date, dafenqi_end_date and company_wx_end_date are Strings in whatever
     * format they were received. They are independent of the matching is_* flags, so a flag can be
     * true while its date is null.
     */
    private String end_date;
    private String free_conversation_num;
    private String hash;
    private int model;
    private String nick_name;
    private List<String> question;
    private String title;
    private String dao_conversation_price;
    private String dao_free_conversation_num;
    /**
     * dao_ids is a single String and dao_list is a list of AiTagBean; they are stored separately
     * and not kept in step here.
     */
    private String dao_ids;
    private String darwin_end_date;
    private String hobby;
    private long bind_domain_id;
    private boolean vision_preview;
    private String create_time;
    private String dafenqi_end_date;
    private boolean is_dafenqi;
    private boolean is_darwin;
    private boolean is_dao_mode;
    private boolean is_free;
    private boolean is_publish_market;//是否上传市场
    /**
     * Both counters are ints that start at 0 when the value is absent.
     */
    private int invitation_to_register_total;//邀请注册
    private int register_total;//邀请注册码注册总数
    private List<String> tags;
    /**
     * token_num, like power_token further down, is a String, so it must be parsed before it is
     * compared or summed.
     */
    private String token_num;
    private int total_data_case;
    private int total_data_case_embedding;
    private long yuan_user_id;
    private List<AiTagBean> dao_list;

    /**
     * approve_status is an int whose values this class does not interpret; approve_remark is a
     * separate String that may be null.
     */
    private int approve_status;//审核状态
    private String approve_remark;//审核原因
    private String icon;
    private long id;

    private int residueConversationsTimes;//剩余可对话次数
    private int conversationsTimes_total;//已经对话数（累计数）
    private String power_token;//积分余额
    private int yuan_type;//平台类型
    private boolean is_company_wx;
    private String company_wx_end_date;
    private String wx_corp_id;
    private String wx_secret;
    private boolean is_wxkf;
    private String wxkf_open_time;
    private String welcome_message;//欢迎语

    private String share_icon;
    private String share_sub_url;
    private String share_url;
    private String share_title;
    private String share_descri;
    private String share_sub_icon;
    private String share_sub_title;
    private String share_sub_descri;


    public String getApprove_remark() {
        return approve_remark;
    }


    public int getApprove_status() {
        return approve_status;
    }

    public long getBind_domain_id() {
        return bind_domain_id;
    }

    public String getBind_domain_name() {
        return bind_domain_name;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * birthday and career are declared after the getBirthday getter; field order does not matter
     * in Java, and both start as null.
     */
    private String birthday;

    public String getCareer() {
        return career;
    }

    private String career;

    public String getChat_background_img() {
        return chat_background_img;
    }

    public String getCompany_wx_end_date() {
        return company_wx_end_date;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getConversation_price() {
        return conversation_price;
    }

    public String getConversation_price_base() {
        return conversation_price_base;
    }


    public String getCover_img() {
        return cover_img;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDafenqi_end_date() {
        return dafenqi_end_date;
    }

    public String getDao_conversation_price() {
        return dao_conversation_price;
    }

    public String getDao_free_conversation_num() {
        return dao_free_conversation_num;
    }

    public String getDao_ids() {
        return dao_ids;
    }

    public List<AiTagBean> getDao_list() {
        return dao_list;
    }

    public String getDarwin_end_date() {
        return darwin_end_date;
    }

    public String getDescri() {
        return descri;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getFree_conversation_num() {
        return free_conversation_num;
    }

    public String getHash() {
        return hash;
    }

    public String getHobby() {
        return hobby;
    }

    public String getIcon() {
        return icon;
    }

    public long getId() {
        return id;
    }

    public int getInvitation_to_register_total() {
        return invitation_to_register_total;
    }

    public int getModel() {
        return model;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getPower_token() {
        return power_token;
    }

    public List<String> getQuestion() {
        return question;
    }

    public int getRegister_total() {
        return register_total;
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

    public int getTotal_data_case() {
        return total_data_case;
    }

    public int getTotal_data_case_embedding() {
        return total_data_case_embedding;
    }

    public String getWelcome_message() {
        return welcome_message;
    }

    public String getWx_corp_id() {
        return wx_corp_id;
    }

    public String getWx_secret() {
        return wx_secret;
    }

    public String getWxkf_open_time() {
        return wxkf_open_time;
    }

    public long getYuan_user_id() {
        return yuan_user_id;
    }

    public boolean isIs_company_wx() {
        return is_company_wx;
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

    public boolean isIs_publish_market() {
        return is_publish_market;
    }

    public boolean isIs_wxkf() {
        return is_wxkf;
    }

    public boolean isVision_preview() {
        return vision_preview;
    }


    /**
     * bind_domain_id and bind_domain_name are set by separate calls, and nothing links them, so a
     * caller that changes the binding must set both.
     */
    public void setBind_domain_id(long bind_domain_id) {
        this.bind_domain_id = bind_domain_id;
    }

    public void setBind_domain_name(String bind_domain_name) {
        this.bind_domain_name = bind_domain_name;
    }


    /**
     * Like the other setters here, it only changes this object's field.
     */
    public void setIs_publish_market(boolean is_publish_market) {
        this.is_publish_market = is_publish_market;
    }


    public void setVision_preview(boolean vision_preview) {
        this.vision_preview = vision_preview;
    }
}
