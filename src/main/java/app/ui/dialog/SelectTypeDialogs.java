/*
 * Shows a list of ServerDetailsSonBean options in a dialog and writes the option the user taps
 * back into the host activity. The int type passed to the constructor goes to FundsApplyAdapter
 * and is also read by the click handler. The handler picks which host method to call from the
 * activity's runtime class and, for two hosts, from type. Items are supplied after construction
 * through setData, setItems or setItemsAndSelect. The close icon closes the dialog, and so does a
 * tap on any non-null item.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.ServerDetailsSonBean;
import com.ixrovio.metastar.ui.activity.DaoChannelDetailsActivity;
import com.ixrovio.metastar.ui.activity.DaoManagermentActivity;
import com.ixrovio.metastar.ui.activity.DaoMintActivity;
import com.ixrovio.metastar.ui.activity.DaoWarnActivity;
import com.ixrovio.metastar.ui.activity.YDataTransferSettingActivity;

import app.adapter.FundsApplyAdapter;

import java.util.List;

public class SelectTypeDialogs {

    public final static class SelectTypeDialog extends com.hjq.base.BaseDialog.Builder<SelectTypeDialog> {

        private final FundsApplyAdapter adapter;
        private final ImageView ivClose;

        public SelectTypeDialog(Activity activity, int type) {
            super(activity);
            setContentView(R.layout.dialog_select_type);
            RecyclerView rvAdd = findViewById(R.id.rv_add);
            ivClose = findViewById(R.id.iv_close);
            adapter = new FundsApplyAdapter(activity,type);
            adapter.setOnItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View view, int position) {
                    ServerDetailsSonBean bean = adapter.getItem(position);
                    // A null item ends the tap without closing the dialog.
                    if(bean==null)return;
                    // DaoWarnActivity gets a duration when type is 1. For any other type it gets a
                    // channel, identified by the bean's Easemob channel id.
                    if(activity instanceof DaoWarnActivity){//dao预警提醒
                        DaoWarnActivity warnActivity = (DaoWarnActivity) activity;
                        if(type==1){//预警时间
                            warnActivity.setDuration(bean.getName(),bean.getDuration());
                        }else{//预警频道
                            warnActivity.setChannel(bean.getName(),bean.getEasemob_channel_id());
                        }
                    }else if(activity instanceof YDataTransferSettingActivity){//y-data传输设置
                        YDataTransferSettingActivity settingActivity = (YDataTransferSettingActivity) activity;
                        // For YDataTransferSettingActivity only types 2 and 3 update anything. Any
                        // other type just closes the dialog.
                        if(type==2){
                            settingActivity.updateNetSetting(bean.getName(),bean.getPosition());
                        }else if(type==3){
                            settingActivity.updateMultiCount(bean.getName(),bean.getPosition());
                        }
                    }else if(activity instanceof DaoMintActivity){//dao mint
                        DaoMintActivity mintActivity = (DaoMintActivity) activity;
                        mintActivity.applyTypeSelection(bean.getName(),bean.getPosition());
                    }else if(activity instanceof DaoManagermentActivity){//dao加入类型设置
                        DaoManagermentActivity managermentActivity = (DaoManagermentActivity) activity;
                        managermentActivity.updateJoinType(bean.getName(),bean.getPosition());
                    }else if(activity instanceof DaoChannelDetailsActivity){//频道加入类型设置
                        DaoChannelDetailsActivity channelDetailsActivity = (DaoChannelDetailsActivity) activity;
                        channelDetailsActivity.changeJoinType(bean.getName(),bean.getPosition());
                    }
                    // Reached after every non-null tap, including hosts not listed above, which
                    // get no update.
                    dismiss();
                }
            });
            rvAdd.setAdapter(adapter);
            // Registers the close icon with the builder's click handling, which routes the click
            // to onClick below.
            setOnClickListener(ivClose);
        }

        public SelectTypeDialog setData(List<ServerDetailsSonBean> items, int selectedPosition) {
            return setItemsAndSelect(items, selectedPosition);
        }

        public SelectTypeDialog setItems(List<ServerDetailsSonBean> items) {
            return setItemsAndSelect(items, -1);
        }

        /**
         * The adapter is cleared before the new items are set. A negative selectedPosition, such
         * as the -1 that setItems passes, leaves the adapter's selected position untouched.
         */
        public SelectTypeDialog setItemsAndSelect(List<ServerDetailsSonBean> items, int selectedPosition) {
            if (adapter != null) {
                adapter.clear();
                adapter.setData(items);
                if (selectedPosition >= 0) {
                    adapter.setSelectedPosition(selectedPosition);
                }
            }
            return this;
        }

        @Override
        public void onClick(View v) {
            // The close icon is the only view registered here, so other clicks do nothing.
            if(v == ivClose){
                dismiss();
            }
        }
    }
}
