/*
 * Builds the v5.userDaily/save request from text, AI text, location (address, province, city,
 * area, coordinates, area code), file ids, type values and ids. Five of the six setters at the
 * bottom write fields that earlier setters also write, so whichever of each pair runs last decides
 * the value. Only is_ai has no setter in the first group.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class HomePublishApi implements IRequestApi {
    /**
     * Written only by setIsAi; when unset it stays 0.
     */
    private int is_ai;

    private String address;

    private String ai_content;

    private String area;

    private int area_code;

    private String city;

    private String content;

    private int data_type;

    private long expansion_type_id;

    /**
     * A String here, unlike the long file_id of HomeAiExtensionApi and HomePublishAiApi.
     */
    private String file_id;

    private long id;

    /**
     * lat and lng are Strings, so coordinates pass as text with no numeric check here.
     */
    private String lat;

    private String lng;

    private long parent_id;

    private String province;

    private String release_time;

    private int save_type;



    public HomePublishApi setAddress(String address) {
        this.address = address;
        return this;
    }

    public HomePublishApi setAiContent(String aiContent) {
        this.ai_content = aiContent;
        return this;
    }

    public HomePublishApi setArea(String area) {
        this.area = area;
        return this;
    }

    public HomePublishApi setAreaCode(int areaCode) {
        this.area_code = areaCode;
        return this;
    }

    public HomePublishApi setCity(String city) {
        this.city = city;
        return this;
    }

    public HomePublishApi setContent(String content) {
        this.content = content;
        return this;
    }

    public HomePublishApi setDataType(int dataType) {
        this.data_type = dataType;
        return this;
    }

    public HomePublishApi setExpansionTypeId(long expansionTypeId) {
        this.expansion_type_id = expansionTypeId;
        return this;
    }

    public HomePublishApi setFileId(String fileId) {
        this.file_id = fileId;
        return this;
    }

    public HomePublishApi setId(long id) {
        this.id = id;
        return this;
    }

    public HomePublishApi setLat(String lat) {
        this.lat = lat;
        return this;
    }

    public HomePublishApi setLng(String lng) {
        this.lng = lng;
        return this;
    }

    public HomePublishApi setParentId(long parentId) {
        this.parent_id = parentId;
        return this;
    }

    public HomePublishApi setProvince(String province) {
        this.province = province;
        return this;
    }

    public HomePublishApi setReleaseTime(String releaseTime) {
        this.release_time = releaseTime;
        return this;
    }

    public HomePublishApi setSaveType(int saveType) {
        this.save_type = saveType;
        return this;
    }

    @Override
    public @NonNull String getApi() {

        return "v5.userDaily/save";
    }

    /**
     * Writes data_type, the same field as setDataType; calling both keeps only the later value.
     */
    public HomePublishApi setType(int type) {
        this.data_type = type;
        return this;
    }

    /**
     * Assigns file_id just as setFileId does, and the later call wins.
     */
    public HomePublishApi setFileIds(String fileIds) {
        this.file_id = fileIds;
        return this;
    }

    /**
     * Stores into ai_content, overwriting whatever setAiContent set, and the reverse.
     */
    public HomePublishApi setExtension(String extension) {
        this.ai_content = extension;
        return this;
    }

    /**
     * Assigns area_code like setAreaCode; with setAdCode(5) then setAreaCode(7), area_code ends up
     * 7.
     */
    public HomePublishApi setAdCode(int adCode) {
        this.area_code = adCode;
        return this;
    }

    /**
     * Shares expansion_type_id with setExpansionTypeId, so the last of the two calls decides the
     * value.
     */
    public HomePublishApi setExtensionId(long extensionId) {
        this.expansion_type_id = extensionId;
        return this;
    }

    public HomePublishApi setIsAi(int isAi) {
        this.is_ai = isAi;
        return this;
    }
}
