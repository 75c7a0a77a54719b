/*
 * Holds one domain-name record: binding name, number and price, platform type, trade count, last
 * trade price, ids, status, cover series, creator, issuer and display names. Fields have getters
 * only, so the class gives no way to change a record after it is filled. Prices are kept as text,
 * not numbers.
 */
package com.ixrovio.metastar.bean.world;

public class WorldBrandBean {
    /*
          bind_name?: string //绑定名字-空则为未绑定名字
          "name":"..iiill",
          "issuer"://发行方
          "creator"://创建者(绑定人)
          "bind_price": "1〇0.00",
    * platform_type : 2
    * trade_times : 0
    * last_trade_price : 1〇0.00
    * bind_name: string
    * bind_no: string
    * user_domain_id: number
       domain_name: string
    * status : 1
    * id : 37819
    */

    private String bind_price;
    private String bind_name;
    private String bind_no;
    private int platform_type;
    private int trade_times;
    private String last_trade_price;
    private long user_domain_id;
    /**
     * domain_name and name are separate fields with separate getters, so code must pick the one
     * its data source fills.
     */
    private String domain_name;

    private int status;
    private long id;
    private String cover_image;  //系列名字

    private String creator;
    private String issuer;
    private String name; //选中的域名名字 ------新接口过来的字段--数字域名名
    private long build_id;

    public String getBind_price() {
        return bind_price;
    }

    public String getBind_name() {
        return bind_name;
    }

    public String getBind_no() {
        return bind_no;
    }

    public int getPlatform_type() {
        return platform_type;
    }

    public int getTrade_times() {
        return trade_times;
    }

    public String getLast_trade_price() {
        return last_trade_price;
    }

    public long getUser_domain_id() {
        return user_domain_id;
    }

    public String getDomain_name() {
        return domain_name;
    }

    public int getStatus() {
        return status;
    }

    public String getCover_image() {
        return cover_image;
    }

    public String getCreator() {
        return creator;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getName() {
        return name;
    }
}
