/*
 * Carries a request with a code, user id, house, work type, target and a list of robot ids, plus
 * three text fields. Only code can be read back. Every other field can only be written through
 * setters, and setUid and setUserId both write the same uid field, so the later call wins.
 */
package com.ixrovio.metastar.bean.world;

public class RequestDev2Bean {
    private String extra;
    private String position;
    private String content;

    /**
     * uid : 123456
     * houseId : 123
     * workType : 2
     * targetId : 123
     * robotIds : [1234,12345,123456]
     */

    private int code;

    private long uid;
    private long houseId;
    private int workType;
    private long targetId;
    private long[] robotIds;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setHouseId(long houseId) {
        this.houseId = houseId;
    }

    /**
     * Keeps the caller's array object rather than a copy, so later changes to that array show up
     * here.
     */
    public void setRobotIds(long[] robotIds) {
        this.robotIds = robotIds;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }

    public void setUserId(long uid) {
        this.uid = uid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
