/*
 * Gathers the inputs for v5.aiExtend/createContent: existing text, prior AI text, a prompt, a file
 * id and a record id. Each setter stores its argument on a snake_case field, and the request
 * library uses those field names as the parameter keys, so renaming a field changes the key that
 * is sent.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class HomeAiExtensionApi implements IRequestApi {

    private String ai_content;

    private String content;

    /**
     * file_id is a long here, while HomePublishApi keeps its file_id as a String.
     */
    private long file_id;

    private long id;

    private String prompt;



    public HomeAiExtensionApi setAiContent(String aiContent) {
        this.ai_content = aiContent;
        return this;
    }

    public HomeAiExtensionApi setContent(String content) {
        this.content = content;
        return this;
    }

    public HomeAiExtensionApi setFileId(long fileId) {
        this.file_id = fileId;
        return this;
    }

    public HomeAiExtensionApi setId(long id) {
        this.id = id;
        return this;
    }

    public HomeAiExtensionApi setPrompt(String prompt) {
        this.prompt = prompt;
        return this;
    }

    @Override
    public @NonNull String getApi() {

        return "v5.aiExtend/createContent";
    }
}
