// Stand-in for the Hyphenate (Easemob) chat SDK: file checks on a Uri (file:// or a plain path; content:// through the resolver).
package com.hyphenate.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;

public class UriUtils {

    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) return "";
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath() != null ? uri.getPath() : "";
        }
        return uri.toString();
    }

    public static boolean isFileExistByUri(Context context, Uri uri) {
        if (uri == null) return false;
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath() != null && new File(uri.getPath()).isFile();
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in != null;
        } catch (Exception e) {
            return false;
        }
    }
}
