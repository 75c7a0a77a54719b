/*
 * Works on path strings and file contents. The name and extension come from plain string
 * splitting, and the size text goes through FileSizeUtils. The hash, read and write helpers return
 * an empty string, null or false when reading or writing fails, and the write aliases all land in
 * writeText.
 */
package app.util.filepicker.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

/**
 * 文件名、扩展名、大小、MD5 与文本读写。
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** 路径最后一段（文件名）。 */
    public static String getFileName(String path) {
        if (path == null) return "";
        // Only '/' separates segments, so "a/b.txt" gives "b.txt" and a path ending in '/' gives
        // "".
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    /** 不带点的扩展名；没有扩展名时为空串。 */
    public static String getExtension(String path) {
        String name = getFileName(path);
        // Only the file name is searched and the last dot wins: "x.tar.gz" gives "gz",
        // "dir.v1/file" gives "", and ".nomedia" gives "nomedia".
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    public static String getFileExtension(String path) {
        return getExtension(path);
    }

    public static String getFileFormat(String path) {
        // toLowerCase uses the default locale.
        return getExtension(path).toLowerCase();
    }

    /** 文件字节数，不存在时为 0。 */
    public static long getFileLength(String path) {
        if (path == null) return 0;
        File file = new File(path);
        // A directory or missing path gives 0, the same as an empty file.
        return file.isFile() ? file.length() : 0;
    }

    /** 大小的显示文本，例如 "1.50MB"。 */
    public static String getFileSize(String path) {
        return FileSizeUtils.formatSize(getFileLength(path));
    }

    /** 文件内容的 MD5（小写十六进制），读不到时为空串。 */
    public static String getFileHash(String path) {
        if (path == null || !new File(path).isFile()) return "";
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            // Reading in 8 KB chunks keeps memory use flat for large files.
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // %02x prints each byte as two unsigned hex digits, so a successful result has 32
                // characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** 读出 UTF-8 文本，读不到时为 null。 */
    public static String readText(String path) {
        try {
            // A null path or unreadable file ends in the catch and returns null, which is
            // different from the "" an empty file gives.
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** 用 UTF-8 覆盖写入文本，父目录不在时先建好。 */
    public static Boolean writeText(String path, String content) {
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            // The mkdirs result is not checked; if the directory is still missing, Files.write
            // throws IOException and the method returns false.
            if (parent != null && !parent.exists()) parent.mkdirs();
            // Null content writes an empty file, and an existing file is truncated and replaced.
            Files.write(file.toPath(), (content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static Boolean writeStringToFile(String path, String content) {
        return writeText(path, content);
    }

    public static Boolean writeFile(String path, String content) {
        return writeText(path, content);
    }
}
