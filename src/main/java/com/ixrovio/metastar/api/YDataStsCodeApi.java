/*
 * Parameterless request for v1.upload/getStsCode. The object holds nothing but the endpoint path.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * desc : YData: 上传的sts码获取
 */
public class YDataStsCodeApi implements IRequestApi {
    @NonNull
    @Override
    public String getApi() {
        return "v1.upload/getStsCode";
    }
}
