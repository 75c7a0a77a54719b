/*
 * Extracts the entries of a zip archive into a directory and returns the File objects it wrote.
 * The String entry points turn empty paths into null, unzipFiltered opens the archive and walks
 * its entries, and extractEntry creates each directory or copies each file's bytes. Entries whose
 * normalized name contains "../" are skipped, and a non-empty filter keeps only names that contain
 * it. The first entry that cannot be created ends the walk, returning the list gathered so far.
 */
package app.util;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {
    private static final int BUFFER_SIZE = 8192;

    private static File toFileOrNull(String str){
        if (TextUtils.isEmpty(str)) return null;
        else return new File(str);
    }

    private static boolean extractEntry(File outDir, List<File> files, ZipFile zipFile, ZipEntry zipEntry, String name) throws IOException {
        File file = new File(outDir, name);
        // The file is listed before it is created, so an entry that fails still appears as the
        // last element of the returned list.
        files.add(file);
        if (zipEntry.isDirectory()) {
            if (!CacheUtils.makeDirs(file)) return false;
        } else {
            if (!CacheUtils.ensureFile(file)) return false;
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                inputStream = new BufferedInputStream(zipFile.getInputStream(zipEntry));
                outputStream = new BufferedOutputStream(new FileOutputStream(file));

                int count;
                final byte data[] = new byte[BUFFER_SIZE];
                // read returns -1 at the end of the entry. Only count bytes of each chunk are
                // written, since the last read is usually short.
                while ((count = inputStream.read(data)) != -1) {
                    outputStream.write(data, 0, count);
                }
            } finally {
                if (inputStream != null)
                    inputStream.close();
                if (outputStream != null)
                    outputStream.close();
            }
        }
        return true;
    }

    public static List<File> unzip(String zipPath, String outPath) throws IOException {
        return unzipWithFilter(zipPath, outPath, null);
    }

    public static List<File> unzipFiltered(File zipFile, File outDir, String filter) throws IOException {
        // A null argument, including an empty path turned into null by toFileOrNull, gives null
        // rather than an empty list.
        if (null == zipFile || null == outDir) return null;
        List<File> files = new ArrayList<>();
        // Opened outside the try, so if the constructor throws there is nothing to close. Once it
        // is open, the finally closes it, even on the early returns.
        ZipFile zip = new ZipFile(zipFile);
        Enumeration<? extends ZipEntry> entries = zip.entries();
        try {
            if (TextUtils.isEmpty(filter)) {
                while (entries.hasMoreElements()) {
                    ZipEntry zipEntry = entries.nextElement();
                    // Backslashes become slashes first, so a name like "..\x" is caught by the
                    // same "../" check.
                    String entryName = zipEntry.getName().replace("\\", "/");
                    // skip entries that would leave the output directory
                    if (!entryName.contains("../")) {
                        if (!extractEntry(outDir, files, zip, zipEntry, entryName))
                            return files;
                    }
                }
            } else {
                while (entries.hasMoreElements()) {
                    ZipEntry zipEntry = entries.nextElement();
                    String entryName = zipEntry.getName().replace("\\", "/");
                    // The filter is a plain substring match on the normalized name: "res/" matches
                    // "a/res/x.png".
                    if (!entryName.contains("../") && entryName.contains(filter)) {
                        if (!extractEntry(outDir, files, zip, zipEntry, entryName))
                            return files;
                    }
                }
            }
        } finally {
            zip.close();
        }
        return files;
    }

    public static List<File> unzipWithFilter(String zipPath, String outPath, String filter) throws IOException {
        return unzipFiltered(toFileOrNull(zipPath), toFileOrNull(outPath), filter);
    }

}
