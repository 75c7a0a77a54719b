// Stand-in for the Umeng common SDK: process helpers.
package com.umeng.commonsdk.utils;

import android.app.Application;
import android.content.Context;

public class UMUtils {

    /** Whether this runs in the app's main process (the process named as the package). */
    public static boolean isMainProgress(Context context) {
        String process = Application.getProcessName();
        return process == null || process.equals(context.getPackageName());
    }
}
