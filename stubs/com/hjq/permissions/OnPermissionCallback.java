// Stand-in for XXPermissions' com.hjq.permissions.OnPermissionCallback: onGranted = some (all = every
// one) were granted, onDenied = some permissions were denied.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** 有权限被授予（all：全部授予） */
    void onGranted(List<String> permissions, boolean all);

    /** 有权限被拒绝（never：被永久拒绝） */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
