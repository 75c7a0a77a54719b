/*
 * Pushes a game result for a dao app. The app and dao ids, a duration, a score and a uuid are set
 * by chained setters and go to the push path.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class DaoH5PushEvidenceApi implements IRequestApi {

    private String dao_app_id;//在线游戏ID
    private String dao_id;
    /**
     * A long, while score below is a String; this class converts neither and passes on whatever
     * the caller gives.
     */
    private long duration;//持续时间
    private String score;//积分
    private String uuid;

    public DaoH5PushEvidenceApi setDaoAppId(String dao_app_id) {
        this.dao_app_id = dao_app_id;
        return this;
    }

    public DaoH5PushEvidenceApi setDaoId(String dao_id) {
        this.dao_id = dao_id;
        return this;
    }

    public DaoH5PushEvidenceApi setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public DaoH5PushEvidenceApi setScore(String score) {
        this.score = score;
        return this;
    }

    public DaoH5PushEvidenceApi setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    @Override
    public @NonNull
    String getApi() {
        return "v4.evidence/push";
    }
}
