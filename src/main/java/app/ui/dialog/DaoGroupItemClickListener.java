/*
 * Handles taps in the group-management list by dispatching on the tapped item's type. It uses the
 * DaoGroupManageBuilder for the dao id, group id, group name, strings and colors. Types 0, 1 and 3
 * open a follow-up dialog and close the management dialog. Type 2 asks for confirmation and leaves
 * the management dialog open, because deletion closes it only after the request succeeds.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.dialog.DaoGroupManageDialogs.DaoGroupManageBuilder;
import app.util.AppUtils;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DaoAddBean;
import com.hjq.base.BaseAdapter;

public class DaoGroupItemClickListener implements BaseAdapter.OnItemClickListener {
    /**
     * Protected, which also gives package access, so DaoGroupDeleteConfirmListener can read both
     * fields when the user confirms.
     */
    protected final DaoGroupManageBuilder builder;
    protected final Activity activity;

    public DaoGroupItemClickListener(DaoGroupManageBuilder builder, Activity activity) {
        this.builder = builder;
        this.activity = activity;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        DaoAddBean daoAddBean = builder.getAdapter().getItem(position);
        if (daoAddBean == null) return;
        int type = daoAddBean.getType();
        // Type 0 opens the add dialog, filled with the item list from AppUtils.buildDaoAddItems.
        // Types other than 0 to 3 are ignored.
        if (type == 0) {
            //创建频道
            new DaoAddGroupDialogs.DaoAddGroupBuilder(activity)
                    .setData(AppUtils.buildDaoAddItems())
                    .setDaoId(builder.getDaoId())
                    .setGroupInfo(builder.getGroupName(), builder.getGroupId())
                    .show();
            builder.dismiss();
        } else if (type == 1) {
            // Types 1 and 3 open the same edit dialog, passing edit type 0 and 1 respectively.
            new DaoEditDialog.DaoEditBuilder(activity)
                    .setGroupInfo(builder.getDaoId(), builder.getGroupId(), builder.getGroupName())
                    .setType(0)
                    .show();
            builder.dismiss();
        } else if (type == 2) {
            // Force-confirm prompt with a centered message; the delete itself runs in
            // DaoGroupDeleteConfirmListener.
            new ConfirmDialog.Builder(activity)
                    .setText(builder.getString(R.string.common_tips), builder.getString(R.string.channel_management_delete_group_sure), builder.getString(R.string.common_cancel), builder.getString(R.string.common_confirm))
                    .setForceConfirm(true)
                    .setConfirmColor(builder.getResources().getColor(R.color.color_37E0FD))
                    .setContentCentered(true)
                    .setConfirmListener(new DaoGroupDeleteConfirmListener(this))
                    .show();
        } else if (type == 3) {
            new DaoEditDialog.DaoEditBuilder(activity)
                    .setGroupInfo(builder.getDaoId(), builder.getGroupId(), builder.getGroupName())
                    .setType(1)
                    .show();
            builder.dismiss();
        }
    }
}
