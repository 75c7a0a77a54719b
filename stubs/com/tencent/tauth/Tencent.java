// Stand-in for the QQ open SDK (com.tencent.tauth.Tencent): the privacy consent flag (QQ is not installed here).
package com.tencent.tauth;

public class Tencent {
    private static boolean permissionGranted;

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    public static boolean isPermissionGranted() {
        return permissionGranted;
    }
}
