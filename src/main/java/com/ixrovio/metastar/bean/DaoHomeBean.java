/*
 * Serializable holder for one dao card: works and people counts, a type code, dao id and id, image
 * and text fields, two boolean flags and a list of avatar strings. Setters exist only for the
 * cover and icon urls, domain name, hash, id, is_puls_v, name and type. dao_id, the counts,
 * introduce and people_avatar cannot be set through this class's methods.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;
import java.util.List;

public class DaoHomeBean implements Serializable {
    private int collect_works_num, people_num, type;
    /**
     * dao_id and id are separate longs. setId changes only id, so the two can hold different
     * values.
     */
    private long dao_id, id;
    private String cover_image_url, domain_name, hash, icon_url, introduce, name;
    private boolean is_puls_v, is_official;
    private List<String> people_avatar;

    public int getCollect_works_num() {
        return collect_works_num;
    }

    public String getCover_image_url() {
        return cover_image_url;
    }

    public long getDao_id() {
        return dao_id;
    }

    public String getDomain_name() {
        return domain_name;
    }

    public String getHash() {
        return hash;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public long getId() {
        return id;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored list itself, or null when none was supplied.
     */
    public List<String> getPeople_avatar() {
        return people_avatar;
    }

    public int getPeople_num() {
        return people_num;
    }

    public int getType() {
        return type;
    }

    public boolean isIs_puls_v() {
        return is_puls_v;
    }

    public void setCover_image_url(String cover_image_url) {
        this.cover_image_url = cover_image_url;
    }

    public void setDomain_name(String domain_name) {
        this.domain_name = domain_name;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIs_puls_v(boolean is_puls_v) {
        this.is_puls_v = is_puls_v;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }
}
