/*
 * Shows one node identified by a collect code: it asks the server for the node's details and shows
 * either the bound-device panel or an unbound placeholder. A loaded node also supplies the bind id
 * and issue record id that later clicks use, for opening the income records and the purchase page.
 * Scan binding fetches the user's devices and offers them in a bind dialog, with the first device
 * preselected. A failed details request shows its error message in place of the loading text.
 */
package app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.MyNodeApi;
import com.ixrovio.metastar.api.WorldNodeDetailsApi;
import com.ixrovio.metastar.bean.world.WorldNodeDetailsBean;
import com.ixrovio.metastar.bean.world.WorldNodeDevicesBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.ui.activity.GameActivity;
import com.ixrovio.metastar.ui.activity.world.IncomeRecordDialogActivity;

import app.base.BaseFragment;
import app.image.ImageLoader;
import app.ui.world.dialog.BindDeviceDialogs;
import app.util.AppUtils;
import app.util.NumberUtils;

import com.hjq.toast.ToastUtils;

import java.util.List;

/**
 * Hosted by GameActivity; nodeDetails and nodeId are set only after a successful details request,
 * so the click handlers check or depend on them.
 */
public class NodeDetailFragment extends BaseFragment<GameActivity> {
    /**
     * collect_code
     */
    private String collectCode;
    private NestedScrollView deviceScrollView;
    private TextView nodeNameText, statusText, nodeModelText, nodeStorageText, hashPowerText, storageFactorText, passRateText, onlineTimeText, yb_today_income, yb_total_income, cb_today_income,
            cb_total_income, progressText, ybDetailsText, cbDetailsText, buyText, loadingText, scanCodeText, nodeName2Text, status2Text;
    private RelativeLayout noDeviceLayout;
    private ImageView picImage, pic2Image;
    private ProgressBar progressBar;
    private ShapeTextView deviceButton;
    /**
     * Holds the bind id from the details response; it keeps its default value while no bound node
     * has loaded, and is passed to the income record screen.
     */
    private long nodeId;
    /**
     * Null until a details response with data arrives; the buy click treats null as nothing to
     * buy.
     */
    private WorldNodeDetailsBean nodeDetails;

    /**
     * The "collect_code" key must match the getString call in initView.
     */
    public static NodeDetailFragment newInstance(String code) {
        NodeDetailFragment fragment = new NodeDetailFragment();
        Bundle args = new Bundle();
        args.putString("collect_code", code);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_node;
    }

    @Override
    public void initView() {
        collectCode = getString("collect_code");
        deviceScrollView = findViewById(R.id.nsv_device);
        nodeNameText = findViewById(R.id.tv_node_name);
        statusText = findViewById(R.id.tv_status);
        nodeModelText = findViewById(R.id.tv_node_model);
        nodeStorageText = findViewById(R.id.tv_node_storage);
        hashPowerText = findViewById(R.id.tv_hash_power);
        storageFactorText = findViewById(R.id.tv_node_storage_factor);
        passRateText = findViewById(R.id.tv_node_pass_rate);
        onlineTimeText = findViewById(R.id.tv_node_length_of_time_online);
        picImage = findViewById(R.id.iv_pic);
        progressBar = findViewById(R.id.pb_node_spatial_conditions);
        progressText = findViewById(R.id.tv_progress);
        yb_today_income = findViewById(R.id.tv_yb_today_income);
        yb_total_income = findViewById(R.id.tv_yb_total_income);
        ybDetailsText = findViewById(R.id.tv_yb_details);
        cb_today_income = findViewById(R.id.tv_cb_today_income);
        cb_total_income = findViewById(R.id.tv_cb_total_income);
        cbDetailsText = findViewById(R.id.tv_cb_details);
        noDeviceLayout = findViewById(R.id.rl_no_device);
        nodeName2Text = findViewById(R.id.tv_node_name2);
        status2Text = findViewById(R.id.tv_status2);
        pic2Image = findViewById(R.id.iv_pic2);
        deviceButton = findViewById(R.id.stv_device);
        // Lets the device button's text scroll when it is longer than the view.
        deviceButton.setMovementMethod(ScrollingMovementMethod.getInstance());
        buyText = findViewById(R.id.tv_buy);
        loadingText = findViewById(R.id.tv_loading);
        scanCodeText = findViewById(R.id.tv_scan_code_binding);
        setOnClickListener(ybDetailsText, cbDetailsText, buyText, scanCodeText);
    }

