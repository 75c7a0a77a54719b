// Stand-in for the install-attribution SDK (openinstall; OpenInstall is its entry point).
// Install and wake-up parameters are matched by the SDK's server, which isn't here: the install
// query answers "no parameters" (null, once, on the main thread) and wake-ups report nothing.
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;

public class OpenInstall {
    private static boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }

    public static void getInstall(AppInstallAdapter listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> listener.onInstall(null));
    }

    /** True when the intent is a wake-up link this SDK handles; none is. */
    public static boolean getWakeUp(Intent intent, AppWakeUpAdapter listener) {
        return false;
    }
}
