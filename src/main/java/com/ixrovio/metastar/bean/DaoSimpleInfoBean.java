/*
 * Read-only view of a record with name, icon, cover, introduction, two domain fields and two
 * balance values; getters map the snake_case fields to camelCase names.
 */
package com.ixrovio.metastar.bean;

public class DaoSimpleInfoBean {
    /**
     * Balances stay strings, so any arithmetic needs a parse first, and nothing in this class
     * assigns them, leaving null unless reflection fills them.
     */
    private String account_meta_balance;
    private String bind_domain_id;
    private String cover_image;
    private String domain_name;
    private String icon;
    private long id;
    private String introduce;
    private String name;
    private String settlement_meta_balance;

    public String getAccountMetaBalance() {
        return account_meta_balance;
    }

    public String getBindDomainId() {
        return bind_domain_id;
    }

    public String getCoverImage() {
        return cover_image;
    }

    public String getDomainName() {
        return domain_name;
    }

    public String getIcon() {
        return icon;
    }

    public long getId() {
        return id;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getName() {
        return name;
    }

    public String getSettlementMetaBalance() {
        return settlement_meta_balance;
    }
}
