/*
 * Holds one topic used as a banner item: an id, a type, a title, an icon source, a link, a file
 * type code, and a share title, icon and description. It implements the xbanner library's
 * BaseBannerInfo, so the banner reads the image from getXBannerUrl and the caption from
 * getXBannerTitle.
 */
package com.ixrovio.metastar.bean;

import com.stx.xhb.xbanner.entity.BaseBannerInfo;

public class TopicBean implements BaseBannerInfo {
    private long id;
    private int type;
    private String title;
    private String icon_src;
    private String href;
    private int multi_format_file_type;
    private String share_title;
    private String share_icon;
    private String share_descri;

    /**
     * Returns icon_src as an Object, so the banner receives this String, or null if the field was
     * never filled.
     */
    @Override
    public Object getXBannerUrl() {
        return icon_src;
    }

    public String getHref() {
        return href;
    }

    public long getId() {
        return id;
    }

    public int getMulti_format_file_type() {
        return multi_format_file_type;
    }

    public String getIcon_src() {
        return icon_src;
    }

    @Override
    public String getXBannerTitle() {
        return title;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getShare_descri() {
        return share_descri;
    }

    public String getShare_icon() {
        return share_icon;
    }

    public String getShare_title() {
        return share_title;
    }
}
