/*
 * Builds the v5.daoChannels/updateNotice request from a dao id, a channel id, content text and an
 * imgs string. setImgs and setImages both write imgs, so whichever runs last decides the images
 * sent.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class DaoChannelPublishApi implements IRequestApi {

    private long channels_id;
    private String content;
    private long dao_id;
    private String imgs;

    @Override
    @NonNull
    public String getApi() {
        return "v5.daoChannels/updateNotice";
    }

    public DaoChannelPublishApi setChannelsId(long channelsId) {
        this.channels_id = channelsId;
        return this;
    }

    public DaoChannelPublishApi setContent(String content) {
        this.content = content;
        return this;
    }

    public DaoChannelPublishApi setDaoId(long daoId) {
        this.dao_id = daoId;
        return this;
    }

    public DaoChannelPublishApi setImgs(String imgs) {
        this.imgs = imgs;
        return this;
    }

    /**
     * Alias of setImgs: calling setImgs(a) and then setImages(b) leaves imgs equal to b.
     */
    public DaoChannelPublishApi setImages(String images) {
        this.imgs = images;
        return this;
    }
}
