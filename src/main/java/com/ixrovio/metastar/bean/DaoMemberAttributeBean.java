/*
 * Serializable holder for a member's avatar url and nickname, with plain getters and setters. The
 * accessor names follow the field spellings avatarurl and nickName exactly.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;

public class DaoMemberAttributeBean implements Serializable {
    private String avatarurl, nickName;

    public String getAvatarurl() {
        return avatarurl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setAvatarurl(String avatarurl) {
        this.avatarurl = avatarurl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
