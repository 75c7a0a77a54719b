/*
 * Holds an avatar string and two long ids; only the avatar can be set.
 */
package com.ixrovio.metastar.bean;

public class DaoUserBean {

    private String avatar;
    private long dao_id;
    private long id;

    public String getAvatar() {
        return avatar;
    }

    public long getDaoId() {
        return dao_id;
    }

    public long getId() {
        return id;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Writes the same avatar field as setAvatar, so whichever of the two runs last wins.
     */
    public void setIcon(String avatar) {
        this.avatar = avatar;
    }
}
