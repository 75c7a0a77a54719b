/*
 * Wraps a backpack reply: its capacity and its list of NewWorldBackpackBean entries.
 */
package com.ixrovio.metastar.bean.world;

import java.util.List;

public class WorldBackpackBean {

    /**
     * bag_count : 10
     * list : [{"contract_status":"contract_status","domain_name":"domain_name","num":1,"select":true},{"contract_status":"contract_status","domain_name":"domain_name","num":1,"select":true}]
     */

    private int bag_count; //背包容量
    private List<NewWorldBackpackBean> list;


    public int getBag_count() {
        return bag_count;
    }

    public List<NewWorldBackpackBean> getList() {
        return list;
    }

    /**
     * Returns the same list object as getList. The list starts null and has no setter here, so
     * check for null before iterating.
     */
    public List<NewWorldBackpackBean> getBackpackList() {
        return list;
    }
}
