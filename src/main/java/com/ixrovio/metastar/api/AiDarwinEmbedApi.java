/*
 * Request object with one long knowledge_id parameter set through a chaining setter; getApi
 * supplies the relative path, and an unset id stays 0.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class AiDarwinEmbedApi implements IRequestApi {
    private long knowledge_id;

    @Override
    @NonNull
    public String getApi() {
        return "v4.yuanKnowledge/embed";
    }

    public AiDarwinEmbedApi setKnowledgeId(long knowledgeId) {
        this.knowledge_id = knowledgeId;
        return this;
    }
}
