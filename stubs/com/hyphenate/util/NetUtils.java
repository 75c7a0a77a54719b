// Stand-in for the Hyphenate (Easemob) chat SDK: network state, read from the platform's ConnectivityManager.
package com.hyphenate.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

    public enum Types { NONE, WIFI, MOBILE, ETHERNET, OTHERS }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean hasNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static Types getNetworkTypes(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) return Types.NONE;
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return Types.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return Types.MOBILE;
            case ConnectivityManager.TYPE_ETHERNET:
                return Types.ETHERNET;
            default:
                return Types.OTHERS;
        }
    }
}
