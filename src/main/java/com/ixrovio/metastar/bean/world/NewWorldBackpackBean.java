/*
 * Holds one backpack entry, which is either a digital domain name or an in-world item, plus flags
 * that only the client uses for selection, grouping and placeholders. Most fields have getters
 * only and are filled from outside this class. Only domain_name, num, select, pincou and
 * placeholder have setters. item_name, item_id and user_item_id are public, so they can also be
 * written directly, as the comments on them note for joined data.
 */
package com.ixrovio.metastar.bean.world;

public class NewWorldBackpackBean {
    /**
     * Starts false. Unlike most fields, it has a setter, so client code can mark an entry as a
     * placeholder without any source data.
     */
    private boolean placeholder;
    private int flag;
    private int status;
    private long goods_id;
    private int category;
    private int type;

    /**
     * cover_image : icon_magician
     * domain_name : ..kdle
     * num : 1
     * select : false
     */
    private String domain_last_trade_price;
    private long domain_id;
    private String domain_name; //数字域名名
    private int domain_status;
    private int domain_trade_times;
    private int domain_platform_type;
    private String cover_image; //皮肤绑定的系列名字,世界内物品名称
    private int num;
    /**
     * The select and pincou flags start false on every new bean and are set separately, so either
     * one can be true without the other.
     */
    private boolean select;
    private boolean pincou;
    public String item_name; //世界内物品名称   新接口
    /**
     * getItem_id and getItemId both return this same value, so code using either name reads the
     * same id.
     */
    public int item_id; //世界内物品id    数据接口拼接
    /**
     * This field has no setter and is public, so code assigns it directly and reads it through
     * getUser_item_id.
     */
    public long user_item_id; //部分接口需要此字段    数据接口拼接

    //新接口
    private String describe;  //世界内物品详情
    private int fold; //1折叠 0不折叠
    private String serial_number; //序列号
    private int usable; //0可用 1不可用
    private int bag_count; //容量
    private long value_id; //1反应堆 2手套 3钻头
    /**
     * item_type_id is separate from the type and category fields, and each of the three has its
     * own getter.
     */
    private int item_type_id;  //3皮肤
    private long works_id;


    public String getDomain_last_trade_price() {
        return domain_last_trade_price;
    }

    public int getDomain_platform_type() {
        return domain_platform_type;
    }

    public int getDomain_trade_times() {
        return domain_trade_times;
    }

    public long getDomain_id() {
        return domain_id;
    }

    public int getDomain_status() {
        return domain_status;
    }

    public int getFold() {
        return fold;
    }

    public String getDescribe() {
        return describe;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public int getUsable() {
        return usable;
    }

    public long getValue_id() {
        return value_id;
    }

    public long getWorks_id() {
        return works_id;
    }

    public String getCover_image() {
        return cover_image;
    }

    public String getDomain_name() {
        return domain_name;
    }

    public int getNum() {
        return num;
    }

    public boolean isSelect() {
        return select;
    }

    public boolean isPincou() {
        return pincou;
    }

    public void setPincou(boolean pincou) {
        this.pincou = pincou;
    }

    public int getItem_id() {
        return item_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setDomain_name(String domain_name) {
        this.domain_name = domain_name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }


    public int getItem_type_id() {
        return item_type_id;
    }

    public long getUser_item_id() {
        return user_item_id;
    }

    public int getType() {
        return type;
    }

    public int getCategory() {
        return category;
    }

    public long getGoodsId() {
        return goods_id;
    }

    public int getItemId() {
        return item_id;
    }

    public int getStatus() {
        return status;
    }

    public int getFlag() {
        return flag;
    }

    public boolean isPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(boolean placeholder) {
        this.placeholder = placeholder;
    }
}
