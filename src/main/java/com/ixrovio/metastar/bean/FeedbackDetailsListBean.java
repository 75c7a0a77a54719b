/*
 * Read-only feedback thread: an id, status, type name and the list of FeedbackDetailsBean replies,
 * returned by reference from getReplyList.
 */
package com.ixrovio.metastar.bean;

import java.util.List;

public class FeedbackDetailsListBean {

    private long id;
    private List<FeedbackDetailsBean> reply_list;
    private int status;
    private String type_name;

    public long getId() {
        return id;
    }

    public List<FeedbackDetailsBean> getReplyList() {
        return reply_list;
    }

    public int getStatus() {
        return status;
    }

    public String getTypeName() {
        return type_name;
    }
}
