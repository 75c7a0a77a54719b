/*
 * Shows a dialog where the user reorders a community's channels by dragging them, then saves the
 * new order to the server. The constructor attaches an ItemTouchHelper driven by DragCallback to
 * the adapter, and a long press on a row's sort handle starts the drag. Callers supply the id with
 * setDaoId and the rows with setChannels. On save, the adapter's current order is turned into
 * DaoSortBean entries, serialized to JSON with the shared Gson instance and posted through
 * DaoUpdateSortApi. The save path casts the host to DaoChannelManagementActivity and uses its
 * showDialog, hideDialog and refreshData.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoUpdateSortApi;
import com.ixrovio.metastar.bean.DaoSortBean;
import com.ixrovio.metastar.bean.ServerDetailsSonBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.ui.activity.DaoChannelManagementActivity;

import app.adapter.ServerDetailsSonAdapter;
import app.util.AppUtils;
import app.util.DragCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 *    desc   : 排序工会频道列表
 */
public class DaoSortDialogs {

    public static final class Builder extends com.hjq.base.BaseDialog.Builder<Builder> {

        private final TextView cancelView;
        private final TextView saveView;
        private final ServerDetailsSonAdapter channelAdapter;

        /**
         * Defaults to 0 if setDaoId is never called, and that value is sent as is.
         */
        private long daoId;

        public Builder(Activity activity) {
            super(activity);

            setContentView(R.layout.dialog_dao_sort_channel);

            cancelView = findViewById(R.id.tv_cancel);
            saveView = findViewById(R.id.tv_save);

            RecyclerView recyclerView = findViewById(R.id.rv_channel);
            channelAdapter = new ServerDetailsSonAdapter(activity);
            DragCallback dragCallback = new DragCallback(channelAdapter);
            final androidx.recyclerview.widget.ItemTouchHelper itemTouchHelper = new androidx.recyclerview.widget.ItemTouchHelper(dragCallback);
            itemTouchHelper.attachToRecyclerView(recyclerView);
            // Only a long press on the iv_sort child starts a drag.
            // findViewHolderForAdapterPosition returns null for a row that is not laid out, and
            // requireNonNull then throws NullPointerException.
            channelAdapter.setOnChildLongClickListener(R.id.iv_sort, new com.hjq.base.BaseAdapter.OnChildLongClickListener() {
                @Override
                public boolean onChildLongClick(RecyclerView rv_list, View view, int position) {
                    itemTouchHelper.startDrag(Objects.requireNonNull(recyclerView.findViewHolderForAdapterPosition(position)));
                    return false;
                }
            });
            recyclerView.setAdapter(channelAdapter);

            setOnClickListener(cancelView, saveView);
        }

        public Builder setDaoId(long daoId) {
            this.daoId = daoId;
            return this;
        }

        /**
         * The adapter's old rows are cleared before the new list is set, so repeated calls replace
         * the list rather than append to it.
         */
        public Builder setChannels(List<ServerDetailsSonBean> channels) {
            if (channelAdapter != null) {
                channelAdapter.clearData();
                channelAdapter.setData(channels);
            }
            return this;
        }

        @Override
        public void onClick(View v) {
            if (v == cancelView) {
                dismiss();
            } else if (v == saveView) {
                if (getActivity() == null) {
                    return;
                }
                // The cast fails with ClassCastException if the dialog is hosted by any other
                // activity.
                DaoChannelManagementActivity activity = (DaoChannelManagementActivity) getActivity();

                List<ServerDetailsSonBean> data = channelAdapter.getData();
                // With a null or empty list, save does nothing and the dialog stays open.
                if (AppUtils.isEmptyList(data)) {
                    return;
                }

                List<DaoSortBean> sorts = new ArrayList<>();
                long groupId = 0;
                // Rows with an empty group name are channels; any other row is a group row, and a
                // group row with viewType 0 sets the group for the channels that follow. The sort
                // value is the index in the whole list, header rows included. Example: [group 7,
                // chA, chB, group 9, chC] gives chA (sort 1, group 7), chB (2, 7), chC (4, 9).
                // Channels before any group row get group 0.
                for (int i = 0; i < data.size(); i++) {
                    ServerDetailsSonBean bean = data.get(i);
                    if (AppUtils.isEmptyString(bean.getDao_groups_name())) {
                        DaoSortBean sortBean = new DaoSortBean();

                        sortBean.setSort(i);
                        sortBean.setDaoChannelsId(bean.getId());
                        sortBean.setDaoGroupsId(groupId);
                        sorts.add(sortBean);
                    } else {
                        if (bean.getViewType() == 0) {
                            groupId = bean.getDao_groups_id();
                        }
                    }
                }
                // The list is sent as a single JSON array string, using the field names Gson
                // derives from DaoSortBean.
                String params = com.hjq.gson.factory.GsonFactory.getSingletonGson().toJson(sorts);
                submitSort(activity, params);
            }
        }

        /**
         * Shows the host's progress dialog before the request. On success it hides the progress
         * dialog, shows a toast, reloads the host's data and closes this dialog.
         */
        private void submitSort(final DaoChannelManagementActivity activity, String params) {
            activity.showDialog();
            EasyHttp.post(activity)
                    .api(new DaoUpdateSortApi().setDaoId(daoId).setChannelsSort(params))
                    .request(new OnHttpListener<HttpData<Void>>() {

                        @Override
                        public void onSucceed(HttpData<Void> data) {
                            activity.hideDialog();
                            com.hjq.toast.ToastUtils.show(getString(R.string.channel_management_sort_success));
                            activity.refreshData();
                            dismiss();
                        }

                        @Override
                        public void onFail(Exception ex) {
                            activity.hideDialog();
                            // On failure, dismiss() is not called and the user can press save again.
                            com.hjq.toast.ToastUtils.show(ex.getMessage());
                        }
                    });
        }
    }
}
