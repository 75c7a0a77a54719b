/*
 * Holds one ranking row: an id, a rank number, an avatar and a nickname, plus score, income and
 * volume. Those last three are Strings, so any sorting or summing requires the caller to parse
 * them first.
 */
package com.ixrovio.metastar.bean;

public class RankListBean {
    private long id;
    private int num;
    private String avatar;
    private String nickname;
    private String score;
    private String income;
    private String volume;

    public String getAvatar() {
        return avatar;
    }

    public long getId() {
        return id;
    }

    public int getNum() {
        return num;
    }

    public String getIncome() {
        return income;
    }

    public String getNickname() {
        return nickname;
    }

    public String getScore() {
        return score;
    }

    public String getVolume() {
        return volume;
    }
}
