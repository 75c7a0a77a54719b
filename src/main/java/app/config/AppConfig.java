/*
 * Holds fixed build constants and static getters over them; each getter returns one of these
 * constants, and every environment check derives from BUILD_TYPE alone.
 */
package app.config;

/**
 *    desc   : 构建信息
 */
public final class AppConfig {

    public static final String APPLICATION_ID = "com.ixrovio.metastar";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 501;
    public static final String VERSION_NAME = "5.0.1";
    public static final boolean DEBUG = false;

    /**
     * 当前是否处于调试模式
     */
    public static boolean isDebug() {
        return DEBUG;
    }

    /**
     * 是否开启日志（调试模式下开启）
     */
    public static boolean isLogEnable() {
        // Returns DEBUG itself, so logging is on exactly when the build is a debug one.
        return DEBUG;
    }

    public static String getVersionName() {
        return VERSION_NAME;
    }

    public static int getVersionCode() {
        return VERSION_CODE;
    }

    /**
     * 包名，FileProvider 的 authority 以它开头
     */
    public static String getAuthority() {
        return APPLICATION_ID;
    }

    /**
     * 是否连接测试环境（非 release 构建）
     */
    public static boolean isTestEnvironment() {
        // Compares against the literal "release", so with BUILD_TYPE set to "release" this returns
        // false, and isDev, isTestEnv and isNewServer, which all forward here, return false too.
        return !"release".equals(BUILD_TYPE);
    }

    /**
     * 开发构建（与测试环境相同：非 release）
     */
    public static boolean isDev() {
        return isTestEnvironment();
    }

    public static boolean isTestEnv() {
        return isTestEnvironment();
    }

    /**
     * 新服务器即测试环境（两者的道具 id 不同）
     */
    public static boolean isNewServer() {
        return isTestEnvironment();
    }
}
