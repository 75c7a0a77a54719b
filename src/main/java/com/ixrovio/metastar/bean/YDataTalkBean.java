package com.ixrovio.metastar.bean;

import java.io.Serializable;

/**
 * One line of an AI or DAO chat kept as a talk record (saved as a JSON file and sent as a
 * serializable extra); file_id comes back from the upload of such a record.
 */
public class YDataTalkBean implements Serializable {
    private String userId;
    private long timeStamp;
    private String text;
    private int direction;
    private long file_id;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public long getFile_id() {
        return file_id;
    }
}
