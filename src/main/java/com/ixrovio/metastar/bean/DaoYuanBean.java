package com.ixrovio.metastar.bean;

import java.util.List;

/**
 * Read-only group of a long id, a name and a list of DaoYuanChannelBean entries.
 */
public class DaoYuanBean {

    private long dao_id;
    private String dao_name;
    private List<DaoYuanChannelBean> list;

    public long getDaoId() {
        return dao_id;
    }

    public String getDaoName() {
        return dao_name;
    }

    public List<DaoYuanChannelBean> getList() {
        return list;
    }

    /**
     * getName mirrors getDaoName, and the two methods below mirror getList, all returning the same
     * list reference.
     */
    public String getName() {
        return dao_name;
    }

    public List<DaoYuanChannelBean> getChannelList() {
        return list;
    }

    public List<DaoYuanChannelBean> getChannels() {
        return list;
    }
}
