/*
 * One domain name entry with status, binding, hash, name, prices, times, trade count and a
 * selection flag. It implements Serializable, and so does its nested WorldDomainNameBindBean, so a
 * whole entry, binding included, can pass through Java serialization. Setters exist for most
 * fields, so a caller can fill or adjust an entry locally. domain_name, price, last_trade_price,
 * trade_times and create_time have getters only.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;

public class WorldDomainNameMyBean implements Serializable {

    private int status;
    private WorldDomainNameBindBean bind_info;
    private String collect_hash;
    private String domain_name;
    private String end_time;
    /**
     * All prices here are text (give_price, last_trade_price, price and renew_price), so they must
     * be parsed before any arithmetic.
     */
    private String give_price;
    private long id;
    private String start_time;
    private String label;
    private String last_trade_price;
    /**
     * name and domain_name are separate fields with separate getters, and setName changes only
     * name.
     */
    private String name;
    private String price;
    private String renew_price;
    private int trade_times;
    private int is_in_world;
    private String create_time;
    /**
     * Selection state kept on the entry itself. It defaults to false and changes only through
     * setSelect.
     */
    private boolean select;

    public int getStatus() {
        return status;
    }

    public WorldDomainNameBindBean getBind_info() {
        return bind_info;
    }

    public String getCollect_hash() {
        return collect_hash;
    }

    public String getDomain_name() {
        return domain_name;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getGive_price() {
        return give_price;
    }

    public long getId() {
        return id;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getLabel() {
        return label;
    }

    public String getLast_trade_price() {
        return last_trade_price;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getRenew_price() {
        return renew_price;
    }

    public int getTrade_times() {
        return trade_times;
    }

    public int getIs_in_world() {
        return is_in_world;
    }

    public String getCreate_time() {
        return create_time;
    }

    public boolean isSelect() {
        return select;
    }

    public void setBind_info(WorldDomainNameBindBean bind_info) {
        this.bind_info = bind_info;
    }

    public void setCollect_hash(String collect_hash) {
        this.collect_hash = collect_hash;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setGive_price(String give_price) {
        this.give_price = give_price;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIs_in_world(int is_in_world) {
        this.is_in_world = is_in_world;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRenew_price(String renew_price) {
        this.renew_price = renew_price;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
