// Stand-in for Filament utils (com.google.android.filament.utils.Utils): loads the native libraries, of which the JVM host has none.
package com.google.android.filament.utils;

public class Utils {
    private static boolean initialized;

    public static void init() {
        initialized = true;
    }
}
