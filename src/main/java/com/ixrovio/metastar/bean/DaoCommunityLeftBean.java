/*
 * Serializable holder for one dao entry: display strings (cover, icon, name, domain, introduction,
 * invite code, hash, share url), three long ids, several int flags and counts, an is_mammon
 * boolean and a select boolean. Each getter returns its field as stored, with no conversion, and
 * each setter replaces the field outright.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;

public class DaoCommunityLeftBean implements Serializable {
    private String dao_cover_image, dao_icon, dao_name, domain_name, introduce, invite_code, dao_num, hash;
    /**
     * These longs default to 0, so a caller cannot tell an id of 0 from an id that was never set.
     */
    private long id, dao_id, bind_id;
    /**
     * These flags are ints here, while DaoDetailsBean and DaoHomeBean store is_open and is_puls_v
     * as boolean. Copying values between those beans therefore needs an explicit int/boolean
     * conversion.
     */
    private int is_puls_v, is_open, is_creater, people_num, notify_type;
    private boolean is_mammon;
    private String share_url;
    /**
     * Defaults to false on a new instance and changes only through setSelect.
     */
    private boolean select;

    public long getBind_id() {
        return bind_id;
    }

    public String getDao_cover_image() {
        return dao_cover_image;
    }

    public String getDao_icon() {
        return dao_icon;
    }

    public long getDao_id() {
        return dao_id;
    }

    public String getDao_name() {
        return dao_name;
    }

    public String getDomain_name() {
        return domain_name;
    }

    public String getHash() {
        return hash;
    }

    public long getId() {
        return id;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public int getIs_creater() {
        return is_creater;
    }

    public int getIs_open() {
        return is_open;
    }

    public int getIs_puls_v() {
        return is_puls_v;
    }

    public int getNotify_type() {
        return notify_type;
    }

    public String getShare_url() {
        return share_url;
    }

    /**
     * Named isIs_mammon because the field itself starts with is_. A JavaBeans introspector reports
     * the property as is_mammon, not mammon.
     */
    public boolean isIs_mammon() {
        return is_mammon;
    }

    public boolean isSelect() {
        return select;
    }

    public void setBind_id(long bind_id) {
        this.bind_id = bind_id;
    }

    public void setDao_cover_image(String dao_cover_image) {
        this.dao_cover_image = dao_cover_image;
    }

    public void setDao_icon(String dao_icon) {
        this.dao_icon = dao_icon;
    }

    public void setDao_id(long dao_id) {
        this.dao_id = dao_id;
    }

    public void setDao_name(String dao_name) {
        this.dao_name = dao_name;
    }

    public void setDomain_name(String domain_name) {
        this.domain_name = domain_name;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public void setNotify_type(int notify_type) {
        this.notify_type = notify_type;
    }

    public void setPeople_num(int people_num) {
        this.people_num = people_num;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
}
