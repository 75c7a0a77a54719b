// Stand-in for Umeng push: result of setting or deleting an alias.
package com.umeng.message.api;

public interface UPushAliasCallback {
    void onMessage(boolean success, String message);
}
