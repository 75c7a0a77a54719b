/*
 * Serializable domain name order: an id, a cancel time and total price as text, and a list of
 * WorldDomainNamePayBean lines, which are serializable too.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;
import java.util.List;

public class WorldDomianNameOrderBean implements Serializable {

    private String cancel_time;
    private long order_id;
    private String total_price;
    private List<WorldDomainNamePayBean> domain_list;

    public String getCancel_time() {
        return cancel_time;
    }

    public List<WorldDomainNamePayBean> getDomain_list() {
        return domain_list;
    }

    public long getOrder_id() {
        return order_id;
    }

    public String getTotal_price() {
        return total_price;
    }
}
