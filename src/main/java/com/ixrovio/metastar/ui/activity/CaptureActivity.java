/*
 * Scans QR codes with the camera or from a gallery picture and routes each decoded text to a
 * screen. initView looks up the views, and initData builds a DefaultCameraScan on the preview and
 * starts it, asking for camera permission first when needed; permission replies come back through
 * onRequestPermissionsResult. A live result (onScanResultCallback) and a picked image
 * (onActivityResult) both end in handleScanResult. That method either opens a target and finishes,
 * or shows an error and turns analysis back on after a delay.
 */
package com.ixrovio.metastar.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;

import com.google.zxing.Result;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.king.zxing.CameraScan;
import com.king.zxing.DefaultCameraScan;
import com.king.zxing.ICamera;
import com.king.zxing.ViewfinderView;
import com.king.zxing.util.BitMapUtil;
import com.king.zxing.util.CodeUtils;
import com.king.zxing.util.LogUtils;
import com.king.zxing.util.PermissionUtils;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DaoChannelQrCodeBean;
import com.ixrovio.metastar.bean.QrCodeBean;

import app.base.BaseActivity;
import app.image.ImageLoader;
import app.util.AppUtils;
import app.util.SignUtils;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.ToastUtils;

public class CaptureActivity extends BaseActivity implements CameraScan.OnScanResultCallback {

