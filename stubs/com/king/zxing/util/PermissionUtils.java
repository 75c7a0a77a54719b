// Stand-in for ZXingLite (com.king.zxing.util.PermissionUtils): runtime permissions through the platform.
package com.king.zxing.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {

    public static boolean checkPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        activity.requestPermissions(new String[]{permission}, requestCode);
    }

    public static boolean requestPermissionsResult(String permission, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (permission.equals(permissions[i])) return grantResults[i] == PackageManager.PERMISSION_GRANTED;
        }
        return false;
    }
}
