/*
 * Builds a bottom-sliding group-management dialog on the dialog_dao_add layout, with a
 * DaoChannelManagerAdapter whose taps go to DaoGroupItemClickListener. The builder holds the dao
 * id and the group's id and name, and exposes them through getters to that listener and to the
 * dialogs it opens. Deletion enters through the static deleteGroup, which the confirm listener
 * calls. On success, it refreshes the channel list in DaoChannelManagementActivity and closes this
 * dialog.
 */
package app.ui.dialog;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DaoChannelManagerAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoDeleteGroupApi;
import com.ixrovio.metastar.bean.DaoAddBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.ui.activity.DaoChannelManagementActivity;
import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;
import com.hjq.toast.ToastUtils;

import java.util.List;

public class DaoGroupManageDialogs {
    public static final class DaoGroupManageBuilder extends BaseDialog.Builder<DaoGroupManageBuilder> {

        private final DaoChannelManagerAdapter adapter;
        /**
         * An empty name and id 0 are what follow-up dialogs receive if setGroupInfo is never
         * called.
         */
        private String groupName = "";
        private long groupId = 0;
        private long daoId;

        public DaoGroupManageBuilder(Activity activity) {
            super(activity);
            setContentView(R.layout.dialog_dao_add);
            setAnimStyle(AnimAction.ANIM_BOTTOM);

            RecyclerView recyclerView = findViewById(R.id.rv_add);
            adapter = new DaoChannelManagerAdapter(activity);
            // The listener keeps a reference to this builder, so it sees ids set later through
            // setGroupInfo and setDaoId.
            adapter.setOnItemClickListener(new DaoGroupItemClickListener(this, activity));
            recyclerView.setAdapter(adapter);
        }

        public DaoChannelManagerAdapter getAdapter() {
            return adapter;
        }

        public String getGroupName() {
            return groupName;
        }

        public long getGroupId() {
            return groupId;
        }

        public long getDaoId() {
            return daoId;
        }

        public DaoGroupManageBuilder setGroupInfo(String daoGroupsName, long daoGroupsId) {
            this.groupName = daoGroupsName;
            this.groupId = daoGroupsId;
            return this;
        }

        public DaoGroupManageBuilder setDaoId(long daoId) {
            this.daoId = daoId;
            return this;
        }

        /**
         * Clears before adding, so a repeated call replaces the list.
         */
        public DaoGroupManageBuilder setData(List<DaoAddBean> items) {
            if (adapter != null) {
                adapter.clear();
                adapter.addData(items);
            }
            return this;
        }

        /**
         * Static entry point that lets callers outside the builder run the private request on a
         * given builder.
         */
        public static void deleteGroup(DaoGroupManageBuilder builder, DaoChannelManagementActivity activity){
            builder.requestDeleteGroup(activity);
        }

        /**
         * Sends DaoDeleteGroupApi with the stored dao and group ids. The activity's loading
         * indicator shows until a response arrives.
         */
        private void requestDeleteGroup(DaoChannelManagementActivity activity) {
            activity.showLoading();
            EasyHttp.post(activity)
                    .api(new DaoDeleteGroupApi()
                            .setDaoId(daoId)
                            .setId(groupId))
                    .request(new OnHttpListener<HttpData<Void>>() {
                        @Override
                        public void onSucceed(HttpData<Void> result) {
                            activity.hideLoading();
                            ToastUtils.show(getString(R.string.channel_management_delete_group_success));
                            // The host list is refreshed before dismiss, so the deleted group
                            // drops off the screen behind the dialog.
                            activity.requestChannelList();
                            dismiss();
                        }

                        @Override
                        public void onFail(Exception e) {
                            // On failure the dialog stays open with the error toast, so the user
                            // can choose again from the list.
                            activity.hideLoading();
                            ToastUtils.show(e.getMessage());
                        }
                    });
        }
    }

}
