package com.ixrovio.metastar.ui.activity;

import androidx.annotation.NonNull;

import e.k.e.k_2;
import e.k.g.n_2;

import java.util.List;

public class PermissionResultListener implements k_2 {
    public final PermissionDialogListener dialogListener;

    public PermissionResultListener(PermissionDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void a(@NonNull List<String> permissions, boolean never) {
        // Permanent denial and plain failure are reported differently. Neither one starts the
        // update.
        if (never) {
            n_2.A("被永久拒绝授权，请手动授予权限");
            e.k.e.k0.y(dialogListener.activity.getActivity(), permissions);
        } else {
            n_2.A("获取存储和应用安装权限失败");
        }
    }

    @Override
    public void b(@NonNull List<String> permissions, boolean all) {
        // The update dialog opens only when every requested permission is granted; a partial grant
        // just reports.
        if (all) {
            MainActivity.startUpdate(dialogListener.activity, dialogListener.bean);
        } else {
            n_2.A("获取部分权限成功，但部分权限未正常授予");

        }
    }

}
