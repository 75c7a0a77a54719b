// Stand-in for Tencent MMKV (com.tencent.mmkv.MMKV): a key-value store kept in the platform's
// SharedPreferences, one preferences file per MMKV id, so values survive reopening.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.Set;

public class MMKV {
    private static final String DEFAULT_ID = "mmkv.default";
    private static Context appContext;

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * MMKV loads its native library here and sets up this folder. This stub only keeps the
     * application context and returns the path without creating the folder.
     */
    public static String initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return new File(appContext.getFilesDir(), "mmkv").getAbsolutePath();
    }

    public static MMKV mmkvWithID(String mmapID) {
        if (appContext == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        return new MMKV(appContext.getSharedPreferences(mmapID, Context.MODE_PRIVATE));
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID(DEFAULT_ID);
    }

    public boolean encode(String key, String value) {
        // MMKV writes into a memory-mapped file. Here each encode instead commits the whole
        // preferences file synchronously on the calling thread, and returns whether that write
        // succeeded.
        return prefs.edit().putString(key, value).commit();
    }

    public boolean encode(String key, int value) {
        return prefs.edit().putInt(key, value).commit();
    }

    public boolean encode(String key, long value) {
        return prefs.edit().putLong(key, value).commit();
    }

    public boolean encode(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }

    public boolean encode(String key, float value) {
        return prefs.edit().putFloat(key, value).commit();
    }

    public boolean encode(String key, Set<String> value) {
        return prefs.edit().putStringSet(key, value).commit();
    }

    // A value stored under another type answers the default, as a missing key does.
    private <T> T read(String key, T defaultValue, Class<T> type) {
        Object value = prefs.getAll().get(key);
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }

    public String decodeString(String key) {
        return read(key, null, String.class);
    }

    public String decodeString(String key, String defaultValue) {
        return read(key, defaultValue, String.class);
    }

    public int decodeInt(String key) {
        return read(key, 0, Integer.class);
    }

    public int decodeInt(String key, int defaultValue) {
        return read(key, defaultValue, Integer.class);
    }

    public long decodeLong(String key) {
        return read(key, 0L, Long.class);
    }

    public long decodeLong(String key, long defaultValue) {
        return read(key, defaultValue, Long.class);
    }

    public boolean decodeBool(String key) {
        return read(key, false, Boolean.class);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return read(key, defaultValue, Boolean.class);
    }

    public float decodeFloat(String key, float defaultValue) {
        return read(key, defaultValue, Float.class);
    }

    public boolean containsKey(String key) {
        return prefs.contains(key);
    }

    public void removeValueForKey(String key) {
        prefs.edit().remove(key).commit();
    }

    public void clearAll() {
        prefs.edit().clear().commit();
    }
}
