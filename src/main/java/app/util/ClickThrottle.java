/*
 * Tracks click timing in static fields under the class lock. Each public call first checks that
 * the stored times belong to the current application instance and resets them if not. isFastClick
 * and isAllowed keep separate timestamps, so they do not affect each other.
 */
package app.util;

import android.os.SystemClock;

import com.ixrovio.metastar.app.AppApplication;

/**
 * 防止重复点击：两次点击的间隔小于给定毫秒数时视为快速点击。
 */
public final class ClickThrottle {

    /** isAllowed() 用的间隔（返回键两次退出）。 */
    private static final long EXIT_INTERVAL = 2000L;

    private static long lastClickTime;
    private static long lastAllowedTime;
    /** 记下的点击属于哪个应用实例：换了实例（新进程）就从头算。 */
    private static AppApplication owner;

    private ClickThrottle() {
    }

    /**
     * 距上次点击不足 interval 毫秒时返回 true；否则记下这次点击并返回 false。
     */
    public static synchronized boolean isFastClick(long interval) {
        forgetOtherRuns();
        long now = SystemClock.elapsedRealtime();
        // A rejected click does not update the stored time, so the interval runs from the last
        // accepted click. With 500 ms, clicks at 1000, 1300 and 1600 give false, true, false.
        if (lastClickTime != 0 && now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * 两秒内的第二次调用返回 true（放行），第一次只记下时间并返回 false。
     */
    public static synchronized boolean isAllowed() {
        forgetOtherRuns();
        long now = SystemClock.elapsedRealtime();
        if (lastAllowedTime != 0 && now - lastAllowedTime < EXIT_INTERVAL) {
            // Resetting to 0 means a third quick call starts a new pair instead of passing again.
            lastAllowedTime = 0;
            return true;
        }
        lastAllowedTime = now;
        return false;
    }

    private static void forgetOtherRuns() {
        if (owner != AppApplication.getInstance()) {
            owner = AppApplication.getInstance();
            lastClickTime = 0;
            lastAllowedTime = 0;
        }
    }
}
