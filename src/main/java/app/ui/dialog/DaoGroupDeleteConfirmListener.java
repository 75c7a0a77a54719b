/*
 * Confirm callback for the group-delete prompt. On confirm, it takes the builder and activity from
 * the originating DaoGroupItemClickListener and asks DaoGroupManageBuilder to delete the group.
 */
package app.ui.dialog;

import app.ui.dialog.DaoGroupManageDialogs.DaoGroupManageBuilder;
import com.ixrovio.metastar.ui.activity.DaoChannelManagementActivity;

public class DaoGroupDeleteConfirmListener implements ConfirmDialog.ConfirmListener {
    private final DaoGroupItemClickListener itemListener;

    public DaoGroupDeleteConfirmListener(DaoGroupItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onConfirm() {
        // The cast is unconditional, so the host must be a DaoChannelManagementActivity.
        DaoChannelManagementActivity activity = (DaoChannelManagementActivity) itemListener.activity;
        DaoGroupManageBuilder.deleteGroup(itemListener.builder, activity);
    }
}