    /**
     * Request codes that tie permission replies and the gallery pick back to their handlers in
     * onRequestPermissionsResult and onActivityResult; they must stay distinct from each other.
     */
    private static final int CAMERA_PERMISSION_REQUEST = 134;
    private static final int GALLERY_PERMISSION_REQUEST = 135;
    private static final int PICK_IMAGE_REQUEST = 136;
    /**
     * Shown only while a picked gallery image is waiting to be decoded, as a backdrop over the
     * preview.
     */
    public ImageView bgImageView;
    public ShapeLinearLayout galleryLayout;
    /**
     * Created in initCameraScan and null until then; startCamera and toggleTorchState do nothing
     * while it is null.
     */
    private CameraScan cameraScan;
    public PreviewView previewView;
    public View flashlightView;
    public ViewfinderView viewfinderView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    public void initView() {
        // Looked up first because initCameraScan binds the scanner to this view.
        previewView = findViewById(getPreviewViewId());
        int viewfinderViewId = getViewfinderViewId();
        // A getter returning 0 skips that lookup and leaves the field null; click listeners are
        // attached only when their view is found.
        if (viewfinderViewId != 0) {
            viewfinderView = findViewById(viewfinderViewId);
        }
        int flashlightId = getFlashlightId();
        if (flashlightId != 0) {
            flashlightView = findViewById(flashlightId);
            if (flashlightView != null) {
                flashlightView.setOnClickListener(this::onFlashlightClick);
            }
        }
        int galleryLayoutId = getGalleryLayoutId();
        if (galleryLayoutId != 0) {
            galleryLayout = findViewById(galleryLayoutId);
            if (galleryLayout != null) {
                galleryLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickImageFromGallery();
                    }
                });
            }
        }
        int bgImageViewId = getBgImageViewId();
        if (bgImageViewId != 0) {
            bgImageView = findViewById(bgImageViewId);
        }
    }

    /**
     * Reports true for any layout id passed in.
     */
    public boolean isContentView(@LayoutRes int layoutResID) {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the gallery pick is handled here; its Uri is turned into a file path that both the
        // image loader and the decoder read.
        if (requestCode == PICK_IMAGE_REQUEST && data != null) {
            String picturePathFromUri = BitMapUtil.getPicturePathFromUri(this, data.getData());
            bgImageView.setVisibility(View.VISIBLE);
            ImageLoader.with(this).load(picturePathFromUri).into(bgImageView);
            // The picked image is shown for 1.5 s first. After the delay the path is decoded, the
            // text goes through the same handleScanResult as a live scan, and the backdrop is
            // hidden again.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    String code = CodeUtils.parseCode(picturePathFromUri);
                    handleScanResult(code);
                    bgImageView.setVisibility(View.GONE);
                }
            }, 1500);
        }
    }

    @Override
    public void initData() {
        // Order matters: startCamera returns without doing anything while cameraScan is still
        // null.
        initCameraScan();
        startCamera();
    }

    public void onClickFlashlight() {
        toggleTorchState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the scanner after the base class teardown; does nothing if initCameraScan never
        // ran.
        releaseCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Camera replies go to requestCameraPermissionResult and gallery replies to
        // onGalleryPermissionResult; any other code is ignored.
        if (requestCode != CAMERA_PERMISSION_REQUEST) {
            if (requestCode == GALLERY_PERMISSION_REQUEST) {
                onGalleryPermissionResult(permissions, grantResults);
            }
        } else {
            requestCameraPermissionResult(permissions, grantResults);
        }
    }

    @Override
    public boolean onScanResultCallback(Result result) {
        // Stops analysis so further frames are not handled while this result is routed; the
        // branches of handleScanResult that keep the activity open turn it back on later.
        getCameraScan().setAnalyzeImage(false);
        handleScanResult(result.toString());
        return true;
    }

    private void onFlashlightClick(View view) {
        onClickFlashlight();
    }

    /**
     * On a grant the picker opens exactly as in pickImageFromGallery; on a denial nothing happens.
     */
    private void onGalleryPermissionResult(String[] permissions, int[] grantResults) {
        if (PermissionUtils.requestPermissionsResult(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissions, grantResults)) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE_REQUEST);
        }
    }

    private void pickImageFromGallery() {
        // With the permission the picker opens at once; otherwise a request is sent and the picker
        // opens later from onGalleryPermissionResult.
        if (PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE_REQUEST);
            return;
        }
        LogUtils.d("checkPermissionResult != PERMISSION_GRANTED");
        PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, GALLERY_PERMISSION_REQUEST);
    }

    private void handleScanResult(String str) {
        if (!AppUtils.isEmptyString(str)) {
            if (str.startsWith("http://") || str.startsWith("https://")) {
                // Links on the three listed hosts go to AppUtils.openBrowser with mode 1 unless
                // handled natively below; any other host uses mode 4.
                if (str.startsWith("http://m.dev.shop.example/") || str.startsWith("https://m.shop.example/") || str.startsWith("http://m.demo.shop.example/")) {
                    // Only the detail path on two of the listed hosts can open a native detail
                    // screen; other paths on those hosts go to the browser.
                    if (str.startsWith("http://m.dev.shop.example/dao/detail") || str.startsWith("https://m.shop.example/dao/detail")) {
                        // Only the first segment that begins with id= counts. For
                        // "...dao/detail?x=1&id=42&y=2" the segments are "...dao/detail", "x=1",
                        // "id=42" and "y=2", which gives 42.
                        String[] split = str.split("[?&]");
                        String daoId = "";
                        int length = split.length;
                        int i = 0;
                        while (true) {
                            if (i >= length) {
                                break;
                            }
                            String segment = split[i];
                            if (segment.startsWith("id=")) {
                                daoId = segment.replace("id=", "");
                                break;
                            }
                            i++;
                        }
                        // An empty id (no id= segment, or a bare id=) or one that is not a valid
                        // long, such as id=abc, falls back to the browser with the full link.
                        if (AppUtils.isEmptyString(daoId)) {
                            AppUtils.openBrowser(this, "", str, 1);
                        } else {
                            try {
                                AppUtils.openDaoDetails(this, Long.parseLong(daoId));
                                finish();
                            } catch (NumberFormatException e) {
                                AppUtils.openBrowser(this, "", str, 1);
                            }
                        }
                    } else {
                        AppUtils.openBrowser(this, "", str, 1);
                    }
                } else {
                    AppUtils.openBrowser(this, "", str, 4);
                }
                // Runs after every link branch, including the one that already called finish().
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getCameraScan().setAnalyzeImage(true);
                    }
                }, 800);
                return;
            }
            // Text that is not a link must decode from Base64; an empty decode result counts as a
            // failed scan.
            String base64Decode = SignUtils.base64Decode(str);
            if (AppUtils.isEmptyString(base64Decode)) {
                showErrorAndResumeScan(getString(R.string.home_scancode_fail));
                return;
            }
            // The type field of the decoded JSON selects one branch below; a type not listed falls
            // through to the failure toast.
            QrCodeBean qrCode = GsonFactory.getSingletonGson().fromJson(base64Decode, QrCodeBean.class);
            if (qrCode != null) {
                if (qrCode.getType() == 0) {
                    try {
                        // In types 0, 2, 3 to 5, 10 and 11 the content is a numeric id.
                        // Non-numeric content throws NumberFormatException, and the catch turns it
                        // into a toast with the exception message and resumed scanning.
                        AppUtils.openCommunityDetails(this, Long.parseLong(qrCode.getContent()), qrCode.getFileType());
                        finish();
                    } catch (Exception e) {
                        showErrorAndResumeScan(e.getMessage());
                    }
                } else if (qrCode.getType() == 1) {//网页
                    // Only http and https schemes are passed to ACTION_VIEW; any other scheme, or
                    // none, fails. This activity stays open behind the viewer, so scanning resumes
                    // after 2 s.
                    Uri content_url = Uri.parse(qrCode.getContent());
                    String scheme = content_url.getScheme();
                    if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                        showErrorAndResumeScan(getString(R.string.home_scancode_fail));
                        return;
                    }
                    startActivity(new Intent(Intent.ACTION_VIEW, content_url));
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getCameraScan().setAnalyzeImage(true);
                        }
                    }, 2000);
                } else if (qrCode.getType() == 2) {
                    //证书打开
                    try {
                        long id = Long.parseLong(qrCode.getContent());
                        Intent intent = new Intent(this, CertificateDetailsActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        showErrorAndResumeScan(e.getMessage());
                    }
                } else if (qrCode.getType() == 3 || qrCode.getType() == 4 || qrCode.getType() == 5) {
                    try {
                        // Without a login the login screen opens and this activity stays, so
                        // analysis resumes after 2 s for a rescan once back.
                        if (!AppUtils.isUserLoggedIn()) {
                            LoginActivity.launch(this, 1);
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getCameraScan().setAnalyzeImage(true);
                                }
                            }, 2000);
                        } else {
                            // Types 3, 4 and 5 map to 1, 2 and 3 for openTreasureBowl; for
                            // example, a type 4 code opens it with 2.
                            AppUtils.openTreasureBowl(this, Long.parseLong(qrCode.getContent()), qrCode.getType() - 2);
                            finish();
                        }
                    } catch (Exception e) {
                        showErrorAndResumeScan(e.getMessage());
                    }
                } else if (qrCode.getType() == 6) {
                    //转赠
                    if (!AppUtils.isUserLoggedIn()) {
                        LoginActivity.launch(this, 1);
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getCameraScan().setAnalyzeImage(true);
                            }
                        }, 2000);
                    } else {
                        // Here the content is passed on as a code string, not parsed as a number.
                        String code = qrCode.getContent();
                        Intent intent = new Intent(this, Scan2GiveToActivity.class);
                        intent.putExtra("code", code);
                        startActivity(intent);
                        finish();
                    }
                } else if (qrCode.getType() == 7) {
                    //星码详情
                    Intent intent = new Intent(this, StarCodeDetailsActivity.class);
                    intent.putExtra("starCode", qrCode.getContent());
                    intent.putExtra("file_type", qrCode.getFileType());
                    startActivity(intent);
                    finish();
                } else if (qrCode.getType() == 8 || qrCode.getType() == 9) {
                    //将扫码结果返回给调用方
                    Intent intent = getIntent();
                    intent.putExtra("code", qrCode.getContent());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else if (qrCode.getType() == 10) {
                    try {
                        Intent intent = new Intent(this, HiPersonActivity.class);
                        intent.putExtra("friend_id", Long.parseLong(qrCode.getContent()));
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        showErrorAndResumeScan(e.getMessage());
                    }
                } else if (qrCode.getType() == 11) {
                    try {
                        Intent intent = new Intent(this, AiDetailsActivity.class);
                        intent.putExtra("yuanUserId", Long.parseLong(qrCode.getContent()));
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        showErrorAndResumeScan(e.getMessage());
                    }

                } else if (qrCode.getType() == 12) {
                    //dao频道
                    String code = qrCode.getContent();
                    // For type 12 the content field is itself JSON describing the channel, so it
                    // is parsed a second time.
                    DaoChannelQrCodeBean channelQrCodeBean = GsonFactory.getSingletonGson().fromJson(code, DaoChannelQrCodeBean.class);
                    if (channelQrCodeBean == null) {
                        showErrorAndResumeScan(getString(R.string.home_scancode_fail));
                        return;
                    }
                    long time = System.currentTimeMillis();
                    //二维码有效期7天
                    long createTime = channelQrCodeBean.getCreateTime() + 604800000;
                    if (createTime <= time) {
                        showErrorAndResumeScan("该二维码已失效");
                        return;
                    }
                    Intent intent = new Intent(this, DaoJoinChannelActivity.class);
                    intent.putExtra("daoId", channelQrCodeBean.getDaoId());
                    intent.putExtra("channels_id", channelQrCodeBean.getChannelsId());
                    startActivity(intent);
                    finish();

                } else {
                    showErrorAndResumeScan(getString(R.string.home_scancode_fail));
                }
            } else {
                showErrorAndResumeScan(getString(R.string.home_scancode_fail));
            }
        } else {
            showErrorAndResumeScan(getString(R.string.home_scancode_fail));
        }
    }

    /**
     * Shared failure path: shows the message and re-enables analysis after 1.5 s.
     */
    private void showErrorAndResumeScan(String message) {
        ToastUtils.show(message);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                getCameraScan().setAnalyzeImage(true);
            }
        }, 1500);
    }

    private void releaseCamera() {
        ICamera iCamera = this.cameraScan;
        if (iCamera != null) {
            iCamera.release();
        }
    }

    public CameraScan getCameraScan() {
        return cameraScan;
    }

    public void initCameraScan() {
        // Built on previewView, so initView must have run first; vibration is on, and this
        // activity receives each decoded result.
        cameraScan = new DefaultCameraScan(this, previewView);
        cameraScan.setVibrate(true).setOnScanResultCallback(this);
    }

    /**
     * The id getters are public and non-final, so a subclass can point them at other views or
     * return 0 to drop an optional one.
     */
    public int getPreviewViewId() {
        return R.id.previewView;
    }

    public int getViewfinderViewId() {
        return R.id.viewfinderView;
    }

    public int getFlashlightId() {
        return R.id.ivFlashlight;
    }

    public int getGalleryLayoutId() {
        return R.id.sll_gallery;
    }

    public int getBgImageViewId() {
        return R.id.iv_bg;
    }

    /**
     * A denial closes the activity; a grant runs startCamera again, which now finds the
     * permission.
     */
    public void requestCameraPermissionResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PermissionUtils.requestPermissionsResult(Manifest.permission.CAMERA, permissions, grantResults)) {
            startCamera();
        } else {
            finish();
        }
    }

    public void startCamera() {
        if (cameraScan != null) {
            // Without the permission a request is sent, and the camera is started later from
            // requestCameraPermissionResult.
            if (PermissionUtils.checkPermission(this, Manifest.permission.CAMERA)) {
                cameraScan.startCamera();
                return;
            }
            LogUtils.d("checkPermissionResult != PERMISSION_GRANTED");
            PermissionUtils.requestPermission(this, Manifest.permission.CAMERA, CAMERA_PERMISSION_REQUEST);
        }
    }

    /**
     * The new torch state is the opposite of the one read from the scanner, and the flashlight
     * view's selected flag is set to match it.
     */
    public void toggleTorchState() {
        if (cameraScan != null) {
            boolean isTorch = cameraScan.isTorchEnabled();
            cameraScan.enableTorch(!isTorch);
            if (flashlightView != null) {
                flashlightView.setSelected(!isTorch);
            }
        }
    }
}
