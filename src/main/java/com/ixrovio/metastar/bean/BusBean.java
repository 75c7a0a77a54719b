/*
 * Carries one event payload with a type, a text code, an untyped msg, an unread count and two
 * positions, all mutable. Senders set only the fields they need and receivers read them back. The
 * alias methods write to the same fields as the main setters, so two names can overwrite each
 * other.
 */
package com.ixrovio.metastar.bean;

public class BusBean {

    private String code;
    private String collect_code;
    /**
     * Typed as Object so any value fits; a reader must cast it, and a cast to the wrong type
     * throws ClassCastException.
     */
    private Object msg;
    private int type;
    private int unreadCount;
    /**
     * Both positions default to 0, which is also a valid index, so an unset position looks the
     * same as position 0; nothing checks their range.
     */
    private int parPosition;
    private int sonPosition;

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setParPosition(int parPosition) {
        this.parPosition = parPosition;
    }

    public void setSonPosition(int sonPosition) {
        this.sonPosition = sonPosition;
    }

    public int getParPosition() {
        return parPosition;
    }

    public int getSonPosition() {
        return sonPosition;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public Object getMsg() {
        return msg;
    }

    public String getCollect_code() {
        return collect_code;
    }

    public void setCollect_code(String collect_code) {
        this.collect_code = collect_code;
    }

    // Names some senders and receivers use. A text payload (a "start,end" range, an area code, a
    // list type) travels in code; a date travels in msg, and getData reads that msg.

    public void setContent(String content) {
        // setContent and setData both write code, so the last call wins: setCode("x") then
        // setData("3,9") leaves getCode() returning "3,9".
        this.code = content;
    }

    public void setData(String data) {
        this.code = data;
    }

    public void setDate(String date) {
        this.msg = date;
    }

    /**
     * Same field as getMsg: after setDate("d") it returns that String typed as Object.
     */
    public Object getData() {
        return msg;
    }
}
