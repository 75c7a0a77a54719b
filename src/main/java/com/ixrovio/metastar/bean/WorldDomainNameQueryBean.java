/*
 * Domain name search result that can also be stored in a local database. It extends
 * LitePalSupport, so an instance can be saved through the LitePal API. domain_name is marked
 * unique in that table and select is marked ignored, so the selection flag lives only in memory.
 * Every field has a setter; price and totalPrice are text, while count and type are ints.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class WorldDomainNameQueryBean extends LitePalSupport implements Serializable {

    /**
     * With unique = true, two stored rows cannot share the same domain name.
     */
    @Column(unique = true)
    private String domain_name;
    private long id;
    private String price;
    private int status;
    private String totalPrice;
    private int count;
    /**
     * Ignored by LitePal, so saving and reloading an instance loses this flag, and it reads false
     * again.
     */
    @Column(ignore = true)
    private boolean select;
    private int type;

    public int getCount() {
        return count;
    }

    public String getDomain_name() {
        return domain_name;
    }

    public long getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public int getType() {
        return type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDomain_name(String domain_name) {
        this.domain_name = domain_name;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setType(int type) {
        this.type = type;
    }
}
