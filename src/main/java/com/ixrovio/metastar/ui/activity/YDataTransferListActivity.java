package com.ixrovio.metastar.ui.activity;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.YDataClearApi;
import com.ixrovio.metastar.api.YDataStsCodeApi;
import com.ixrovio.metastar.app.AppApplication;
import com.ixrovio.metastar.bean.YDataDownloadBean;
import com.ixrovio.metastar.bean.YDataOssBean;
import com.ixrovio.metastar.model.HttpData;

import e.app.core.base.AppActivity;
import app.ui.dialog.ConfirmDialog;
import app.ui.fragment.YDataDownloadFragment;
import app.ui.fragment.YDataUploadFragment;
import app.util.AppUtils;
import app.util.DateUtils2;
import e.k.b.j_2;
import e.k.c.a.a_2;
import e.k.g.n_2;

import java.util.List;

/**
 * Shows uploads on page 0 and downloads on page 1.
 */
public class YDataTransferListActivity extends AppActivity {

    private int currentPosition = 0;
    private List<YDataDownloadBean> downloadList;
    private YDataUploadFragment uploadFragment;
    private YDataDownloadFragment downloadFragment;

    private ViewPager viewPager;
    private ImageView cleanView, settingView;
    private ShapeTextView uploadTabView, downloadTabView;

    @Override
    public int getLayoutId() {

        return R.layout.activity_ydata_transfer_list;
    }

    @Override
    public void initView() {

        // A value of 1 opens the download page with the passed list. Any other value opens the
        // upload page.
        currentPosition = getInt("currentPosition");
        if (currentPosition == 1) {
            // The download list is read only for position 1, and it stays null otherwise.
            downloadList = (List<YDataDownloadBean>) getSerializable("downloadUrls");
        }
        cleanView = findViewById(R.id.iv_clean);
        settingView = findViewById(R.id.iv_setting);
        uploadTabView = findViewById(R.id.stv_upload_list);
        downloadTabView = findViewById(R.id.stv_download_list);

        viewPager = findViewById(R.id.vp_ydata_assert);

        setOnClickListener(cleanView, settingView, uploadTabView, downloadTabView);
    }

    @Override
    public void initData() {

        j_2 adapter = new j_2<>(this);
        uploadFragment = YDataUploadFragment.newInstance();
        downloadFragment = YDataDownloadFragment.newInstance();
        // Adding order fixes the page indexes: upload is 0 and download is 1. selectTab and the
        // clear type depend on this.
        adapter.e(uploadFragment);
        adapter.e(downloadFragment);
        viewPager.setAdapter(adapter);
        if (currentPosition == 1) {
            selectTab(1);
            // The list is handed over only on this path. Opening on the upload page never sets it.
            downloadFragment.setDownloadList(downloadList);
        } else {
            // The upload page is selected once an unexpired OSS config exists, either stored
            // or freshly fetched. A failed fetch shows its error and still selects the upload page.
            YDataOssBean bean = AppUtils.getOssConfig();
            if (bean == null
                    || bean.getExpiration().compareTo(DateUtils2.formatDateTime(System.currentTimeMillis()))
                    < 0) {
                loadOssConfig();
                return;
            }
            openUploadTab();
        }
    }

    @Override
    public void onClick(View view) {

        if (view == uploadTabView) {
            selectTab(0);
        } else if (view == downloadTabView) {
            selectTab(1);
        } else if (view == cleanView) {
            // The page is captured at click time, so the confirm clears that page's list even if
            // the user swipes before confirming.
            int current = viewPager.getCurrentItem();
            String content =
                    getString(current == 0 ? R.string.ydata_clear_upload : R.string.ydata_clear_download);
            new ConfirmDialog.Builder(this)
                    .setTexts(
                            getString(R.string.common_tips),
                            content,
                            getString(R.string.common_cancel),
                            getString(R.string.common_confirm))
                    .setShowCancel(true)
                    .setConfirmColor(getResources().getColor(R.color.color_37E0FD))
                    .setContentCentered(true)
                    .setListener(
                            new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    clearRecords(current == 0 ? 1 : 2 /* 1:上传列表 2:下载列表 */);
                                }
                            })
                    .Z();
        } else if (view == settingView) {
            startActivity(YDataTransferSettingActivity.class);
        }
    }

    /** OSS 上传 */
    public void loadOssConfig() {
        EasyHttp.post(this)
                .api(new YDataStsCodeApi())
                .request(
                        new OnHttpListener<HttpData<YDataOssBean>>() {

                            @Override
                            public void c(HttpData<YDataOssBean> result) {
                                if (result == null || result.getData() == null) {
                                    return;
                                }
                                MMKV kv = MMKV.mmkvWithID("mmkv_other");
                                kv.encode(
                                        "mmkv_other_oss_data",
                                        a_2.c().z(result.getData()));
                                AppApplication.getInstance()
                                        .setOssClient(AppUtils.createOssClient(result.getData()));

                                openUploadTab();
                            }

                            @Override
                            public void b(Exception e) {
                                n_2.A(e.getMessage());
                                openUploadTab();
                            }
                        });
    }

    private void openUploadTab() {

        selectTab(0);
    }

    /**
     * The selected tab gets 16sp and the accent colour, and the other gets 12sp and a dimmed
     * colour. Any position other than 0 selects the download page.
     */
    private void selectTab(int position) {

        if (position == 0) {
            uploadTabView.e().r0(getResources().getColor(R.color.color_231E30)).P();
            uploadTabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            uploadTabView.setTextColor(getResources().getColor(R.color.color_37E0FD));

            downloadTabView.e().r0(getResources().getColor(R.color.color_100D20)).P();
            downloadTabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            downloadTabView.setTextColor(getResources().getColor(R.color.white30));

            viewPager.setCurrentItem(0);
        } else {
            uploadTabView.e().r0(getResources().getColor(R.color.color_100D20)).P();
            uploadTabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            uploadTabView.setTextColor(getResources().getColor(R.color.white30));

            downloadTabView.e().r0(getResources().getColor(R.color.color_231E30)).P();
            downloadTabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            downloadTabView.setTextColor(getResources().getColor(R.color.color_37E0FD));

            viewPager.setCurrentItem(1);
        }
    }

    private void clearRecords(int type) {
        showDialog();
        EasyHttp.post(this)
                .api(new YDataClearApi().setType(type))
                .request(
                        new OnHttpListener<HttpData<String>>() {

                            @Override
                            public void c(HttpData<String> result) {
                                hideDialog();
                                // Local lists change only after the server call succeeds, and only
                                // for a fragment that exists.
                                if (type == 1 && uploadFragment != null) {
                                    uploadFragment.clearFinishedUploads();
                                } else if (type == 2 && downloadFragment != null) {
                                    downloadFragment.removeUnuploadedItems();
                                }
                            }

                            @Override
                            public void b(Exception e) {
                                hideDialog();
                                n_2.A(e.getMessage());
                            }
                        });
    }
}
