/*
 * Holds one exchange record: binding name and number, cover, creation time, offered price and
 * price, platform, trade count and the user's domain id and name. It implements Serializable, so
 * the whole object can go through Java serialization. Because it declares no serialVersionUID, the
 * JVM derives one from the class shape, and changing fields changes that value. Every field has a
 * getter only.
 */
package com.ixrovio.metastar.bean.world;

import java.io.Serializable;

public class WorldMintExchangeBean implements Serializable {

    /**
     * bind_name : bind_name_20210527144225
     * bind_no : bind_no_1622097745519
     * cover_image : cover_image
     * create_time : 2021-01-01 00:00:00
     * give_price : 1 ETH
     * id : 7
     * platform_type : 3
     * price : price_1
     * trade_times : 0
     * user_domain_id : 12
     * user_domain_name : house_name
     */

    private String bind_name;
    private String bind_no;
    private String cover_image;
    /**
     * Kept as text in the sample's year-month-day hour:minute:second form, not as a parsed date.
     */
    private String create_time;
    /**
     * Per the sample, the unit is part of the text, so this cannot be parsed directly as a number.
     */
    private String give_price;
    private long id;
    private int platform_type;
    private String price;
    private int trade_times;
    private long user_domain_id;
    private String user_domain_name;

    public String getBind_name() {
        return bind_name;
    }

    public String getBind_no() {
        return bind_no;
    }

    public String getCover_image() {
        return cover_image;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getGive_price() {
        return give_price;
    }

    public int getPlatform_type() {
        return platform_type;
    }

    public String getPrice() {
        return price;
    }

    public int getTrade_times() {
        return trade_times;
    }

    public long getUser_domain_id() {
        return user_domain_id;
    }

    public String getUser_domain_name() {
        return user_domain_name;
    }
}
