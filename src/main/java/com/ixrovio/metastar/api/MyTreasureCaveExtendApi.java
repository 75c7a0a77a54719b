/*
 * Paged listing at v1.collectWorks/list for a works id and a user domain id, narrowed by a prop
 * type. Each setter returns this, so a request can be built in one chain.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class MyTreasureCaveExtendApi implements IRequestApi {

    private int limit;
    private int page;
    /**
     * prop_type is an int here, whereas MyTreasureCaveApi holds its pattern_type as a string.
     */
    private int prop_type;
    private long user_domain_id;
    private long works_id;

    public MyTreasureCaveExtendApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public MyTreasureCaveExtendApi setPage(int page) {
        this.page = page;
        return this;
    }

    public MyTreasureCaveExtendApi setPropType(int prop_type) {
        this.prop_type = prop_type;
        return this;
    }

    public MyTreasureCaveExtendApi setUserDomainId(long user_domain_id) {
        this.user_domain_id = user_domain_id;
        return this;
    }

    public MyTreasureCaveExtendApi setWorksId(long works_id) {
        this.works_id = works_id;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v1.collectWorks/list";
    }
}
