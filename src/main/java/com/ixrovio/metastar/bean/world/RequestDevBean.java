/*
 * Carries a code, user id, target id and list of robot ids. Only code can be read back, and setUid
 * and setUserId both write the same uid.
 */
package com.ixrovio.metastar.bean.world;

public class RequestDevBean {
    private long targetId;

    /**
     * uid : 123456
     * robotIds : [1234,12345,123456]
     */

    private int code;
    private long uid;
    private long[] robotIds;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Keeps the caller's array object itself, not a copy.
     */
    public void setRobotIds(long[] robotIds) {
        this.robotIds = robotIds;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public void setUserId(long uid) {
        this.uid = uid;
    }
}
