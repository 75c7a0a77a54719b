/*
 * Read-only holder for a dao's detail view: text fields (balance, content, cover image, goal and
 * rule content, share title, description, icon and url), a long id, a member count, four boolean
 * flags and a list of DaoUserBean. There are no setters, so each field keeps its Java default
 * (null, 0 or false) unless it is filled by reflection or by code inside the class.
 */
package com.ixrovio.metastar.bean;

import java.util.List;

public class DaoDetailsBean {
    private String account_meta_balance, content, cover_image, domain_name, goal_content, hash, icon, introduce, invite_code, name, rule_content, share_descri, share_icon, share_title, share_url;
    private long id;
    private int people_num;
    /**
     * The field isHavePass already starts with "is", and its getter shares that name. A bean
     * introspector therefore reports the property as havePass, while the other three flags appear
     * as is_join_dao, is_puls_v and is_open.
     */
    private boolean is_join_dao, is_puls_v, is_open, isHavePass;
    private List<DaoUserBean> user;

    public String getAccount_meta_balance() {
        return account_meta_balance;
    }

    public String getContent() {
        return content;
    }

    public String getCover_image() {
        return cover_image;
    }

    public String getDomain_name() {
        return domain_name;
    }

    public String getGoal_content() {
        return goal_content;
    }

    public String getHash() {
        return hash;
    }

    public String getIcon() {
        return icon;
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

    public boolean isIs_join_dao() {
        return is_join_dao;
    }

    public String getName() {
        return name;
    }

    public int getPeople_num() {
        return people_num;
    }

    public String getRule_content() {
        return rule_content;
    }

    public String getShare_descri() {
        return share_descri;
    }

    public String getShare_icon() {
        return share_icon;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_url() {
        return share_url;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes the caller makes show up in
     * later calls. Returns null when no list was set.
     */
    public List<DaoUserBean> getUser() {
        return user;
    }

    public boolean isHavePass() {
        return isHavePass;
    }

    public boolean isIs_open() {
        return is_open;
    }

    public boolean isIs_puls_v() {
        return is_puls_v;
    }
}
