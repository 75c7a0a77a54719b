/*
 * Lists folders under one parent from v4.userFile/folderList. It sorts by an orderby name and
 * value pair. parent_id stays 0 when setParentId is not called, and the two sort Strings stay
 * null.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * desc : YData: 文件夹列表
 */
public class YDataFolderListApi implements IRequestApi {

    private String orderby_name;

    public YDataFolderListApi setOrderbyName(String orderbyName) {
        this.orderby_name = orderbyName;
        return this;
    }

    private String orderby_val;

    public YDataFolderListApi setOrderbyVal(String orderbyVal) {
        this.orderby_val = orderbyVal;
        return this;
    }

    private long parent_id;

    public YDataFolderListApi setParentId(long parentId) {
        this.parent_id = parentId;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.userFile/folderList";
    }
}
