/*
 * Saves a chatTop setting for one conversation, sending a string conversationId and an int status
 * as given to the v4 chatTop save endpoint. The setters chain.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class HiChangeTopApi implements IRequestApi {

    private String conversationId;
    private int status;

    public HiChangeTopApi setConversationId(String conversationId) {
        this.conversationId = conversationId;
        return this;
    }

    public HiChangeTopApi setStatus(int status) {
        this.status = status;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.chatTop/save";
    }
}
