/*
 * Read-only reply entry with content, creation time, a list of image strings, and the replying
 * user's id, name and avatar.
 */
package com.ixrovio.metastar.bean;

import java.util.List;

public class FeedbackDetailsBean {

    private String content;
    private String create_time;
    private List<String> detail_img;
    private String user_avatar;
    private long user_id;
    private String user_name;

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return create_time;
    }

    /**
     * Returns the stored list reference itself, null when absent, not a copy.
     */
    public List<String> getDetailImg() {
        return detail_img;
    }

    public String getUserAvatar() {
        return user_avatar;
    }

    public long getUserId() {
        return user_id;
    }

    public String getUserName() {
        return user_name;
    }
}
