// Stand-in for the Baidu map SDK (com.baidu.mapapi.SDKInitializer): set-up, refused until the privacy terms are agreed.
package com.baidu.mapapi;

import android.content.Context;

import com.baidu.mapapi.common.BaiduMapSDKException;

public class SDKInitializer {
    private static boolean agreePrivacy;
    private static boolean initialized;

    public static void setAgreePrivacy(Context context, boolean agree) {
        agreePrivacy = agree;
    }

    public static void initialize(Context context) throws BaiduMapSDKException {
        if (!agreePrivacy) throw new BaiduMapSDKException("not agree privacyMode, please invoke SDKInitializer.setAgreePrivacy(Context, boolean) function");
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
