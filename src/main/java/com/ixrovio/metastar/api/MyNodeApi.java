/*
 * Parameterless request whose only content is the v3.nodeSystemInfo/myNode endpoint path.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class MyNodeApi implements IRequestApi {
    @NonNull
    @Override
    public String getApi() {
        return "v3.nodeSystemInfo/myNode";
    }
}
