/*
 * Holds one group row: the ids, name, member count and introduce text read from the answer, plus a
 * select flag that only the app sets.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;

/**
 * An identity group of a DAO (or a friend group in HiSettingActivity).
 */
public class DaoMemberTabBean implements Serializable {
    private long id;
    private long dao_id;
    private long identity_id;
    private String name;
    private int count;
    private String introduce;
    /**
     * select has no link to the other fields, and marking one row does not clear the flag on
     * others.
     */
    private boolean select;

    public long getId() {
        return id;
    }

    /**
     * Only id and name have setters, so a row built locally can carry them. dao_id, identity_id,
     * count and introduce come only from parsing.
     */
    public void setId(long id) {
        this.id = id;
    }

    public long getDao_id() {
        return dao_id;
    }

    public long getIdentity_id() {
        return identity_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public String getIntroduce() {
        return introduce;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
