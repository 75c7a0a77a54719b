/*
 * Checks whether a fixed package is installed by asking the PackageManager for its info.
 * getInstance creates a new helper on every call.
 */
package app.wechat;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 微信相关的小工具：判断本机是否装了微信。
 */
public final class WechatUtils {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private final Context context;

    private WechatUtils(Context context) {
        // Keeps the application context when one exists, so the helper does not hold on to an
        // Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static WechatUtils getInstance(Context context) {
        return new WechatUtils(context);
    }

    /** 装了微信客户端时为 true（只看安装包，appId 不参与判断）。 */
    public boolean isWxInstalled(String appId) {
        try {
            // When no such package exists this throws NameNotFoundException, which is the false
            // case.
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
