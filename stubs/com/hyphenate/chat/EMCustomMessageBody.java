// Stand-in for the Hyphenate (Easemob) chat SDK: custom message body (an event name and string parameters).
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMCustomMessageBody extends EMMessageBody {
    private String event;
    private Map<String, String> params = new HashMap<>();

    public EMCustomMessageBody(String event) {
        this.event = event;
    }

    public String event() {
        return event;
    }

    public void event(String event) {
        this.event = event;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params != null ? params : new HashMap<>();
    }
}
