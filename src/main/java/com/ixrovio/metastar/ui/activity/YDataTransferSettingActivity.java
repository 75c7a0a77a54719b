/*
 * Shows and edits three download settings kept in the MMKV instance "mmkv_other": the network
 * choice, the default download folder and the count shown on the multi row. initView binds the
 * rows and sends their clicks to onClick, and initData then fills the labels from storage. The
 * network and multi rows open selection dialogs, and updateNetSetting and updateMultiCount each
 * store one value and set its label. The folder row starts a folder picker, and onActivityResult
 * saves the returned path and shows it.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.utils.filepicker.bean.EssFile;

import app.filepicker.PickerHost;
import app.ui.dialog.SelectTypeDialogs;
import app.util.AppUtils;
import app.base.BaseActivity;

import java.util.ArrayList;

public class YDataTransferSettingActivity extends BaseActivity {

    private ShapeLinearLayout netSettingsLayout, downloadLocationLayout, multiLayout;
    private TextView netSettingsText, downloadLocationText, multiText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ydata_transfer_setting;
    }

    @Override
    public void initView() {
        netSettingsLayout = findViewById(R.id.sll_net_settings);
        netSettingsText = findViewById(R.id.tv_net_settings);
        downloadLocationLayout = findViewById(R.id.sll_default_download_location);
        downloadLocationText = findViewById(R.id.tv_default_download_location);
        multiLayout = findViewById(R.id.sll_multi);
        multiText = findViewById(R.id.tv_multi);
        setOnClickListener(netSettingsLayout, downloadLocationLayout, multiLayout);
    }

    @Override
    public void initData() {
        //200 对应 Wi-Fi
        int value = MMKV.mmkvWithID("mmkv_other").decodeInt("mmkv_other_download_netsetting", 200);
        // A missing key falls back to 200, so the Wi-Fi label shows until another value is stored;
        // any other stored value shows the other label.
        netSettingsText.setText(getString(value == 200 ? R.string.ydata_wifi : R.string.ydata_net));
        String location = MMKV.mmkvWithID("mmkv_other").decodeString("mmkv_other_download_location");
        // decodeString gives null until a folder has been picked, so the label stays empty until
        // then.
        downloadLocationText.setText(location);
        multiText.setText(String.valueOf(AppUtils.getDownloadCount()));
    }

    /**
     * Stores count and shows name exactly as given; the label is not derived from the count, so
     * callers must pass a matching pair.
     */
    public void updateMultiCount(final String name, final int count) {
        MMKV.mmkvWithID("mmkv_other").encode("mmkv_other_download_count", count);
        multiText.setText(name);
    }

    public void updateNetSetting(final String name, final int value) {
        MMKV.mmkvWithID("mmkv_other").encode("mmkv_other_download_netsetting", value);
        netSettingsText.setText(name);
    }

    @Override
    public void onClick(View v) {
        if (v == netSettingsLayout) {
            new SelectTypeDialogs.SelectTypeDialog(this, 2)
                    .setItems(AppUtils.buildNetSettingItems(this))
                    .show();
        } else if (v == downloadLocationLayout) {
            //选择目录
            PickerHost.of(this)
                    .getContext()
                    .selectFolder()
                    .requestCode(1450)
                    .start();
        } else if (v == multiLayout) {
            new SelectTypeDialogs.SelectTypeDialog(this, 3)
                    .setItems(AppUtils.buildNumberItems(this))
                    .show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 1450, the code the folder row sets in onClick, are
        // handled; a null intent or an empty selection leaves the stored path as it was.
        if (requestCode == 1450) {
            if (null != data) {
                ArrayList<EssFile> entities = data.getParcelableArrayListExtra("extra_result_selection");
                if (!AppUtils.isEmptyList(entities)) {
                    // Only the first selected entry is used; its path is shown and persisted, so
                    // initData shows it the next time the screen opens.
                    EssFile entity = entities.get(0);
                    downloadLocationText.setText(entity.getPath());
                    //保存
                    MMKV.mmkvWithID("mmkv_other").encode("mmkv_other_download_location", entity.getPath());
                }
            }
        }
    }
}
