/*
 * Parameterless request for v4.userFile/getZoneSize. It only supplies the endpoint path.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * desc : YData: 文件空间大小
 */
public class YDataSpaceSizeApi implements IRequestApi {
    @NonNull
    @Override
    public String getApi() {
        return "v4.userFile/getZoneSize";
    }
}
