// Stand-in for XXPermissions' com.hjq.permissions.OnPermissionCallback: the real-named form of e.k.e.k_2.
package com.hjq.permissions;

import java.util.List;

import e.k.e.k_2;

public interface OnPermissionCallback extends k_2 {

    default void onGranted(List<String> permissions, boolean all) {
    }

    default void onDenied(List<String> permissions, boolean never) {
    }

    @Override
    default void b(List<String> permissions, boolean all) {
        onGranted(permissions, all);
    }

    @Override
    default void a(List<String> permissions, boolean never) {
        onDenied(permissions, never);
    }
}
