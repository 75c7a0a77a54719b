/*
 * Lists seller-show entries from v4.userDataCast/list. Results can be filtered by title, type,
 * other_status and a user domain id, sorted by an orderby name/value pair, and paged by limit and
 * page. Each field is filled by a setter that returns this and is read by name as a request
 * parameter. Int and long fields hold 0 until set, and the strings stay null.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * desc : YData: 卖家秀列表
 */
public class YDataCastPackageApi implements IRequestApi {

    private int limit;
    public YDataCastPackageApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    /**
     * The sort field and its direction are free-form Strings. This class checks neither, so they
     * reach the server exactly as given.
     */
    private String orderby_name;
    public YDataCastPackageApi setOrderbyName(String orderbyName) {
        this.orderby_name = orderbyName;
        return this;
    }

    private String orderby_val;
    public YDataCastPackageApi setOrderbyVal(String orderbyVal) {
        this.orderby_val = orderbyVal;
        return this;
    }

    private int other_status;
    public YDataCastPackageApi setOtherStatus(int otherStatus) {
        this.other_status = otherStatus;
        return this;
    }

    private int page;
    public YDataCastPackageApi setPage(int page) {
        this.page = page;
        return this;
    }

    private String title;
    public YDataCastPackageApi setTitle(String title) {
        this.title = title;
        return this;
    }

    private String type;
    public YDataCastPackageApi setType(String type) {
        this.type = type;
        return this;
    }

    private long user_domain_id;
    public YDataCastPackageApi setUserDomainId(long userDomainId) {
        this.user_domain_id = userDomainId;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.userDataCast/list";
    }
}
