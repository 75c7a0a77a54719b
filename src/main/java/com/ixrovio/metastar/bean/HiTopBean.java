/*
 * Pairs a conversation id with an int status through plain getters and setters; the class itself
 * gives no meaning to particular status values.
 */
package com.ixrovio.metastar.bean;

public class HiTopBean {
    private String conversationId;
    private int status;

    public String getConversationId() {
        return conversationId;
    }

    public int getStatus() {
        return status;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
