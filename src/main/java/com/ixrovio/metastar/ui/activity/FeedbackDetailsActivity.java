/*
 * Shows the reply thread of one feedback item and lets the user post a reply with optional images.
 * initView wires the views and listeners, then initData loads the thread through loadDetails,
 * which pull-to-refresh and the retry action also call. A reply takes one of two paths from
 * onClick: text alone goes straight to submitReply, while picked images are first uploaded one at
 * a time by uploadImages, whose server URLs collect in uploadedImages before submitReply sends
 * them. The selected media list is shared by the picker result in onActivityResult, the upload
 * chain and the reset after a reply. The status-layout methods at the end all delegate to
 * StatusLayoutUtils.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.FeedbackDetailsApi;
import com.ixrovio.metastar.api.FeedbackReplayApi;
import com.ixrovio.metastar.api.ImageApi;
import com.ixrovio.metastar.bean.FeedbackDetailsListBean;
import com.ixrovio.metastar.bean.ImageBean;
import com.ixrovio.metastar.bean.PreviewBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.views.StatusLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseAdapter;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.ui.common.StatusLayoutHost;
import app.ui.common.StatusLayoutUtils;
import app.adapter.FeedbackDetailsAdapter;
import app.base.BaseActivity;
import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: 反馈详情界面
 */
public class FeedbackDetailsActivity extends BaseActivity implements StatusLayoutHost {

    /**
     * Host view for the loading, error and content states that the StatusLayoutHost methods below
     * switch between.
     */
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ShapeEditText feedbackEditText;
    private ImageView choosePicView;
    private ShapeTextView replyView;
    private ShapeTextView countView;
    private RelativeLayout replyLayout;

    private FeedbackDetailsAdapter adapter;
    /**
     * Images chosen in the picker. The list is created on the first tap of the picture button,
     * refilled in place from each picker result and cleared after a successful reply.
     */
    private List<LocalMedia> selectedMedia;
    /**
     * Maps each local file path to the relative URL the server returned for it. A LinkedHashMap
     * keeps the joined URLs in upload order, and a new map is made for each reply with images.
     */
    private Map<String, String> uploadedImages;

    /**
     * Feedback item whose replies are loaded and to which new replies are posted. Read from the
     * "id" extra.
     */
    private long feedbackId;

    @Override
    public int getLayoutId() {
        // Also switches the status bar to dark font, as a side effect of supplying the layout.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        return R.layout.activity_feedback_details;
    }

