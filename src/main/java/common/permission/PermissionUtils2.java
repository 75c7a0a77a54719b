package common.permission;

import android.content.Context;

import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * 权限申请：转交给 XXPermissions。
 */
public final class PermissionUtils2 {

    private final XXPermissions permissions;

    private PermissionUtils2(Context context) {
        permissions = XXPermissions.with(context);
    }

    public static PermissionUtils2 with(Context context) {
        return new PermissionUtils2(context);
    }

    public PermissionUtils2 permission(String... names) {
        permissions.permission(names);
        return this;
    }

    public void request(PermissionCallback callback) {
        permissions.request(callback);
    }

    public static boolean isGranted(Context context, String... names) {
        return XXPermissions.isGranted(context, names);
    }

    /** 打开系统的应用权限设置页。 */
    public static void startPermissionActivity(Context context, List<String> names) {
        XXPermissions.startPermissionActivity(context, names);
    }
}
