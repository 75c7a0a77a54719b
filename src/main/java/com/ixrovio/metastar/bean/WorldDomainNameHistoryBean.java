/*
 * Serializable page of domain name history: a list of WorldDomainNameMyBean plus max, start and
 * end times as text and an int count. Java serialization of it succeeds only if the runtime list
 * type is serializable too.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;
import java.util.List;

public class WorldDomainNameHistoryBean implements Serializable {

    private List<WorldDomainNameMyBean> list;
    private String max;
    private String end_time;
    private String start_time;
    private int times;

    public String getEnd_time() {
        return end_time;
    }

    public List<WorldDomainNameMyBean> getList() {
        return list;
    }

    public String getMax() {
        return max;
    }

    public String getStart_time() {
        return start_time;
    }

    public int getTimes() {
        return times;
    }
}
