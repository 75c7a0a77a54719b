/*
 * Read-only record of one vote: agree and refuse counts, creator and payee names and avatars, a
 * money value, treaty title and hash, times, a type with its display name, and two separate status
 * codes. No setters exist and nothing in the class assigns a field, so strings stay null and
 * numbers 0 unless reflection fills them.
 */
package com.ixrovio.metastar.bean;

public class DaoVoteDetailsBean {
    private int agree_num;
    private String create_time;
    private String describe;
    private String end_time;
    private String nickname;
    /**
     * Money is kept as a string, so it stays in the text form it was given and must be parsed
     * before any sum.
     */
    private String payee_money;
    private String payee_nickname;
    private String payee_user_avatar;
    private int refuse_num;
    private int status;
    private String treaty_hash;
    private String treaty_title;
    private int type;
    private String type_name;
    private String user_avatar;
    private int vote_details_status;

    public int getAgreeNum() {
        return agree_num;
    }

    public String getCreateTime() {
        return create_time;
    }

    public String getDescribe() {
        return describe;
    }

    public String getEndTime() {
        return end_time;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPayeeMoney() {
        return payee_money;
    }

    public String getPayeeNickname() {
        return payee_nickname;
    }

    public String getPayeeUserAvatar() {
        return payee_user_avatar;
    }

    public int getRefuseNum() {
        return refuse_num;
    }

    public int getStatus() {
        return status;
    }

    public String getTreatyHash() {
        return treaty_hash;
    }

    public String getTreatyTitle() {
        return treaty_title;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return type_name;
    }

    public String getUserAvatar() {
        return user_avatar;
    }

    public int getVoteDetailsStatus() {
        return vote_details_status;
    }
}
