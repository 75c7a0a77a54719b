// Stand-in for the Umeng Xiaomi push channel (org.android.agoo.xiaomi.MiPushRegistar): only on Xiaomi
// devices with the Xiaomi push service, which this host is not, so nothing is registered.
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {

    public static void register(Context context, String appId, String appKey, boolean checkDevice) {
    }
}
