/*
 * Requests storage read and write permissions through XXPermissions for a given Context. The
 * outcome goes to a PermissionCallback whose two methods both default to doing nothing, so callers
 * override only the case they need.
 */
package app.permission;

import android.content.Context;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * 启动时申请应用需要的基本权限（存储读写，用于保存图片和文件），结果交给 PermissionCallback。
 */
public final class PermissionRequester {

    /** 申请结果，两个回调都可不实现。 */
    public interface PermissionCallback extends OnPermissionCallback {
        @Override
        default void onGranted(List<String> permissions, boolean all) {
        }

        @Override
        default void onDenied(List<String> permissions, boolean never) {
        }
    }

    private final Context context;

    private PermissionRequester(Context context) {
        this.context = context;
    }

    public static PermissionRequester with(Context context) {
        return new PermissionRequester(context);
    }

    /**
     * Each call builds a new request, and XXPermissions passes the granted or denied permission
     * lists to the callback.
     */
    public void request(PermissionCallback callback) {
        XXPermissions.with(context)
                .permission(Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE)
                .request(callback);
    }
}
