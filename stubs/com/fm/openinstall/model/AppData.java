// Stand-in for the install-attribution SDK (openinstall): the parameters an
// install or a wake-up link carried (channel code and a JSON data string).
package com.fm.openinstall.model;

public class AppData {
    private final String channel;
    private final String data;

    public AppData(String channel, String data) {
        this.channel = channel;
        this.data = data;
    }

    public String getChannel() {
        return channel;
    }

    public String getData() {
        return data;
    }
}
