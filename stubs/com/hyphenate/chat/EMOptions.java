// Stand-in for the Hyphenate (Easemob) chat SDK: client options.
package com.hyphenate.chat;

public class EMOptions {
    private String appKey;
    private boolean autoLogin = true;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public boolean getAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }
}
