// Stand-in for the Hyphenate (Easemob) chat SDK: a user's public attributes.
package com.hyphenate.chat;

public class EMUserInfo {

    public enum EMUserInfoType { NICKNAME, AVATAR_URL, EMAIL, PHONE, GENDER, SIGN, BIRTH, EXT }

    private String userId;
    private String nickname;
    private String avatarUrl;
    private String ext;

    public EMUserInfo() {
    }

    public EMUserInfo(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNickName() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
