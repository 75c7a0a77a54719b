/*
 * Shows a list of PreviewBean images in a swipeable pager. When the pager's adapter reports a
 * touched PhotoView, the view is rendered to a bitmap off the main thread, scanned for a QR code,
 * and a dialog offers to save the image or act on the decoded text. Callers start it through
 * launch or launchWithType, which pack the list, start index and preview type into the Intent that
 * initData unpacks. The preview type decides whether the save option is offered and whether a
 * dialog appears when no code is found. handleScanResult sends web links to a browser or an in-app
 * page, and decodes other text as Base64 JSON to dispatch on its numeric type.
 */
package com.ixrovio.metastar.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.king.zxing.util.CodeUtils;
import com.luck.picture.lib.photoview.PhotoView;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DaoChannelQrCodeBean;
import com.ixrovio.metastar.bean.PreviewBean;
import com.ixrovio.metastar.bean.QrCodeBean;

import app.adapter.ImagePreviewAdapter;
import app.base.BaseActivity;
import app.ui.common.ObjectCallback;
import app.ui.dialog.ScanCodeDialogs;
import app.util.AppUtils;
import app.util.SignUtils;
import app.util.ViewBitmapUtils;

import com.hjq.gson.factory.GsonFactory;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 图片预览
 */
public final class ImagePreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Intent extra keys written by launchWithType and read back in initData, so both sides must
     * use the same keys.
     */
    private static final String EXTRA_IMAGE_INDEX = "imageIndex";
    private static final String EXTRA_IMAGE_LIST = "imageList";
    private static final String EXTRA_IMAGE_TYPE = "imageType";

    public static void launch(Context context, List<PreviewBean> imageArray, int imageIndex) {
        launchWithType(context, imageArray, imageIndex, 0);
    }

    /**
     * A null or empty list returns without starting anything, so the activity is never opened
     * without images. The type is stored unchanged and read back as previewType; launch passes 0.
     */
    public static void launchWithType(Context context, List<PreviewBean> imageArray, int imageIndex, int type) {
        if (imageArray == null || imageArray.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        // 列表过大时只传递当前位置的图片
        if (imageArray.size() > 2000) {
            // For more than 2000 items only the image at imageIndex is sent, which keeps the
            // Intent small. The index is still passed unchanged, but with a one-item list initData
            // skips the indicator branch, so that index never moves the pager.
            imageArray = Collections.singletonList(imageArray.get(imageIndex));
        }
        // putExtra needs an ArrayList, so an ArrayList is passed directly and any other List, such
        // as the singleton above, is copied into a new one first.
        if (imageArray instanceof ArrayList) {
            intent.putExtra(EXTRA_IMAGE_LIST, (ArrayList<PreviewBean>) imageArray);
        } else {
            intent.putExtra(EXTRA_IMAGE_LIST, new ArrayList<>(imageArray));
        }
        intent.putExtra(EXTRA_IMAGE_INDEX, imageIndex);
        intent.putExtra(EXTRA_IMAGE_TYPE, type);
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private int previewType;
    private ViewPager viewPager;
    private TextView indicatorView;

    private ImagePreviewAdapter previewAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_preview;
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.vp_image_preview_pager);
        indicatorView = findViewById(R.id.tv_image_preview_indicator);
    }

    @Override
    public boolean isToolbarVisible() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1025 is acted on. It re-checks the two storage permissions that
        // saveImage asks for and reports by toast whether both are now granted. Any other code
        // falls to default and does nothing.
        switch (requestCode) {
            // 从权限设置页返回
            case 1025:
                if (com.hjq.permissions.XXPermissions.isGranted(this, "android.permission.READ_EXTERNAL_STORAGE") && com.hjq.permissions.XXPermissions.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    ToastUtils.show("用户已经在权限设置页授予了所需权限");
                } else {
                    ToastUtils.show("用户没有在权限设置页授予权限");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        // previewType defaults to 0, the plain preview, when the extra is missing.
        previewType = getIntent().getIntExtra(EXTRA_IMAGE_TYPE, 0);
        List<PreviewBean> imageList = getIntent().getParcelableArrayListExtra(EXTRA_IMAGE_LIST);
        boolean isEmpty = (imageList == null) || imageList.isEmpty();
        // A missing or empty list closes the activity at once, so the adapter and pager are never
        // set up without data.
        if (isEmpty) {
            finish();
            return;
        }

        previewAdapter = new ImagePreviewAdapter(this);
        previewAdapter.setData(imageList);
        // The adapter hands back the touched view as a plain Object, so it is cast to PhotoView
        // before QR decoding.
        previewAdapter.setListener(new ObjectCallback() {
            @Override
            public void onObject(Object view) {
                PhotoView photoView = (PhotoView) view;
                decodeQrCode(photoView);
            }
        });

        viewPager.setAdapter(new com.hjq.base.RecyclerPagerAdapter(previewAdapter));
        // The page indicator and page listener are set up only when there is more than one image.
        // With a single image the indicator keeps its layout visibility and the start index is
        // ignored.
        if (imageList.size() != 1) {
            indicatorView.setVisibility(View.VISIBLE);
            viewPager.addOnPageChangeListener(this);
            int startPosition = getInt(EXTRA_IMAGE_INDEX);
            // A start index past the end leaves the pager on page 0 and the indicator text unset.
            // onPageSelected is called directly so the indicator shows the start page without
            // relying on the pager to report it.
            if (startPosition < imageList.size()) {
                viewPager.setCurrentItem(startPosition);
                onPageSelected(startPosition);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The page listener was added only for multi-image lists, but ViewPager ignores removal of
        // a listener it does not hold, so this is harmless for a single image.
        viewPager.removeOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // default implementation ignored
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // default implementation ignored
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onPageSelected(int position) {
        // Shows a 1-based position over the adapter count; for example, page index 2 of 5 images
        // reads 3/5.
        indicatorView.setText((position + 1) + "/" + previewAdapter.getCount());
    }

    /**
     * The view is rendered to a bitmap on the library's IO executor, and QR parsing and the dialog
     * happen in onSuccess. Failure and cancellation do nothing, so no dialog appears in those
     * cases.
     */
    private void decodeQrCode(PhotoView photoView) {
        PictureThreadUtils.executeByIo(new PictureThreadUtils.Task<Bitmap>() {
            @Override
            public Bitmap doInBackground() throws Throwable {
                return ViewBitmapUtils.toBitmap(photoView);
            }

            @Override
            public void onSuccess(Bitmap result) {
                String res = CodeUtils.parseCode(result);
                // 普通预览且未识别到二维码时不弹出菜单
                if (previewType == 0 && AppUtils.isEmptyString(res)) {
                    return;
                }
                // The save action shows only when previewType is 1, and the scan action only when
                // a code was read. Because of the early return above, a type 0 dialog always has
                // the scan action.
                new ScanCodeDialogs.ScanCodeDialog(ImagePreviewActivity.this)
                    .setSaveImageVisible(previewType == 1)
                    .setScanVisible(!AppUtils.isEmptyString(res))
                    .setCallback(new ObjectCallback() {
                        @Override
                        public void onObject(Object data) {
                            // The dialog reports the chosen action as an Integer: 1 saves the
                            // rendered bitmap, and any other value sends the decoded text to
                            // handleScanResult.
                            int code = Integer.class.cast(data);
                            if (code == 1) {
                                saveImage(result);
                            } else {
                                handleScanResult(res);
                            }
                        }
                    }).show();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFail(Throwable t) {
            }
        });
    }

    /**
     * The bitmap goes to the gallery only when both storage permissions are granted; a partial
     * grant only shows a toast.
     */
    private void saveImage(Bitmap bitmap) {
        com.hjq.permissions.XXPermissions.with(this).permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE").request(new OnPermissionCallback() {
            @Override
            public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                if (allGranted) {
                    ViewBitmapUtils.saveToGallery(ImagePreviewActivity.this, bitmap);
                } else {
                    ToastUtils.show("获取部分权限成功，但部分权限未正常授予");
                }
            }

            @Override
            public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                // After a permanent denial the user is sent to the permission settings page
                // through XXPermissions; any other denial only shows a failure toast.
                if (doNotAskAgain) {
                    ToastUtils.show("被永久拒绝授权，请手动授予权限");
                    com.hjq.permissions.XXPermissions.startPermissionActivity(ImagePreviewActivity.this, permissions);
                } else {
                    ToastUtils.show("获取存储权限失败");
                }
            }
        });
    }

    private void handleScanResult(String res) {
        if (AppUtils.isEmptyString(res)) {
            return;
        }
        if (res.startsWith("http://") || res.startsWith("https://")) {
            // Links under the three listed host prefixes get special handling below; every other
            // web link goes to openBrowser with mode 4.
            if (res.startsWith("http://m.dev.webhost.example/")
                || res.startsWith("https://m.webhost.example/")
                || res.startsWith("http://m.demo.webhost.example/")
            ) {
                // Only the detail path on the first two hosts can open a native detail page; links
                // on the third host always fall through to openBrowser below.
                if (res.startsWith("http://m.dev.webhost.example/dao/detail") || res.startsWith("https://m.webhost.example/dao/detail")) {
                    String id = "";
                    // Splitting on ? and & separates the query parameters, and the first one
                    // starting with id= supplies the id. For example, a link ending in
                    // detail?id=42&x=1 splits into the path, id=42 and x=1, which gives 42.
                    String[] params = res.split("[?&]");
                    for (String param : params) {
                        if (param.startsWith("id=")) {
                            id = param.replace("id=", "");
                            break;
                        }
                    }
                    // If there is no id, or the id is not a valid long, the link opens in the
                    // browser with mode 1 instead of the detail page.
                    if (AppUtils.isEmptyString(id)) {
                        AppUtils.openBrowser(ImagePreviewActivity.this, "", res, 1);
                        return;
                    } else {
                        try {
                            AppUtils.openDaoDetails(ImagePreviewActivity.this, Long.parseLong(id));
                        } catch (NumberFormatException e) {
                            AppUtils.openBrowser(ImagePreviewActivity.this, "", res, 1);
                        }
                        return;
                    }
                }
                // Links on the listed hosts that are not detail pages open with mode 1.
                AppUtils.openBrowser(ImagePreviewActivity.this, "", res, 1);
            } else {
                AppUtils.openBrowser(ImagePreviewActivity.this, "", res, 4);
            }
        } else {
            // Non-link text must decode from Base64 to a non-empty string, or the scan-failed
            // message is shown.
            String dec = SignUtils.base64Decode(res);
            if (AppUtils.isEmptyString(dec)) {
                ToastUtils.show(getString(R.string.home_scancode_fail));
                return;
            }

            // The JSON type picks the action. Type 1 opens val as a URI through ACTION_VIEW. Type
            // 10 opens HiPersonActivity with val parsed as a long friend id. Type 12 parses val as
            // nested JSON for a channel. Any other type, or a null bean, shows the failure
            // message.
            QrCodeBean qrCodeBean = GsonFactory.getSingletonGson().fromJson(dec, QrCodeBean.class);
            if (qrCodeBean != null) {
                if (qrCodeBean.getType() == 1) {
                    Uri uri = Uri.parse(qrCodeBean.getVal());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else if (qrCodeBean.getType() == 10) {
                    try {
                        Intent intent = new Intent(ImagePreviewActivity.this, HiPersonActivity.class);
                        intent.putExtra("friend_id", Long.parseLong(qrCodeBean.getVal()));
                        startActivity(intent);
                    } catch (NumberFormatException e) {
                        ToastUtils.show(getString(R.string.home_scancode_fail));
                    }
                } else if (qrCodeBean.getType() == 12) {
                    String val = qrCodeBean.getVal();
                    DaoChannelQrCodeBean daoChannelQrCodeBean = GsonFactory.getSingletonGson().fromJson(val, DaoChannelQrCodeBean.class);
                    if (daoChannelQrCodeBean == null) {
                        ToastUtils.show(getString(R.string.home_scancode_fail));
                        return;
                    }
                    long currentTime = System.currentTimeMillis();
                    // The code counts as expired once seven days (7 * 24 * 60 * 60 * 1000 =
                    // 604,800,000 ms) have passed since validity_period, compared against the
                    // current epoch milliseconds. That product still fits in an int.
                    if (daoChannelQrCodeBean.getValidity_period() + 7 * 24 * 60 * 60 * 1000 <= currentTime) {
                        ToastUtils.show("该二维码已失效");
                        return;
                    }
                    Intent intent = new Intent(ImagePreviewActivity.this, DaoJoinChannelActivity.class);
                    intent.putExtra("daoId", daoChannelQrCodeBean.getDao_id());
                    intent.putExtra("channels_id", daoChannelQrCodeBean.getChannels_id());
                    startActivity(intent);
                    // Unlike the other branches, joining a channel also closes this preview.
                    finish();
                } else {
                    ToastUtils.show(getString(R.string.home_scancode_fail));
                }
            } else {
                ToastUtils.show(getString(R.string.home_scancode_fail));
            }
        }
    }
}
