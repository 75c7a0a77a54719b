/*
 * Builds a bottom-sliding dialog that lists DaoAddBean options and reacts to a tap by the item's
 * type. Type 2 fetches the dao's app list and, on success, opens ChannelAppDialogs with the daily
 * and other apps and the same dao and group ids. Every other type opens DaoCreatChannelActivity
 * for a result, passing the type and group details as extras. setDaoId and setGroupInfo should be
 * called before show, because both paths read those fields at tap time.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DaoAddAdapter2;
import app.base.BaseActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoAppApi;
import com.ixrovio.metastar.bean.DaoAddBean;
import com.ixrovio.metastar.bean.DaoAppBaseBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.ui.activity.DaoChannelManagementActivity;
import com.ixrovio.metastar.ui.activity.DaoCreatChannelActivity;
import com.ixrovio.metastar.ui.activity.MainActivity;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;
import com.hjq.toast.ToastUtils;

import java.util.List;

import okhttp3.Call;

public class DaoAddGroupDialogs {
    public static final class DaoAddGroupBuilder extends BaseDialog.Builder<DaoAddGroupBuilder> {
        private final DaoAddAdapter2 adapter;
        private String daoGroupsName;
        /**
         * Stays 0 until setGroupInfo is called, and that 0 is then what both paths pass on.
         */
        private long daoGroupsId = 0;
        private long daoId;

        public DaoAddGroupBuilder(Activity activity) {
            super(activity);
            setContentView(R.layout.dialog_dao_add);
            setAnimStyle(AnimAction.ANIM_BOTTOM);

            RecyclerView recyclerView = findViewById(R.id.rv_add);
            adapter = new DaoAddAdapter2(activity);
            adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                    DaoAddBean daoAddBean = adapter.getItem(position);
                    // A missing item ends the tap with no action and leaves the dialog open.
                    if (daoAddBean == null) return;
                    int type = daoAddBean.getType();
                    if (type == 2) {
                        // The app list is fetched only from these two activities. From any other
                        // host, a type 2 tap does nothing and the dialog stays open.
                        if (activity instanceof DaoChannelManagementActivity) {
                            loadAppList((BaseActivity) activity);
                        } else if (activity instanceof MainActivity) {
                            loadAppList((BaseActivity) activity);
                        }
                    } else {
                        //创建频道
                        Intent intent = new Intent(activity, DaoCreatChannelActivity.class);
                        // The extras carry the tapped type and the current dao and group. The host
                        // activity receives the result under request code 2120.
                        intent.putExtra("type", type);
                        intent.putExtra("daoId", daoId);
                        intent.putExtra("daoGroupsId", daoGroupsId);
                        intent.putExtra("daoGroupsName", daoGroupsName);
                        activity.startActivityForResult(intent, 2120);
                        // Only this branch dismisses right away; the type 2 branch dismisses once
                        // its request ends.
                        dismiss();
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        }

        /**
         * Requests the app list for daoId. This dialog is dismissed in onEnd, which EasyHttp runs
         * when the request finishes, so it closes whether the list loads or not. On success, a
         * ChannelAppBuilder is shown with the same daoId and daoGroupsId.
         */
        private void loadAppList(BaseActivity activity) {
            EasyHttp.post(activity)
                    .api(new DaoAppApi().setDaoId(daoId))
                    .request(new OnHttpListener<HttpData<DaoAppBaseBean>>() {
                        @Override
                        public void onSucceed(HttpData<DaoAppBaseBean> data) {
                            if (data != null) {
                                new ChannelAppDialogs.ChannelAppBuilder(activity)
                                        .setCommonApps(data.getData().getDaily_app())
                                        .setOtherApps(data.getData().getOther_app())
                                        .setIds(daoId, daoGroupsId)
                                        .show();
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            // On failure the user sees a fixed no-data toast rather than the
                            // exception message.
                            ToastUtils.show("暂无数据");
                        }

                        @Override
                        public void onEnd(Call call) {
                            dismiss();
                        }
                    });
        }

        public DaoAddGroupBuilder setGroupInfo(String daoGroupsName, long daoGroupsId) {
            this.daoGroupsName = daoGroupsName;
            this.daoGroupsId = daoGroupsId;
            return this;
        }

        public DaoAddGroupBuilder setDaoId(long daoId) {
            this.daoId = daoId;
            return this;
        }

        /**
         * Clears the adapter before adding, so repeated calls show only the latest items.
         */
        public DaoAddGroupBuilder setData(List<DaoAddBean> items) {
            if (adapter != null) {
                adapter.clear();
                adapter.addData(items);
            }
            return this;
        }
    }

}
