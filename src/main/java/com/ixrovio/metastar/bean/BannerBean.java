/*
 * A banner entry that the XBanner library can show through its BaseBannerInfo interface:
 * getXBannerUrl supplies the image and getXBannerTitle the title. It also carries share text and
 * icon, a link, a type and a nested BannerSonBean.
 */
package com.ixrovio.metastar.bean;

import com.stx.xhb.xbanner.entity.BaseBannerInfo;

import java.io.Serializable;

public class BannerBean implements BaseBannerInfo, Serializable {

    private String icon_url;
    private String name;
    /**
     * is_share is an int, not a boolean, so callers compare it to a number; it defaults to 0.
     */
    private int is_share;
    private String share_icon;
    private String share_title;
    private String share_descri;
    private String href;
    private int type;
    private String describe;
    /**
     * BannerSonBean is Serializable, so a banner holding one can be serialized whole; typeObj has
     * a getter but no setter.
     */
    private BannerSonBean typeObj;

    public BannerSonBean getTypeObj() {
        return typeObj;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public void setShare_icon(String share_icon) {
        this.share_icon = share_icon;
    }

    public void setShare_descri(String share_descri) {
        this.share_descri = share_descri;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIs_share() {
        return is_share;
    }

    public String getShare_descri() {
        return share_descri;
    }

    public String getHref() {
        return href;
    }

    public String getShare_icon() {
        return share_icon;
    }

    public String getShare_title() {
        return share_title;
    }

    public int getType() {
        return type;
    }

    public void setHref(String href) {
        this.href = href;
    }

    /**
     * Returns icon_url typed as Object, as the interface asks, so a null icon_url is returned as
     * null.
     */
    @Override
    public Object getXBannerUrl() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    /**
     * Returns name, the same value as getName, so setName changes the banner title too.
     */
    @Override
    public String getXBannerTitle() {
        return name;
    }

    public String getName() {
        return name;
    }


}
