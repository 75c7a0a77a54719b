/*
 * Callback that delivers a chat SDK EMMessage together with an int type code.
 */
package app.ui.common;

import com.hyphenate.chat.EMMessage;

public interface MessageCallback {

    void onMessage(int type, EMMessage message);
}
