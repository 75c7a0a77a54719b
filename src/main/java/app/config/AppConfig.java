package app.config;

/**
 *    desc   : 构建信息
 */
public final class AppConfig {

    /**
     * Constants for the release build; DEBUG stays false to match BUILD_TYPE.
     */
    public static final String APPLICATION_ID = "com.ixrovio.metastar";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 501;
    public static final String VERSION_NAME = "5.0.1";
    public static final boolean DEBUG = false;
}
