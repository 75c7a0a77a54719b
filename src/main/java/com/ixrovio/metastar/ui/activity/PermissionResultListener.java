/*
 * Receives the outcome of the install and storage permission request. Only a full grant opens the
 * update dialog, through MainActivity.startUpdate; a partial grant or an ordinary denial just
 * shows a toast.
 */
package com.ixrovio.metastar.ui.activity;

import androidx.annotation.NonNull;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.toast.ToastUtils;

import java.util.List;

public class PermissionResultListener implements OnPermissionCallback {
    public final PermissionDialogListener dialogListener;

    public PermissionResultListener(PermissionDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onDenied(@NonNull List<String> permissions, boolean never) {
        // A permanent denial instead opens the permission settings screen for the denied
        // permissions, so the user can grant them by hand.
        if (never) {
            ToastUtils.show("被永久拒绝授权，请手动授予权限");
            com.hjq.permissions.XXPermissions.startPermissionActivity(dialogListener.activity.getActivity(), permissions);
        } else {
            ToastUtils.show("获取存储和应用安装权限失败");
        }
    }

    @Override
    public void onGranted(@NonNull List<String> permissions, boolean all) {
        if (all) {
            MainActivity.startUpdate(dialogListener.activity, dialogListener.bean);
        } else {
            ToastUtils.show("获取部分权限成功，但部分权限未正常授予");

        }
    }

}
