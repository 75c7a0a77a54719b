/*
 * Thin static forward to ClickThrottle.isFastClick with the caller's interval. The private
 * constructor prevents instances.
 */
package com.ixrovio.metastar.util;

import app.util.ClickThrottle;

/**
 * 防重复点击（与 app.util.ClickThrottle 共用同一个计时）。
 */
public final class ClickUtils {

    private ClickUtils() {
    }

    public static boolean isFastClick(long interval) {
        return ClickThrottle.isFastClick(interval);
    }
}
