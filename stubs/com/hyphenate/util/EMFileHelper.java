// Stand-in for the Hyphenate (Easemob) chat SDK: file sizes of paths or Uris.
package com.hyphenate.util;

import android.net.Uri;

import java.io.File;

public class EMFileHelper {
    private static final EMFileHelper INSTANCE = new EMFileHelper();

    public static EMFileHelper getInstance() {
        return INSTANCE;
    }

    public long getFileLength(String path) {
        if (path == null) return 0;
        if (path.startsWith("file:")) return getFileLength(Uri.parse(path));
        File file = new File(path);
        return file.isFile() ? file.length() : 0;
    }

    public long getFileLength(Uri uri) {
        return uri == null || uri.getPath() == null ? 0 : getFileLength(uri.getPath());
    }
}
