// Stand-in for PictureSelector's PictureFileUtils (com.luck.picture.lib.tools.PictureFileUtils): the file path
// behind a file:// or content:// Uri (or a plain path).
package com.luck.picture.lib.tools;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public final class PictureFileUtils {
    private PictureFileUtils() {
    }

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme())) {
            try (Cursor c = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (c != null && c.moveToFirst()) {
                    return c.getString(0);
                }
            } catch (RuntimeException ignored) {
                // No data column: fall through.
            }
        }
        return uri.getPath();
    }
}
