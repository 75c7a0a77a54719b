/*
 * Read-only channel data: easemob_channel_id, name, an int identity_type and a list of avatar
 * strings.
 */
package com.ixrovio.metastar.bean;

import java.util.List;

public class DaoChannelInfoBean {

    private String easemob_channel_id;
    private String name;
    private int identity_type;
    private List<String> avatar_list;

    public String getEasemob_channel_id() {
        return easemob_channel_id;
    }

    public String getName() {
        return name;
    }

    public int getIdentity_type() {
        return identity_type;
    }

    public List<String> getAvatar_list() {
        return avatar_list;
    }

    /**
     * Another name for getIdentity_type; both return identity_type, which is 0 until filled.
     */
    public int getRole() {
        return identity_type;
    }
}
