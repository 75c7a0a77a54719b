/*
 * Computes sizes in bytes, recursing through directories. It turns them into either a rounded
 * number in a chosen unit or display text; FileUtils.getFileSize uses formatSize for its text.
 */
package app.util.filepicker.util;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 文件大小的计算与显示。
 */
public final class FileSizeUtils {

    /** getFileSize(path, unit) 的单位：1 B，2 KB，3 MB，4 GB。 */
    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    private FileSizeUtils() {
    }

    /** 文件或目录（含其中全部文件）的字节数。 */
    public static long getFileSize(File file) throws Exception {
        // A null or missing file counts as 0 bytes, and a directory sums its files at every depth.
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long sum = 0;
        File[] children = file.listFiles();
        // listFiles is null for an unreadable directory, which then adds nothing to the sum.
        if (children != null) {
            for (File child : children) {
                sum += getFileSize(child);
            }
        }
        return sum;
    }

    /** 按单位换算后的大小，保留两位小数。 */
    public static double getFileSize(String path, int unit) {
        long bytes;
        try {
            // Any failure, including a null path that makes new File throw, gives 0.
            bytes = getFileSize(new File(path));
        } catch (Exception e) {
            bytes = 0;
        }
        double divisor;
        switch (unit) {
            case SIZETYPE_KB:
                divisor = 1024d;
                break;
            case SIZETYPE_MB:
                divisor = 1024d * 1024;
                break;
            case SIZETYPE_GB:
                divisor = 1024d * 1024 * 1024;
                break;
            default:
                // An unknown unit falls back to plain bytes.
                divisor = 1d;
        }
        // For example, 1572864 bytes with SIZETYPE_MB is 1.5. 1000 bytes with SIZETYPE_KB is
        // 0.9765625, which rounds half up to 0.98.
        return new BigDecimal(bytes / divisor).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** 字节数的显示文本：B、KB、MB、GB，两位小数。 */
    public static String formatSize(long bytes) {
        // Units step by 1024, so 1023 gives "1023B" and 1536 gives "1.50KB". String.format uses
        // the default locale, so the decimal mark follows it.
        if (bytes < 1024) return bytes + "B";
        double kb = bytes / 1024d;
        if (kb < 1024) return String.format("%.2fKB", kb);
        double mb = kb / 1024d;
        if (mb < 1024) return String.format("%.2fMB", mb);
        return String.format("%.2fGB", mb / 1024d);
    }

    public static String formatFileSize(long bytes) {
        return formatSize(bytes);
    }
}
