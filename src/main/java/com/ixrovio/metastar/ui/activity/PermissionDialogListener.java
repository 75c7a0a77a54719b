/*
 * Handles the buttons of the permission explanation dialog shown by MainActivity.promptUpdate.
 * Both buttons dismiss the dialog first. Confirm then requests install and storage permissions and
 * hands the result to PermissionResultListener, which reads this object's activity and bean.
 */
package com.ixrovio.metastar.ui.activity;

import android.Manifest;

import com.ixrovio.metastar.bean.UpdateBean;

import app.manager.ActivityTracker;
import app.ui.dialog.MessageDialogs;
import com.hjq.base.BaseDialog;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;

public class PermissionDialogListener implements MessageDialogs.MessageListener {

    public final MainActivity activity;
    public final UpdateBean bean;

    public PermissionDialogListener(MainActivity activity, UpdateBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onCancel(BaseDialog dialog) {
        dialog.dismiss();
        // Cancelling a forced update closes every tracked activity; cancelling an optional one
        // only dismisses the dialog.
        if (bean.getIsForce() == 1) {
            ToastUtils.show("权限未正常授予,无法更新应用");
            ActivityTracker.getInstance().finishAll();
            activity.finish();
        }
    }

    @Override
    public void onConfirm(BaseDialog dialog) {
        dialog.dismiss();
        XXPermissions.with(activity)
                .permission(Manifest.permission.REQUEST_INSTALL_PACKAGES, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new PermissionResultListener(this));
    }

}
