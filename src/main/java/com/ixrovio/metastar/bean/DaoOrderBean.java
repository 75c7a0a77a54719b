/*
 * Serializable, read-only holder for one order: order id and number, buyer and seller ids,
 * nicknames and avatars, title, platform logo and name, traffic_pic, send, finish, over and create
 * times as strings, order_status and goods_type codes, cover image, money and trade number.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;

public class DaoOrderBean implements Serializable {
    /**
     * All three ids default to 0 when absent, which a caller cannot tell apart from a real id of
     * 0.
     */
    private long id, buy_uid, sell_uid;
    private String order_no;
    private String buy_nickname, sell_nickname, title, platform_logo, platform_zh;
    private String traffic_pic, send_date, finish_date, over_time;
    private int order_status, goods_type;
    private String buy_user_avatar, sell_user_avatar;
    /**
     * money and the time fields are strings, so sums, comparisons or date math need parsing by the
     * caller. order_no and trade_no are separate strings read through separate getters.
     */
    private String create_time, cover_image, money, trade_no;

    public String getBuy_nickname() {
        return buy_nickname;
    }

    public long getBuy_uid() {
        return buy_uid;
    }

    public String getBuy_user_avatar() {
        return buy_user_avatar;
    }

    public String getCover_image() {
        return cover_image;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getFinish_date() {
        return finish_date;
    }

    public int getGoods_type() {
        return goods_type;
    }

    public long getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public String getOrder_no() {
        return order_no;
    }

    public int getOrder_status() {
        return order_status;
    }

    public String getOver_time() {
        return over_time;
    }

    public String getPlatform_logo() {
        return platform_logo;
    }

    public String getPlatform_zh() {
        return platform_zh;
    }

    public String getSell_nickname() {
        return sell_nickname;
    }

    public long getSell_uid() {
        return sell_uid;
    }

    public String getSell_user_avatar() {
        return sell_user_avatar;
    }

    public String getSend_date() {
        return send_date;
    }

    public String getTitle() {
        return title;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public String getTraffic_pic() {
        return traffic_pic;
    }
}
