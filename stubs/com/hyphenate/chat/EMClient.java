// Stand-in for the Hyphenate (Easemob) chat SDK: the client. No chat server: sign-in is accepted and
// everything else is kept in memory by the managers.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMUserInfoManager userInfoManager = new EMUserInfoManager();
    private Context context;
    private EMOptions options;
    private volatile String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.options = options;
    }

    public Context getContext() {
        return context;
    }

    public EMOptions getOptions() {
        return options;
    }

    public void loginWithToken(String username, String token, EMCallBack callback) {
        if (username == null || username.isEmpty() || token == null || token.isEmpty()) {
            if (callback != null) callback.onError(101, "Invalid user name or token");
            return;
        }
        currentUser = username;
        if (callback != null) callback.onSuccess();
    }

    /**
     * unbindToken is ignored here; the real client uses it to unbind the device's push token.
     */
    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        if (callback != null) callback.onSuccess();
    }

    public boolean isLoggedIn() {
        return currentUser != null;
    }

    /**
     * Mirrors isLoggedIn here; the real client reports its live link to the chat server.
     */
    public boolean isConnected() {
        return currentUser != null;
    }

    /** The signed-in user's id; "" when nobody is signed in. */
    public String getCurrentUser() {
        return currentUser != null ? currentUser : "";
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMUserInfoManager userInfoManager() {
        return userInfoManager;
    }
}
