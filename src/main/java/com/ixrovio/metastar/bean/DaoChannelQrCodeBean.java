/*
 * Stores a channel id, a dao id, an easemob_channel_id string and a validity_period long.
 * Snake_case getters and setters read and write these fields. Three camelCase getters read the
 * same fields without changing them.
 */
package com.ixrovio.metastar.bean;

public class DaoChannelQrCodeBean {
    private long channels_id;
    private long dao_id;
    private String easemob_channel_id;
    private long validity_period;

    public long getChannels_id() {
        return channels_id;
    }

    public long getDao_id() {
        return dao_id;
    }

    public String getEasemob_channel_id() {
        return easemob_channel_id;
    }

    public long getValidity_period() {
        return validity_period;
    }

    public void setChannels_id(long channels_id) {
        this.channels_id = channels_id;
    }

    public void setDao_id(long dao_id) {
        this.dao_id = dao_id;
    }

    public void setEasemob_channel_id(String easemob_channel_id) {
        this.easemob_channel_id = easemob_channel_id;
    }

    public void setValidity_period(long validity_period) {
        this.validity_period = validity_period;
    }

    /**
     * Reads validity_period, so it always returns the same value as getValidity_period(). On a new
     * instance both return 0.
     */
    public long getCreateTime() {
        return validity_period;
    }

    public long getDaoId() {
        return dao_id;
    }

    public long getChannelsId() {
        return channels_id;
    }
}
