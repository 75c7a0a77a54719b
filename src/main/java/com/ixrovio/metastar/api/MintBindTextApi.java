/*
 * Parameterless request that only names the v3.UserDomainName/bindText endpoint.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class MintBindTextApi implements IRequestApi {
    @NonNull
    @Override
    public String getApi() {
        return "v3.UserDomainName/bindText";
    }
}
