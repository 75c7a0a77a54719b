/*
 * Inherits all the NumberUtils amount helpers and adds getFileHash, which passes the path straight
 * to FileUtils.getFileHash.
 */
package app.util;

import app.util.filepicker.util.FileUtils;

/**
 * 金额计算（即 NumberUtils）与文件校验值。
 */
public class BalanceUtils extends NumberUtils {

    /** 文件内容的 MD5。 */
    public static String getFileHash(String path) {
        return FileUtils.getFileHash(path);
    }
}
