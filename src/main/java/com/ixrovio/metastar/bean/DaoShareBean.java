/*
 * Serializable holder of share data: a name, icon, content, an AI JSON string, two long ids and
 * two int type codes, each with a plain getter and setter. All of its fields are strings or
 * primitives, so Java serialization can write every one of them.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;

public class DaoShareBean implements Serializable {
    /**
     * Kept as an unparsed string; nothing here checks that it is valid JSON.
     */
    private String ai_json;
    private String share_content;
    private long share_dao_id;
    private String share_icon;
    private long share_id;
    private String share_name;
    /**
     * Separate from type below; the two codes are stored and returned independently.
     */
    private int share_type;
    private int type;

    public String getAi_json() {
        return ai_json;
    }

    public String getShare_content() {
        return share_content;
    }

    public long getShare_dao_id() {
        return share_dao_id;
    }

    public String getShare_icon() {
        return share_icon;
    }

    public long getShare_id() {
        return share_id;
    }

    public String getShare_name() {
        return share_name;
    }

    public int getShare_type() {
        return share_type;
    }

    public int getType() {
        return type;
    }

    public void setAi_json(String ai_json) {
        this.ai_json = ai_json;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public void setShare_dao_id(long share_dao_id) {
        this.share_dao_id = share_dao_id;
    }

    public void setShare_icon(String share_icon) {
        this.share_icon = share_icon;
    }

    public void setShare_id(long share_id) {
        this.share_id = share_id;
    }

    public void setShare_name(String share_name) {
        this.share_name = share_name;
    }

    public void setShare_type(int share_type) {
        this.share_type = share_type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
