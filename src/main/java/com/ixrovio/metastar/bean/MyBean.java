/*
 * Small record of an id, an avatar string, an int type and an isAi flag, each with a getter and
 * setter; isAi starts false.
 */
package com.ixrovio.metastar.bean;

public class MyBean {

    private String avatar;
    private long id;
    private boolean isAi;

    private int type;

    public String getAvatar() {
        return avatar;
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public boolean isAi() {
        return isAi;
    }

    /**
     * Named setIsAi so that it pairs with the isAi() getter.
     */
    public void setIsAi(boolean isAi) {
        this.isAi = isAi;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

}
