/*
 * Notice holding one content string, null when unset.
 */
package com.ixrovio.metastar.bean;

public class MyWorldNoticeBean {

    private String content;

    public String getContent() {
        return content;
    }
}
