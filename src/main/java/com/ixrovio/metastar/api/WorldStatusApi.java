/*
 * Parameterless request for v2.world/userState. The object carries nothing but the endpoint path.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * desc : 世界用户状态
 */
public class WorldStatusApi implements IRequestApi {

    @NonNull
    @Override
    public String getApi() {
        return "v2.world/userState";
    }

}
