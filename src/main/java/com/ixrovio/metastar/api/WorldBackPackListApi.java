/*
 * Backpack list request for one house: house_id and is_bind are set through chained setters and
 * sent as parameters to the path from getApi.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 获取用户背包数据，是否绑定设备
 */
public class WorldBackPackListApi implements IRequestApi {

    @Override
    @NonNull
    public String getApi() {
        return "v3.world/backPackList";
    }

    /**
     * A long that stays 0 when setHouseId is skipped.
     */
    private long house_id;
    /**
     * Integer flag, 0 when setIsBind is not called.
     */
    private int is_bind;

    public WorldBackPackListApi setHouseId(long house_id) {
        this.house_id = house_id;
        return this;
    }

    public WorldBackPackListApi setIsBind(int is_bind) {
        this.is_bind = is_bind;
        return this;
    }
}
