// Stand-in for Umeng push: one pushed message.
package com.umeng.message.entity;

public class UMessage {
    public String msg_id;
    public String title;
    public String text;
    public String ticker;
    public String custom;
    public String url;
    public String activity;
    public String after_open;
    public int builder_id;
}
