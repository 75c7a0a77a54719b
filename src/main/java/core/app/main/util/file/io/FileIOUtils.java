package core.app.main.util.file.io;

import app.util.filepicker.util.FileUtils;

/**
 * 文件读写：把字符串写成文件。
 */
public final class FileIOUtils {

    private FileIOUtils() {
    }

    public static Boolean writeFileFromString(String path, String content) {
        return FileUtils.writeText(path, content);
    }
}
