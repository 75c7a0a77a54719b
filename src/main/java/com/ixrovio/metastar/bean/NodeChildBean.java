/*
 * Child node record with a user name and avatar, a node code, a down_id and two int statuses. Five
 * getters have aliases (getAvatar, getActivateStatus, getOnlineStatus, getCode, getName) that read
 * the same fields. Only activate_status is writable.
 */
package com.ixrovio.metastar.bean;

public class NodeChildBean {

    private int activate_status;
    private long down_id;
    private String node_collect_code;
    private int status;
    private String user_avatar;
    private String user_name;

    public int getActivate_status() {
        return activate_status;
    }

    public long getDown_id() {
        return down_id;
    }

    public String getNode_collect_code() {
        return node_collect_code;
    }

    public int getStatus() {
        return status;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getUser_name() {
        return user_name;
    }

    /**
     * The only setter, so a caller can change the activation state without touching the other
     * fields.
     */
    public void setActivate_status(int activate_status) {
        this.activate_status = activate_status;
    }

    public String getAvatar() {
        return user_avatar;
    }

    public int getActivateStatus() {
        return activate_status;
    }

    /**
     * Returns the status field, so it always agrees with getStatus.
     */
    public int getOnlineStatus() {
        return status;
    }

    public String getCode() {
        return node_collect_code;
    }

    public String getName() {
        return user_name;
    }
}
