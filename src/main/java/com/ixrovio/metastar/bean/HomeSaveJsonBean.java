/*
 * Collects content, extension and type ids, AI text, an id and ai_ing through setters. The class
 * has no getters.
 */
package com.ixrovio.metastar.bean;

public class HomeSaveJsonBean {
    private String content;
    private long extension_id;
    private long expansion_type_id;
    private String ai_text;
    private long id;
    /**
     * A String, like ai_text. The class gives it no other type or check.
     */
    private String ai_ing;

    public void setAi_ing(String ai_ing) {
        this.ai_ing = ai_ing;
    }

    public void setAi_text(String ai_text) {
        this.ai_text = ai_text;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExpansion_type_id(long expansion_type_id) {
        this.expansion_type_id = expansion_type_id;
    }

    public void setExtension_id(long extension_id) {
        this.extension_id = extension_id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
