/*
 * Read-only channel entry with a name, channel id, user id, and start and end dates kept as
 * strings.
 */
package com.ixrovio.metastar.bean;

public class DaoYuanChannelBean {
    private String channels_name;
    private long dao_channels_id;
    private String end_date;
    private String start_date;
    private long yuan_user_id;

    public String getChannelsName() {
        return channels_name;
    }

    public long getDaoChannelsId() {
        return dao_channels_id;
    }

    public String getEndDate() {
        return end_date;
    }

    public String getStartDate() {
        return start_date;
    }

    public long getYuanUserId() {
        return yuan_user_id;
    }

    /**
     * Alternate names: getName returns channels_name and getExpireTime returns end_date, the same
     * values as getChannelsName and getEndDate.
     */
    public String getName() {
        return channels_name;
    }

    public String getExpireTime() {
        return end_date;
    }
}
