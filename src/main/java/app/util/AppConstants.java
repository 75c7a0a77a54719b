/*
 * Holds app-wide constant values; the private constructor keeps the class from being instantiated.
 */
package app.util;

/**
 * 应用常量。
 */
public final class AppConstants {

    /**
     * 送礼消息走特殊样式的收礼人 id。名单为空：全部走普通样式。
     */
    public static final String[] ID_LIST = {};

    private AppConstants() {
    }
}
