/*
 * Request description for saving a DAO's basic settings: callers chain the setters to fill the
 * name, icon, cover image, openness flag, id and introduction, and the request library takes the
 * path from getApi. Each setter only stores its argument and returns the same object, so unset
 * strings stay null and unset numbers stay 0.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * @describe DAO基本信息修改
 */
public class DaoManagerApi implements IRequestApi {

    private String name;
    private String icon;
    private String cover_image;
    private int is_open;
    private long dao_id;
    private String introduce;

    public DaoManagerApi setCoverImage(String coverImage) {
        this.cover_image = coverImage;
        return this;
    }

    public DaoManagerApi setDaoId(long daoId) {
        this.dao_id = daoId;
        return this;
    }

    public DaoManagerApi setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public DaoManagerApi setIntroduce(String introduce) {
        this.introduce = introduce;
        return this;
    }

    public DaoManagerApi setIsOpen(int isOpen) {
        this.is_open = isOpen;
        return this;
    }

    public DaoManagerApi setName(String name) {
        this.name = name;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.metaDao/saveDao";
    }
}
