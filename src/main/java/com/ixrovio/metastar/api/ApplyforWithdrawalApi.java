/*
 * Builds the v2.userWithdrawal/getNewStatus request, whose only parameter is an int type set
 * through a chained setter.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class ApplyforWithdrawalApi implements IRequestApi {

    private int type;

    @Override
    @NonNull
    public String getApi() {
        return "v2.userWithdrawal/getNewStatus";
    }

    public ApplyforWithdrawalApi setType(int type) {
        this.type = type;
        return this;
    }
}
