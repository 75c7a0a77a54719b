/*
 * Carries the fields for creating a new entry on the v5.dao/createDao path. Each setter stores one
 * value and returns this, so the call site can chain them. Fields that are never set stay null.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 创建授权
 */
public class DaoCreatApi implements IRequestApi {

    private String name;//授权名称
    private String dao_type;//授权类型
    private String icon;//封面
    private String introduce;//授权介绍
    /**
     * Kept apart from icon; the trailing comment calls it the horizontal cover.
     */
    private String cover_image;//横向封面

    public DaoCreatApi setCoverImage(String cover_image) {
        this.cover_image = cover_image;
        return this;
    }

    public DaoCreatApi setDaoType(String dao_type) {
        this.dao_type = dao_type;
        return this;
    }

    public DaoCreatApi setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public DaoCreatApi setIntroduce(String introduce) {
        this.introduce = introduce;
        return this;
    }

    public DaoCreatApi setName(String name) {
        this.name = name;
        return this;
    }

    @Override
    public @NonNull
    String getApi() {
        return "v5.dao/createDao";
    }
}
