/*
 * Prices a selection of files and folders via v4.userDataCast/getPrice. Like the delete request,
 * it sends file ids and folder ids as two separate Strings, each holding the joined ids.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * desc : YData: 获取文件 / 文件夹价格
 */
public class YDataGetPriceFileApi implements IRequestApi {

    private String file_ids;
    public YDataGetPriceFileApi setFileIds(String fileIds) {
        this.file_ids = fileIds;
        return this;
    }

    private String folder_ids;
    public YDataGetPriceFileApi setFolderIds(String folderIds) {
        this.folder_ids = folderIds;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.userDataCast/getPrice";
    }
}
