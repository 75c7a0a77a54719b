/*
 * Read-only holder for one log entry's nickname, content and create_time, all kept as strings.
 */
package com.ixrovio.metastar.bean;

public class DaoManagerLogBean {
    private String nickname, content, create_time;

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getNickname() {
        return nickname;
    }
}
