/*
 * Links easemob_channel_id to dao_id; id and type are stored without getters.
 */
package com.ixrovio.metastar.bean;

public class DaoChannelBean {
    private String easemob_channel_id;
    private long dao_id;
    private long id;
    private int type;

    public long getDao_id() {
        return dao_id;
    }

    public String getEasemob_channel_id() {
        return easemob_channel_id;
    }
}
