/*
 * Read-only summary of a user: avatar, bound name, hash, id, name, mobile and a data-case flag.
 * Several getters are aliases. getNickname returns name, getUserName returns mobile and getAddress
 * returns bind_domain_name. getSerialNumber and getRelateId both return id.
 */
package com.ixrovio.metastar.bean;

public class UserCenterBean {

    private String avatar;
    private String bind_domain_name;
    private String hash;
    private long id;
    private String name;
    private String mobile;
    /**
     * Held as a boolean here, unlike the int field of the same name in UserBean; an unset value
     * reads false.
     */
    private boolean is_open_data_case;

    public String getAvatar() {
        return avatar;
    }

    public String getBindDomainName() {
        return bind_domain_name;
    }

    public String getHash() {
        return hash;
    }

    public long getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public boolean isOpenDataCase() {
        return is_open_data_case;
    }

    public String getNickname() {
        return name;
    }

    public String getUserName() {
        return mobile;
    }

    public long getSerialNumber() {
        return id;
    }

    public String getAddress() {
        return bind_domain_name;
    }

    public long getRelateId() {
        return id;
    }
}
