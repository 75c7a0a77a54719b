// Stand-in for the Umeng common SDK (com.umeng.commonsdk.UMConfigure): set-up of the Umeng services
// (no Umeng server here: the settings are only kept).
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    private static boolean logEnabled;
    private static boolean policyGranted;
    private static boolean initialized;

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        initialized = policyGranted;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
        policyGranted = granted;
    }

    public static boolean isInit() {
        return initialized;
    }
}
