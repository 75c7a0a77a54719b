/*
 * Holds one history row: bind details as a WorldDomainNameBindBean, a name, and price and time
 * already formatted as text, as in the sample below.
 */
package com.ixrovio.metastar.bean.world;

import com.ixrovio.metastar.bean.WorldDomainNameBindBean;

public class WorldHistoryBean {

    /**
     * bind_info : 绑定信息
     * name : ..iiill
     * show_price : 2、
     * show_time : 11月03日
     */

    private WorldDomainNameBindBean bind_info;
    private String name;
    private String show_price;
    private String show_time;
    private long id;

    public WorldDomainNameBindBean getBind_info() {
        return bind_info;
    }

    public String getName() {
        return name;
    }

    public String getShow_price() {
        return show_price;
    }

    public String getShow_time() {
        return show_time;
    }
}
