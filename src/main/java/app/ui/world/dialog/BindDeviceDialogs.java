/*
 * Lets the player pick one node device from a list and bind it with a collect code. setDevices
 * fills the list and preselects the first device. Tapping a row moves the selection there.
 * setDeviceId stores the code that is sent. The bind button posts WorldBindDeviceApi through
 * EasyHttp from the hosting GameActivity behind its loading dialog. On success that activity's
 * panel dialog and this dialog both close; on failure only a toast appears.
 */
package app.ui.world.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.WorldBindDeviceApi;
import com.ixrovio.metastar.bean.world.WorldNodeDevicesBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.ui.activity.GameActivity;

import app.adapter.world.BindingDeviceAdapter;
import app.util.AppUtils;

import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.toast.ToastUtils;

import java.util.List;

public class BindDeviceDialogs {

    public static final class BindDeviceDialog extends BaseDialog.Builder<BindDeviceDialog> {

        private final BindingDeviceAdapter adapter;
        private final ImageView closeView;
        private final TextView bindButton;
        /**
         * Sent as the collect code in the bind request; it stays null unless setDeviceId is called
         * first.
         */
        private String deviceId;
        /**
         * Device number of the currently selected row, set by setDevices and by each row tap.
         */
        private String selectedNodeId;

        public BindDeviceDialog(Activity pActivity) {
            super(pActivity);
            setContentView(R.layout.dialog_binding_confirm);
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_bind_device);
            closeView = (ImageView) findViewById(R.id.iv_close);
            bindButton = (TextView) findViewById(R.id.tv_node_binding);

            adapter = new BindingDeviceAdapter(pActivity);
            adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView pRecyclerView, View pView, int pPosition) {
                    // Clears every flag and then sets the tapped one, so exactly one row is
                    // marked. notifyDataSetChanged then redraws all rows so the old mark
                    // disappears. An empty list is ignored.
                    List<WorldNodeDevicesBean> dataList = adapter.getData();
                    if (!AppUtils.isEmptyList(dataList)) {
                        for (WorldNodeDevicesBean devicesBean : dataList) {
                            devicesBean.setSelect(false);
                        }

                        dataList.get(pPosition).setSelect(true);
                        selectedNodeId = dataList.get(pPosition).getDevice_no();
                        adapter.notifyDataSetChanged();
                    }
                }
            });

            recyclerView.setAdapter(adapter);
            setOnClickListener(closeView, bindButton);
        }

        /**
         * Shows the loading dialog before the request; both callbacks hide it again.
         */
        private void bindDevice(GameActivity pMyActivity) {
            pMyActivity.showLoadingDialog();
            EasyHttp.post(pMyActivity)
                    .api(new WorldBindDeviceApi()
                            .setDeviceNo(selectedNodeId)
                            .setCollectCode(deviceId))
                    .request(new OnHttpListener<HttpData<Void>>() {
                        @Override
                        public void onSucceed(HttpData<Void> pHttpData) {
                            pMyActivity.hideLoadingDialog();
                            // On success the activity's panel dialog is closed as well as this
                            // one.
                            pMyActivity.dismissPanelDialog();
                            ToastUtils.show(getString(R.string.node_binding_success));
                            dismiss();
                        }

                        @Override
                        public void onFail(Exception pE) {
                            // On failure the dialog stays open with its selection, so the user can
                            // tap bind again.
                            pMyActivity.hideLoadingDialog();
                            ToastUtils.show(pE.getMessage());
                        }
                    });
        }

        public BindDeviceDialog setDeviceId(String pDeviceId) {
            deviceId = pDeviceId;
            return this;
        }

        /**
         * pDevices must be non-empty, since get(0) throws on an empty list. Returns this for
         * chaining.
         */
        public BindDeviceDialog setDevices(List<WorldNodeDevicesBean> pDevices) {
            if (adapter != null) {
                adapter.clearData();
                adapter.setData(pDevices);
                // The first device is selected by default
                selectedNodeId = pDevices.get(0).getDevice_no();
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            if (view == closeView) {
                dismiss();
            } else if (view == bindButton) {
                // getActivity() must return a GameActivity, otherwise the cast throws ClassCastException.
                if (getActivity() != null)
                    bindDevice((GameActivity) getActivity());
            }
        }
    }

}
