/*
 * Orders extra file space via v2.order/userFileSpace. The order is described by an int pay_type,
 * an int size and a year_num count, each filled by a chained setter and sent under its field name.
 * Any value left unset goes out as 0.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * desc : YData: 空间扩容
 */
public class YDataUserFileSpaceApi implements IRequestApi {

    private int pay_type;
    public YDataUserFileSpaceApi setPayType(int payType) {
        this.pay_type = payType;
        return this;
    }

    private int size;
    public YDataUserFileSpaceApi setSize(int size) {
        this.size = size;
        return this;
    }

    private int year_num;
    public YDataUserFileSpaceApi setYearNum(int yearNum) {
        this.year_num = yearNum;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v2.order/userFileSpace";
    }
}
