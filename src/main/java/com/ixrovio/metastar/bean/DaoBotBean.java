/*
 * Read-only avatar, bot_user_id, name and status; id is stored without a getter, and bot_user_id
 * is a String while id is a long.
 */
package com.ixrovio.metastar.bean;

public class DaoBotBean {
    private String avatar;
    private String bot_user_id;
    private String name;
    private long id;
    private int status;

    public String getBot_user_id() {
        return bot_user_id;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public String getAvatar() {
        return avatar;
    }


}