    @Override
    public void initView() {
        feedbackId = getLong("id");

        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        recyclerView = findViewById(R.id.rv_common);
        feedbackEditText = findViewById(R.id.set_feedback);
        choosePicView = findViewById(R.id.iv_choose_pic);
        replyView = findViewById(R.id.stv_reply);
        countView = findViewById(R.id.stv_count);
        replyLayout = findViewById(R.id.rl_reply);

        setOnClickListener(choosePicView, replyView);

        adapter = new FeedbackDetailsAdapter(this);
        // The three image slots of a reply row map to preview indexes 0, 1 and 2. Each one opens
        // the preview over that reply's full image list, starting at its own index.
        adapter.setOnChildClickListener(R.id.siv1, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                startPreview(0, adapter.getItem(position).getDetailImg());
            }
        });
        adapter.setOnChildClickListener(R.id.siv2, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                startPreview(1, adapter.getItem(position).getDetailImg());
            }
        });
        adapter.setOnChildClickListener(R.id.siv3, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                startPreview(2, adapter.getItem(position).getDetailImg());
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadDetails();
            }
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void initData() {
        // Clears the refresh layout's no-more-data flag before loading. submitReply also calls
        // this method to reload after posting.
        refreshLayout.resetNoMoreData();
        loadDetails();
    }

    /**
     * 加载反馈列表
     */
    private void loadDetails() {
        EasyHttp.post(this)
                .api(new FeedbackDetailsApi().setId(feedbackId))
                .request(new OnHttpListener<HttpData<FeedbackDetailsListBean>>() {
                    @Override
                    public void onSucceed(HttpData<FeedbackDetailsListBean> data) {
                        // The refresh indicator is stopped on both success and failure, so
                        // pull-to-refresh never stays spinning.
                        refreshLayout.finishRefresh();
                        showContent();

                        if (data.getData() != null) {
                            // Rows are replaced only when the reply list is non-empty. An empty or
                            // missing list leaves the rows from the previous load in place.
                            if (!AppUtils.isEmptyList(data.getData().getReplyList())) {
                                adapter.clearData();
                                adapter.setData(data.getData().getReplyList());
                            }

                            // Status 2 hides the reply bar, so no new reply can be entered for
                            // that item. Any other status shows it.
                            replyLayout.setVisibility(data.getData().getStatus() == 2 ? View.GONE : View.VISIBLE);

                            if (getTitleBar() != null) {
                                getTitleBar().setLeftTitle(data.getData().getTypeName());
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        refreshLayout.finishRefresh();
                        // On failure the error status gets a retry listener that repeats the
                        // same request.
                        showLoadingStatus(new StatusLayout.OnRetryListener() {
                            @Override
                            public void onRetry(StatusLayout layout) {
                                loadDetails();
                            }
                        });
                    }
                });
    }

    /**
     * 请求相机和存储权限
     */
    private void requestStoragePermission() {
        // The camera and both storage permissions must all be granted before the picker opens.
        XXPermissions.with(this)
                .permission("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> permissions, boolean all) {
                        // When the flag is true, the permission page opens for the denied
                        // permissions. Otherwise only a toast is shown.
                        if (all) {
                            ToastUtils.show("\u88ab\u6c38\u4e45\u62d2\u7edd\u6388\u6743\uff0c\u8bf7\u624b\u52a8\u6388\u4e88\u6743\u9650");
                            XXPermissions.startPermissionActivity(FeedbackDetailsActivity.this, permissions);
                        } else {
                            ToastUtils.show("\u83b7\u53d6\u6743\u9650\u5931\u8d25");
                        }
                    }

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            // Passes the current selection list and request code 1120, which
                            // onActivityResult checks before it reads the picker result.
                            AppUtils.openPictureSelector(FeedbackDetailsActivity.this, selectedMedia, 3, 1120);
                        } else {
                            ToastUtils.show("\u83b7\u53d6\u90e8\u5206\u6743\u9650\u6210\u529f\uff0c\u4f46\u90e8\u5206\u6743\u9650\u672a\u6b63\u5e38\u6388\u4e88");
                        }
                    }
                });
    }

    /**
     * 启动预览
     */
    private void startPreview(int position, List<String> images){
        // Each URL becomes a PreviewBean of type 0, and position picks the image shown first. For
        // example, tapping the second slot of a reply with three images opens the preview at index
        // 1 of a three-item list.
        ArrayList<PreviewBean> beans = new ArrayList<>();
        for (String image : images) {
            PreviewBean bean = new PreviewBean();
            bean.setType(0);
            bean.setUrl(image);
            beans.add(bean);
        }
        ImagePreviewActivity.launch(this, beans, position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1025 only rechecks all three permissions and reports the outcome by toast.
        // It does not open the picker.
        if (requestCode == 1025){
            if (XXPermissions.isGranted(getContext(), "android.permission.CAMERA")
                    && XXPermissions.isGranted(getContext(), "android.permission.READ_EXTERNAL_STORAGE")
                    && XXPermissions.isGranted(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")){
                ToastUtils.show("\u7528\u6237\u5df2\u7ecf\u5728\u6743\u9650\u8bbe\u7f6e\u9875\u6388\u4e88\u4e86\u6240\u9700\u6743\u9650");
            } else {
                ToastUtils.show("\u7528\u6237\u6ca1\u6709\u5728\u6743\u9650\u8bbe\u7f6e\u9875\u6388\u4e88\u6743\u9650");
            }
        } else if (requestCode == 1120 && resultCode == RESULT_OK){
            // The list is refilled in place, not replaced. If the picture button was never tapped,
            // the list is still null and the result is dropped.
            if (selectedMedia != null) {
                selectedMedia.clear();
                selectedMedia.addAll(PictureSelector.obtainMultipleResult(data));
            }
            // The badge shows the selection size, for example 2 after picking two images, and
            // hides when the picker returned nothing.
            if (AppUtils.isEmptyList(selectedMedia)) {
                countView.setVisibility(View.GONE);
            } else {
                countView.setVisibility(View.VISIBLE);
                countView.setText(String.valueOf(selectedMedia.size()));
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == choosePicView) {
            // Created here so that the picker and onActivityResult have a list to fill.
            if (selectedMedia == null) {
                selectedMedia = new ArrayList<>();
            }
            // 验证权限
            requestStoragePermission();
        } else if (view == replyView) {
            String str = feedbackEditText.getText().toString();
            // An empty reply text is rejected even when images are selected. The hint string is
            // shown as a toast instead.
            if (AppUtils.isEmptyString(str)) {
                ToastUtils.show(getString(R.string.feedback_problem_description_hint));
                return;
            }

            // 隐藏键盘
            hideKeyboard(feedbackEditText);

            // Text-only replies skip the upload step. Otherwise a fresh map is made so that each
            // submission uploads its images again, and the progress dialog stays up until
            // uploadImages finishes or fails.
            if (AppUtils.isEmptyList(selectedMedia)) {
                submitReply(str);
            } else {
                // 显示Dialog
                showDialog();
                uploadedImages = new LinkedHashMap<>();
                uploadImages(0, str);

            }
        }
    }

    /**
     * 循环上传图片，每张图片上传成功后加入图片总数组，递归上传，保证每张图都是成功的
     */
    private void uploadImages(int index, String content){
        // Base case: every index has been handled, so the dialog closes and the reply is posted
        // with the URLs gathered so far. For two images the calls go uploadImages(0),
        // uploadImages(1), and then uploadImages(2) reaches this branch. Each next call is made
        // only inside the previous upload's success callback, so uploads run strictly one after
        // another.
        if (index >= selectedMedia.size()) {
            hideDialog();
            submitReply(content);
            return;
        }
        LocalMedia media = selectedMedia.get(index);
        String mediaPath = null;
        // On Android 10 (Q) and later, an uncompressed image is read from getAndroidQToPath, and
        // on older versions from getPath. A compressed image uses its compressed path on both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (media.isCompressed()) {
                mediaPath = media.getCompressPath();
            } else {
                mediaPath = media.getAndroidQToPath();
            }
        } else {
            if (media.isCompressed()) {
                mediaPath = media.getCompressPath();
            } else {
                mediaPath = media.getPath();
            }
        }

        // 已上传的图片直接跳过
        if (uploadedImages.containsKey(mediaPath)) {
            uploadImages(index + 1, content);
            return;
        }

        // mediaPath is assigned in several branches, so it is not effectively final and the
        // anonymous listener cannot capture it. This copy can be captured.
        String path = mediaPath;
        EasyHttp.post(this)
                .api(new ImageApi().setFile(new File(mediaPath)))
                .request(new OnUpdateListener<HttpData<ImageBean>>() {
                    @Override
                    public void onUpdateSuccess(HttpData<ImageBean> data) {
                        // A response without data ends the chain with a toast and the reply is not
                        // posted. The URLs already uploaded stay in the map until the next tap
                        // replaces it.
                        if (data != null && data.getData() != null) {
                            uploadedImages.put(path, data.getData().getRelative_url());
                            uploadImages(index + 1, content);
                        } else {
                            hideDialog();
                            ToastUtils.show("\u56fe\u7247\u4e0a\u4f20\u5931\u8d25");
                        }
                    }

                    @Override
                    public void onUpdateFail(Exception e) {
                        // Any upload failure also stops the chain, so a reply is never posted with
                        // only some of its images.
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onUpdateProgressChange(int progress) {

                    }
                });
    }

    /**
     * 提交回复信息
     */
    private void submitReply(String content) {
        // The URLs are joined with commas, for example "a.png" and "b.png" become "a.png,b.png".
        // Their order follows upload order, which matches the selection order.
        String images = "";
        if (uploadedImages != null && !uploadedImages.isEmpty()){
            for (Map.Entry<String, String> entry : uploadedImages.entrySet()) {
                images += entry.getValue() + ",";
            }
        }

        // The trailing comma is removed only when at least one URL was added. With no images, an
        // empty string is sent.
        if (!AppUtils.isEmptyString(images)) {
            images = images.substring(0, images.length() - 1);
        }

        EasyHttp.post(this)
                .api(new FeedbackReplayApi()
                        .setFeedbackId(feedbackId)
                        .setContent(content)
                        .setDetailImg(images))
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        // Reloads the thread so that the new reply appears.
                        initData();

                        // The scroll runs after a fixed 800 ms delay, whenever the reload
                        // responds. It targets the item count read at that moment to move to the
                        // bottom of the list.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                recyclerView.smoothScrollToPosition(adapter.getItemCount());
                            }
                        }, 800);

                        // Resets the selection and hides its badge, so the next reply starts
                        // without images.
                        if (selectedMedia != null) {
                            selectedMedia.clear();
                            countView.setVisibility(View.GONE);
                        }
                        if (uploadedImages != null) {
                            uploadedImages.clear();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    @Override
    public void showLoadingStatus(StatusLayout.OnRetryListener listener) {
        // Each status method below passes this activity to StatusLayoutUtils as the host.
        StatusLayoutUtils.showLoadingStatus(this, listener);
    }

    @Override
    public void showLoadingAnimationRes(int res) {
        StatusLayoutUtils.showLoadingAnimationRes(this, res);
    }

    @Override
    public void showStatus(int res, int message, StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showStatus(this, res, message, listener);
    }

    @Override
    public void showErrorStatus(StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showErrorStatus(this, listener);
    }

    @Override
    public void showErrorStatusWithMessage(String message, StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showErrorStatusWithMessage(this, message, listener);
    }

    @Override
    public void showNetworkErrorStatus(int icon, StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showNetworkErrorStatus(this, icon, listener);
    }

    @Override
    public void showStatusImageWithText(int icon, String message, int iconSize) {
        StatusLayoutUtils.showStatusImageWithText(this, icon, message, iconSize);
    }

    @Override
    public void showStatusWithIcon(Drawable icon, CharSequence message, StatusLayout.OnRetryListener listener, int iconSize) {
        StatusLayoutUtils.showStatusWithIcon(this, icon, message, listener, iconSize);
    }

    @Override
    public void showStatusWithIconText(Drawable icon, CharSequence message, StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showStatusWithIconText(this, icon, message, listener);
    }

    @Override
    public void showStatusWithTextColor(int textColor, String message, int res, StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showStatusWithTextColor(this, textColor, message, res, listener);
    }

    @Override
    public void showEmptyStatus(int icon, StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showEmptyStatus(this, icon, listener);
    }

    @Override
    public void showContent() {
        StatusLayoutUtils.showContent(this);
    }

    @Override
    public void hideStatusLayout() {
        StatusLayoutUtils.hideStatusLayout(this);
    }

    @Override
    public void clearStatus() {
        StatusLayoutUtils.clearStatus(this);
    }
}
