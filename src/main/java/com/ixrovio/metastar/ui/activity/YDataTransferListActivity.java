/*
 * Shows the upload and download transfer lists as two pages of a ViewPager with a pair of tab
 * buttons, and lets the user clear either list or open the transfer settings. The
 * "currentPosition" extra picks the starting page: 1 opens the download page with the
 * "downloadUrls" list. Any other value goes to the upload page after an OSS config check, which
 * may fetch and store new credentials. selectTab restyles both tabs and moves the pager in one
 * place. clearRecords asks the server to clear a list before changing the matching fragment.
 */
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

import app.base.BaseActivity;
import app.ui.dialog.ConfirmDialog;
import app.ui.fragment.YDataDownloadFragment;
import app.ui.fragment.YDataUploadFragment;
import app.util.AppUtils;
import app.util.DateUtils2;
import com.hjq.base.FragmentPagerAdapter;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.ToastUtils;

import java.util.List;

public class YDataTransferListActivity extends BaseActivity {

    /**
     * 0 is the upload page and 1 the download page, matching the order in which initData adds the
     * fragments.
     */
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

        currentPosition = getInt("currentPosition");
        if (currentPosition == 1) {
            // The download list is read only for position 1. Otherwise downloadList stays null and
            // is never handed to the fragment.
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

        FragmentPagerAdapter adapter = new FragmentPagerAdapter<>(this);
        uploadFragment = YDataUploadFragment.newInstance();
        downloadFragment = YDataDownloadFragment.newInstance();
        // Order matters: index 0 must be the upload fragment and index 1 the download fragment,
        // because selectTab, the clean button and clearRecords all rely on those indices.
        adapter.addFragment(uploadFragment);
        adapter.addFragment(downloadFragment);
        viewPager.setAdapter(adapter);
        if (currentPosition == 1) {
            selectTab(1);
            // Hands the list from the extras to the download fragment right after its page is
            // selected.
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
            // The page is read at click time and captured by the listener. The dialog therefore
            // clears the list that was visible when the button was tapped, even if the pager moves
            // before the user confirms.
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
                    .show();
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
                            public void onSucceed(HttpData<YDataOssBean> result) {
                                if (result == null || result.getData() == null) {
                                    return;
                                }
                                MMKV kv = MMKV.mmkvWithID("mmkv_other");
                                kv.encode(
                                        "mmkv_other_oss_data",
                                        GsonFactory.getSingletonGson().toJson(result.getData()));
                                AppApplication.getInstance()
                                        .setOssClient(AppUtils.createOssClient(result.getData()));

                                // After the new config and client are stored, the upload page is
                                // selected, the same result as with a valid stored config.
                                openUploadTab();
                            }

                            @Override
                            public void onFail(Exception e) {
                                ToastUtils.show(e.getMessage());
                                openUploadTab();
                            }
                        });
    }

    private void openUploadTab() {

        selectTab(0);
    }

    private void selectTab(int position) {

        // Any position other than 0 selects the download page. The active tab gets the
        // color_231E30 background, 16sp text and color_37E0FD text. The other tab gets
        // color_100D20, 12sp and white30.
        if (position == 0) {
            uploadTabView.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_231E30)).intoBackground();
            uploadTabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            uploadTabView.setTextColor(getResources().getColor(R.color.color_37E0FD));

            downloadTabView.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_100D20)).intoBackground();
            downloadTabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            downloadTabView.setTextColor(getResources().getColor(R.color.white30));

            viewPager.setCurrentItem(0);
        } else {
            uploadTabView.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_100D20)).intoBackground();
            uploadTabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            uploadTabView.setTextColor(getResources().getColor(R.color.white30));

            downloadTabView.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_231E30)).intoBackground();
            downloadTabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            downloadTabView.setTextColor(getResources().getColor(R.color.color_37E0FD));

            viewPager.setCurrentItem(1);
        }
    }

    private void clearRecords(int type) {
        // The dialog is shown before the request and hidden in both callbacks. The fragments are
        // changed only after the server reports success.
        showDialog();
        EasyHttp.post(this)
                .api(new YDataClearApi().setType(type))
                .request(
                        new OnHttpListener<HttpData<String>>() {

                            @Override
                            public void onSucceed(HttpData<String> result) {
                                hideDialog();
                                // Type 1 calls clearFinishedUploads on the upload fragment, and
                                // type 2 calls removeUnuploadedItems on the download fragment. On
                                // failure both lists stay as they are and the error is shown.
                                if (type == 1 && uploadFragment != null) {
                                    uploadFragment.clearFinishedUploads();
                                } else if (type == 2 && downloadFragment != null) {
                                    downloadFragment.removeUnuploadedItems();
                                }
                            }

                            @Override
                            public void onFail(Exception e) {
                                hideDialog();
                                ToastUtils.show(e.getMessage());
                            }
                        });
    }
}