    @Override
    public void initData() {
        showLoading();
        EasyHttp.post(this).api(new WorldNodeDetailsApi().setCollectCode(collectCode)).request(new OnHttpListener<HttpData<WorldNodeDetailsBean>>() {

            @Override
            public void onSucceed(HttpData<WorldNodeDetailsBean> result) {
                hideLoading();

                loadingText.setVisibility(View.GONE);

                // An empty response is shown the same way as an unbound node.
                if (result == null || result.getData() == null) {
                    deviceScrollView.setVisibility(View.GONE);
                    noDeviceLayout.setVisibility(View.VISIBLE);
                    showUnbound();
                    return;
                }

                nodeDetails = result.getData();

                // A non-empty title is the only sign of a bound device; data without a title falls
                // through to the unbound view but is still kept in nodeDetails.
                if (!AppUtils.isEmptyString(result.getData().getTitle())) {
                    // 绑定
                    deviceScrollView.setVisibility(View.VISIBLE);
                    noDeviceLayout.setVisibility(View.GONE);
                    showNodeDetails(result.getData());
                } else {
                    // 未绑定
                    deviceScrollView.setVisibility(View.GONE);
                    noDeviceLayout.setVisibility(View.VISIBLE);
                    showUnbound();
                }
            }

            @Override
            public void onFail(Exception e) {
                hideLoading();
                loadingText.setVisibility(View.VISIBLE);
                loadingText.setText(e.getMessage());
            }
        });
    }

    private void showNodeDetails(WorldNodeDetailsBean bean) {
        // Kept for the cb details click, which opens the income records for this bind id.
        nodeId = bean.getBind_id();
        nodeNameText.setText(bean.getTitle());

        // Status 1 means online; every other value, including unknown ones, shows offline.
        if (bean.getStatus() == 1) {
            statusText.setText(getString(R.string.node_online));
        } else {
            statusText.setText(getString(R.string.node_offline));
        }

        nodeModelText.setText(bean.getDevice_model());

        nodeStorageText.setText(bean.getDevice_space());
        hashPowerText.setText(bean.getDevice_hash_rate());
        storageFactorText.setText(bean.getDevice_access_factor());
        passRateText.setText(bean.getDevice_pass_rate());
        onlineTimeText.setText(bean.getDuration());

        ImageLoader.with(getAttachActivity()).load(bean.getCover_image()).into(picImage);

        progressText.setText(String.format(getString(R.string.node_current_occupancy), bean.getUsage_disk_total_rate()));
        // A max of 10000 with the rate times 100 keeps two decimals of the rate, so a rate of
        // "12.34" sets progress 1234 of 10000.
        progressBar.setMax(10000);
        progressBar.setProgress((int) (NumberUtils.parseDoubleSafe(bean.getUsage_disk_total_rate()) * 100));

        // Both income values are rounded to two decimals before display; only the cb fields are
        // filled here.
        cb_total_income.setText(NumberUtils.roundToTwoDecimals(bean.getTotal_income()));
        cb_today_income.setText(NumberUtils.roundToTwoDecimals(bean.getToday_income()));
    }

    private void showUnbound() {
        // The unbound view always shows the same fixed animated image and introduction text.
        ImageLoader.with(getAttachActivity()).load("https://static.assets.example/media/20221230/68fb1ef09a0370526e07c19ae03102c5.gif").into(pic2Image);
        deviceButton.setText(getString(R.string.node_intrution));
        status2Text.setText(getString(R.string.node_unbound));
    }


    @Override
    public void onClick(View view) {
        if (view == ybDetailsText) {
            // yb明细
            return;
        }

        if (view == cbDetailsText) {
            // cb明细
            Intent intent = new Intent(getAttachActivity(), IncomeRecordDialogActivity.class);
            // nodeId is only set by showNodeDetails, so before a bound node loads this passes its
            // default value.
            intent.putExtra("bindId", nodeId);
            startActivity(intent);
            return;
        }

        if (view == buyText) {
            // 购买
            if (nodeDetails == null || nodeDetails.getIssue_record_id() <= 0) {
                ToastUtils.show(getString(R.string.common_expect));
                return;
            }
            AppUtils.openCommunityDetails(getAttachActivity(), nodeDetails.getIssue_record_id(), nodeDetails.getFile_type());
            return;
        }

        if (view == scanCodeText) {
            // 扫码绑定
            loadDevices();
            return;
        }
    }

    private void loadDevices() {
        showLoading();
        EasyHttp.post(this).api(new MyNodeApi()).request(new OnHttpListener<HttpData<List<WorldNodeDevicesBean>>>() {
            @Override
            public void onSucceed(HttpData<List<WorldNodeDevicesBean>> result) {
                hideLoading();
                if (result != null && !AppUtils.isEmptyList(result.getData())) {
                    // Marks the first device as selected so the bind dialog opens with a default
                    // choice.
                    result.getData().get(0).setSelect(true);
                    // 显示绑定
                    new BindDeviceDialogs.BindDeviceDialog(getAttachActivity())
                            .setDeviceId(collectCode)
                            .setDevices(result.getData())
                            .show();
                } else {
                    ToastUtils.show(getString(R.string.node_no_device));
                }
            }

            @Override
            public void onFail(Exception e) {
                hideLoading();
                // A failed request shows the same no-device toast as an empty device list.
                ToastUtils.show(getString(R.string.node_no_device));
            }
        });
    }
}
