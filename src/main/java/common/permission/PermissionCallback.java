package common.permission;

import com.hjq.permissions.OnPermissionCallback;

/**
 * 权限申请结果：onGranted(已授予的权限, 是否全部授予)、onDenied(被拒的权限, 是否永久拒绝)。
 * 与 XXPermissions 的 OnPermissionCallback 是同一个回调。
 */
public interface PermissionCallback extends OnPermissionCallback {
}
