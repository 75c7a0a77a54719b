// Stand-in for Umeng share: the share platforms' app keys (kept; nothing to send them to).
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<String, String> configs = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) {
        configs.put("weixin", appId);
    }

    public static void setWXFileProvider(String authority) {
        configs.put("weixin.provider", authority);
    }

    public static void setQQZone(String appId, String appKey) {
        configs.put("qq", appId);
    }

    public static void setQQFileProvider(String authority) {
        configs.put("qq.provider", authority);
    }
}
