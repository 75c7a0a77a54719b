// Stand-in for ZXingLite (com.king.zxing.util.LogUtils): debug log through android.util.Log.
package com.king.zxing.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "ZXingLite";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}
