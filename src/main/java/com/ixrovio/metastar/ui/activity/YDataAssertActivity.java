/*
 * Hosts the file list fragment and shows the user's storage space as used over total, as fetched
 * from the server. loadSpaceSize runs on every onResume, and again when the expansion screen,
 * opened with request code 1120, returns RESULT_OK. Each successful response is cached as JSON in
 * the mmkv_other MMKV store and then formatted into the usage text.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.YDataSpaceSizeApi;
import com.ixrovio.metastar.bean.SpaceSizeBean;
import com.ixrovio.metastar.model.HttpData;

import app.base.BaseActivity;
import app.util.filepicker.util.FileSizeUtils;
import app.ui.fragment.YDataFileFragment;
import com.hjq.gson.factory.GsonFactory;

public class YDataAssertActivity extends BaseActivity {
    private TextView spaceUsageText;
    private ShapeTextView expansionButton;
    /**
     * This flag is only read and written through the getter and setter below, and nothing in this
     * class acts on it.
     */
    private boolean expansionFlag;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ydata_assert;
    }

    @Override
    public void initData() {
        YDataFileFragment ydataFileFragment = YDataFileFragment.newInstance();
        addFragment(ydataFileFragment, R.id.fl_content, "file_nocast");
    }

    public static TextView getSpaceUsageText(YDataAssertActivity activity) {
        return activity.spaceUsageText;
    }

    public void loadSpaceSize() {
        EasyHttp.post(this)
                .api(new YDataSpaceSizeApi())
                .request(new OnHttpListener<HttpData<SpaceSizeBean>>() {
                    @Override
                    public void onSucceed(HttpData<SpaceSizeBean> data) {
                        if (data != null && data.getData() != null) {
                            // The raw response is stored under mmkv_other_space_size before the
                            // text is set, so that key holds the most recent sizes.
                            MMKV.mmkvWithID("mmkv_other").encode("mmkv_other_space_size", GsonFactory.getSingletonGson().toJson(data.getData()));
                            // Both sizes go through FileSizeUtils.formatFileSize and fill the two
                            // placeholders of ydata_space_usage, with used first and total second.
                            String spaceUsedSize = FileSizeUtils.formatFileSize(data.getData().getZone_size_used());
                            String spaceTotalSize = FileSizeUtils.formatFileSize(data.getData().getZone_size_total());
                            getSpaceUsageText(YDataAssertActivity.this).setText(String.format(getString(R.string.ydata_space_usage), spaceUsedSize, spaceTotalSize));
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    public boolean getExpansionFlag() {
        return expansionFlag;
    }

    public void setExpansionFlag(boolean expansionFlag) {
        this.expansionFlag = expansionFlag;
    }

    @Override
    public void initView() {
        spaceUsageText = findViewById(R.id.tv_space_usage);
        expansionButton = findViewById(R.id.stv_expansion);

        setOnClickListener(expansionButton);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1120 pairs with the request made in onClick; a cancelled expansion leaves the shown size
        // as it was.
        if (requestCode == 1120 && resultCode == RESULT_OK) {
            loadSpaceSize();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == expansionButton) {
            startActivityForResult(new Intent(YDataAssertActivity.this, YDataSpaceUsageActivity.class), 1120);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here keeps the usage text current each time the screen returns to the
        // foreground.
        loadSpaceSize();
    }
}
