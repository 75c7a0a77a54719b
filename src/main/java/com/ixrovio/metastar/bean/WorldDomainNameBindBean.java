/*
 * Read-only, serializable record of a domain name's binding: id, name, number, cover, creator,
 * issuer and a platform type code. WorldDomainNameMyBean nests it as bind_info, and its getter
 * names copy the snake_case field names.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;

public class WorldDomainNameBindBean implements Serializable {

    private long bind_id;
    private String bind_name;
    private String bind_no;
    private String cover_image;
    private String creator;
    private String issuer_name;
    private int platform_type;

    public String getBind_name() {
        return bind_name;
    }

    public String getBind_no() {
        return bind_no;
    }

    public String getCover_image() {
        return cover_image;
    }

    public String getCreator() {
        return creator;
    }

    public String getIssuer_name() {
        return issuer_name;
    }

    public int getPlatform_type() {
        return platform_type;
    }
}
