/*
 * Read-only profile of a user: id, nickname, avatar, hash, description, a friend-circle image
 * list, a list of DaoHomeBean and a yuan list of AiSubscriptionBean. Two flags hold friend and
 * friend-add state, with friend_add_id alongside.
 */
package com.ixrovio.metastar.bean;

import java.util.List;

public class HiFriendInfoBean {
    private List<DaoHomeBean> dao_list;
    private String describe;
    private long friend_add_id;
    private List<ImageBean> friend_circle;
    private long id;
    private boolean is_friend;
    private boolean is_friend_add;
    private String nickname;
    private String user_avatar;
    private String user_hash;
    private long user_id;
    private List<AiSubscriptionBean> yuan_list;

    public List<DaoHomeBean> getDaoList() {
        return dao_list;
    }

    public String getDescribe() {
        return describe;
    }

    public long getFriendAddId() {
        return friend_add_id;
    }

    public List<ImageBean> getFriendCircle() {
        return friend_circle;
    }

    public long getId() {
        return id;
    }

    public boolean isFriend() {
        return is_friend;
    }

    public boolean isFriendAdd() {
        return is_friend_add;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserAvatar() {
        return user_avatar;
    }

    public String getUserHash() {
        return user_hash;
    }

    public long getUserId() {
        return user_id;
    }

    public List<AiSubscriptionBean> getYuanList() {
        return yuan_list;
    }

    /**
     * The only setter, letting a caller flip is_friend in place; is_friend_add and friend_add_id
     * are left as they were.
     */
    public void setIsFriend(boolean is_friend) {
        this.is_friend = is_friend;
    }
}
