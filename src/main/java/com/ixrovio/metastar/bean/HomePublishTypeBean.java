/*
 * Describes one publish type: icon, id, title, type and out_type, flags for AI, position and time,
 * and a list of prompts. Getters only.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;
import java.util.List;

/**
 * prompt is declared as a List. Serializing succeeds only if the list object held at runtime is
 * itself serializable.
 */
public class HomePublishTypeBean implements Serializable {
    private String icon_url;
    private long id;
    private boolean is_ai;
    private boolean is_position;
    private boolean is_time;
    /**
     * A list of strings, while HomeAiExtensionBean keeps prompt as a single String.
     */
    private List<String> prompt;
    private String title;
    private int type;
    private int  out_type;

    public String getIcon_url() {
        return icon_url;
    }

    public long getId() {
        return id;
    }

    public int getOut_type() {
        return out_type;
    }

    public List<String> getPrompt() {
        return prompt;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isIs_ai() {
        return is_ai;
    }

    public boolean isIs_position() {
        return is_position;
    }

    public boolean isIs_time() {
        return is_time;
    }
}
