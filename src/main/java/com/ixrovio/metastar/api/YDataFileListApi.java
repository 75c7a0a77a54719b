/*
 * Lists or searches files at v4.userFile/list. The request takes a folder id, file type, cast id,
 * name filter, an orderby pair, and limit and page for paging. Two pairs of setters share a field:
 * setFileType and setType both write file_type, and setCastId and setId both write cast_id.
 * Whichever setter of a pair runs last decides what is sent.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * desc : YData: 文件列表 ( 包含搜索 )
 */
public class YDataFileListApi implements IRequestApi {

    private String cast_id;
    public YDataFileListApi setCastId(String castId) {
        this.cast_id = castId;
        return this;
    }

    private int file_type;
    public YDataFileListApi setFileType(int fileType) {
        this.file_type = fileType;
        return this;
    }

    private long folder_id;
    public YDataFileListApi setFolderId(long folderId) {
        this.folder_id = folderId;
        return this;
    }

    private int limit;
    public YDataFileListApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    private String name;
    public YDataFileListApi setName(String name) {
        this.name = name;
        return this;
    }

    private String orderby_name;
    public YDataFileListApi setOrderbyName(String orderbyName) {
        this.orderby_name = orderbyName;
        return this;
    }

    private String orderby_val;
    public YDataFileListApi setOrderbyVal(String orderbyVal) {
        this.orderby_val = orderbyVal;
        return this;
    }

    private int page;
    public YDataFileListApi setPage(int page) {
        this.page = page;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.userFile/list";
    }

    /**
     * Writes file_type, the same field as setFileType. For example, setFileType(1).setType(3)
     * sends 3.
     */
    public YDataFileListApi setType(int type) {
        this.file_type = type;
        return this;
    }

    /**
     * Writes cast_id, the same field as setCastId, so this call overwrites any earlier cast id.
     */
    public YDataFileListApi setId(String id) {
        this.cast_id = id;
        return this;
    }
}
