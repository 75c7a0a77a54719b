// Stand-in for ZXingLite (com.king.zxing.util.BitMapUtil): saving bitmaps and finding a picked picture's file.
package com.king.zxing.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitMapUtil {

    /** Writes the bitmap as a JPEG (quality 100) into the file, making its folder. */
    public static boolean saveBitmapFile(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) return false;
        File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            LogUtils.w("saveBitmapFile: " + e.getMessage());
            return false;
        }
    }

    public static String getPicturePathFromUri(Context context, Uri uri) {
        if (uri == null) return null;
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) return cursor.getString(index);
            }
        } catch (RuntimeException e) {
            LogUtils.w("getPicturePathFromUri: " + e.getMessage());
        }
        return null;
    }
}
