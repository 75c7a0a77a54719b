/*
 * Picks the app cache directory, preferring the external cache and falling back to the internal
 * one. It also offers path checks, recursive listing and deletion, file creation, and video
 * thumbnails stored in that directory. Several methods are aliases that delegate to one
 * implementation, so behaviour changes belong in the delegated method. getVideoThumbPath writes
 * into the same directory that getCachePath returns.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 缓存目录与缓存文件的小工具：外部缓存目录可用时用它，否则用内部缓存目录。
 */
public final class CacheUtils {

    private CacheUtils() {
    }

    public static File getCacheDirectory(Context context) {
        // getExternalCacheDir returns null when external storage is unavailable, and in that case
        // the internal cache directory is used instead.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir;
    }

    public static String getCachePath(Context context) {
        return getCacheDirectory(context).getAbsolutePath();
    }

    public static String getCacheDir(Context context) {
        return getCachePath(context);
    }

    public static String getCacheDirPath(Context context) {
        return getCachePath(context);
    }

    public static String getCacheRoot(Context context) {
        return getCachePath(context);
    }

    public static boolean isFileExists(File file) {
        // A directory at the path counts as absent here; only a regular file passes.
        return file != null && file.exists() && file.isFile();
    }

    public static boolean isFile(File file) {
        return isFileExists(file);
    }

    public static boolean exists(String path) {
        return isExistingPath(path);
    }

    public static boolean dirExists(String path) {
        return isDirExists(path);
    }

    public static boolean isValidFile(File file) {
        // Adds a length check, so an existing zero-byte file is rejected.
        return isFileExists(file) && file.length() > 0;
    }

    public static boolean isExistingPath(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isDirExists(String path) {
        return path != null && new File(path).isDirectory();
    }

    /**
     * 目录下的全部文件（含子目录里的），目录不存在时为空表。
     */
    public static List<File> listFiles(String dirPath) {
        List<File> result = new ArrayList<>();
        collect(new File(dirPath), result);
        return result;
    }

    private static void collect(File dir, List<File> out) {
        // listFiles returns null for a path that is not a directory or cannot be read, which ends
        // the walk for that branch. Directories are descended into and only files are collected,
        // in whatever order listFiles gives.
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, out);
            } else {
                out.add(child);
            }
        }
    }

    /**
     * 建好父目录，删掉旧文件，再建一个空文件。
     */
    public static boolean prepareFile(File file) {
        // If the old file cannot be deleted, the method stops with false rather than reusing it.
        if (file.exists() && !file.delete()) return false;
        return createFileIfAbsent(file);
    }

    /** 目录已存在或建好时为 true。 */
    public static boolean makeDirs(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean ensureFile(File file) {
        return createFileIfAbsent(file);
    }

    public static boolean createFileIfAbsent(File file) {
        // An existing path returns true only if it is a regular file, so a directory with that
        // name yields false and is left untouched.
        if (file.exists()) return file.isFile();
        File parent = file.getParentFile();
        // Missing parent directories are created first, since createNewFile would throw
        // IOException without them; that exception would also end as false here.
        if (parent != null && !parent.exists() && !parent.mkdirs()) return false;
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 删掉目录里的全部内容，返回该目录。
     */
    public static File clearDirectory(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Subdirectories are emptied before they are deleted, because File.delete fails on
                // a non-empty directory. The delete results are not checked.
                if (child.isDirectory()) {
                    clearDirectory(child);
                }
                child.delete();
            }
        }
        return dir;
    }

    /**
     * 连同内容删掉目录；目录本来就不存在也算成功。
     */
    public static boolean deleteDirectory(File dir) {
        // A null or missing directory counts as deleted. Otherwise the result is whether the
        // now-emptied directory itself was removed.
        if (dir == null || !dir.exists()) return true;
        clearDirectory(dir);
        return dir.delete();
    }

    /**
     * 取视频第一帧存成缓存里的 jpg，返回它的路径；取不到帧时返回空串。
     */
    public static String getVideoThumbPath(Context context, Uri videoUri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, videoUri);
            Bitmap frame = retriever.getFrameAtTime();
            if (frame == null) return "";
            // The millisecond timestamp in the name makes successive thumbnails differ, so old
            // ones stay in the cache until it is cleared.
            File thumb = new File(getCachePath(context), "thumb_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(thumb)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return thumb.getAbsolutePath();
        } catch (Exception e) {
            return "";
        } finally {
            // release is wrapped separately so that an exception while releasing cannot replace
            // the path already being returned.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
