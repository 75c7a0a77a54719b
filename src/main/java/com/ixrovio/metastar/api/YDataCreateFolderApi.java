/*
 * Creates a folder at v4.userFile/createFolder from a name and a parent folder id. parent_id is a
 * long that stays 0 unless setParentId is called.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * desc : YData: 创建文件夹
 */
public class YDataCreateFolderApi implements IRequestApi {

    private String name;

    public YDataCreateFolderApi setName(String name) {
        this.name = name;
        return this;
    }

    private long parent_id;

    public YDataCreateFolderApi setParentId(long parentId) {
        this.parent_id = parentId;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.userFile/createFolder";
    }
}
