/*
 * Saves a seller-show entry through v4.userDataCast/save. The request carries title, description,
 * tags, location, images, file ids, a show_friend flag and two linked long ids. The setters only
 * store values and chain, and nothing here checks that required fields were set before sending.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * desc : YData: 卖家秀保存
 */
public class YDataCastSaveApi implements IRequestApi {

    private long daily_ai_extension_id;
    public YDataCastSaveApi setDailyAiExtensionId(long dailyAiExtensionId) {
        this.daily_ai_extension_id = dailyAiExtensionId;
        return this;
    }

    private long daily_id;
    public YDataCastSaveApi setDailyId(long dailyId) {
        this.daily_id = dailyId;
        return this;
    }

    private String describe;
    public YDataCastSaveApi setDescribe(String describe) {
        this.describe = describe;
        return this;
    }

    /**
     * file_ids and images are single Strings. A multi-item selection must therefore be joined into
     * one string by the caller before it is set.
     */
    private String file_ids;
    public YDataCastSaveApi setFileIds(String fileIds) {
        this.file_ids = fileIds;
        return this;
    }

    private String images;
    public YDataCastSaveApi setImages(String images) {
        this.images = images;
        return this;
    }

    private String location;
    public YDataCastSaveApi setLocation(String location) {
        this.location = location;
        return this;
    }

    private int show_friend;
    public YDataCastSaveApi setShowFriend(int showFriend) {
        this.show_friend = showFriend;
        return this;
    }

    private String tags;
    public YDataCastSaveApi setTags(String tags) {
        this.tags = tags;
        return this;
    }

    private String title;
    public YDataCastSaveApi setTitle(String title) {
        this.title = title;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.userDataCast/save";
    }
}
