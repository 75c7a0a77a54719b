/*
 * Shows an image the user can save to the gallery, in one of two modes read from the "type" extra.
 * Mode 0 shows the collector code and stacks a collectible's images in a FrameLayout: a background
 * image first, then its layer images or its single detail image. Mode 1 renders a QR code of the
 * "jsonData" extra on a background thread. initView reads the extras and the mode, and initData
 * builds the chosen content. The download button asks for storage permissions before it saves
 * pictureLayout to the gallery through ViewBitmapUtils.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.king.zxing.util.CodeUtils;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.MyTreasureDetailsBean;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import app.base.BaseActivity;
import app.image.ImageLoader;
import app.util.AppUtils;
import app.util.ViewBitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 生成头像界面
 */
public class GenerateAvatarActivity extends BaseActivity {

    private LinearLayout pictureLayout;
    private TextView downloadView;
    private ImageView pictureView;
    private TextView collectorNumberView;
    private FrameLayout imageContainer;

    /**
     * Collectible shown in mode 0. It stays null in other modes, and if it is null in mode 0,
     * initData shows nothing.
     */
    private MyTreasureDetailsBean treasureBean;
    // 0-展示藏品信息，1-仅为二维码页面
    private int mode;
    /**
     * Text encoded into the QR code. It is read only when the mode is not 0.
     */
    private String jsonData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_generate_avatar;
    }

    @Override
    public void initView() {
        setTitleText("");

        // Only mode 0 reads the collectible, and every other value reads jsonData. initData,
        // however, draws the QR code only for mode 1.
        mode = getInt("type", 0);
        if (mode == 0) {
            treasureBean = (MyTreasureDetailsBean) getSerializable("bean");
        } else {
            jsonData = getString("jsonData");
        }

        pictureLayout = findViewById(R.id.srl_pic);
        downloadView = findViewById(R.id.tv_download);
        pictureView = findViewById(R.id.iv_pic);
        collectorNumberView = findViewById(R.id.tv_collector_number);
        imageContainer = findViewById(R.id.fl_img);

        RelativeLayout numberLayout = findViewById(R.id.rl_number);
        // The collector number row is shown only in mode 0.
        numberLayout.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);

        setOnClickListener(downloadView);
    }

    @Override
    public void initData() {
        if (mode == 1){
            // 生成二维码
            generateQrCode(jsonData);
            // 显示二维码
            pictureView.setVisibility(View.VISIBLE);
            imageContainer.setVisibility(View.GONE);
        } else if (treasureBean != null) {
            // 显示图片
            pictureView.setVisibility(View.GONE);
            imageContainer.setVisibility(View.VISIBLE);

            // 清除原有布局
            imageContainer.removeAllViews();

            // 将图片加入图片列表中
            List<String> imageUrls = new ArrayList<>();
            // Layer images take precedence, and the single detail image is used only when there
            // are none. The background goes to index 0 so it is added first and drawn underneath,
            // because later FrameLayout children draw on top. For example, background B with
            // layers L1 and L2 gives [B, L1, L2].
            if (!AppUtils.isEmptyList(treasureBean.getWorks_layer_images())) {
                imageUrls.addAll(treasureBean.getWorks_layer_images());
            } else {
                imageUrls.add(treasureBean.getDetail_img());
            }
            if (!AppUtils.isEmptyString(treasureBean.getBackground_img())) {
                imageUrls.add(0, treasureBean.getBackground_img());
            }

            for (int i = 0; i < imageUrls.size(); i++) {
                // Views are added synchronously in list order. Stacking order therefore follows
                // imageUrls, even though the bitmaps arrive later and in any order.
                View view = View.inflate(GenerateAvatarActivity.this, R.layout.item_img, null);
                ImageView imageView = view.findViewById(R.id.iv_story);

                // The loop counter is not effectively final and the callback needs it, so it is
                // copied here.
                int finalI = i;
                // This first load only learns the bitmap size. The view is sized from it, and then
                // the image is loaded a second time into the view.
                ImageLoader.with(this)
                        .asBitmap()
                        .load(imageUrls.get(i))
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                int vWidth = resource.getWidth();
                                int vHeight = resource.getHeight();
                                int screenWidth = AppUtils.getScreenWidth(GenerateAvatarActivity.this);
                                // The tallest allowed height is the screen height minus the status
                                // bar and a 104dp margin.
                                int maxHeight = (int) (AppUtils.getScreenHeight(GenerateAvatarActivity.this) - AppUtils.getStatusBarHeight(GenerateAvatarActivity.this) - getResources().getDimension(R.dimen.dp_104));
                                int resHeight, resWidth;
                                // Images at least maxHeight tall are capped at maxHeight, with the
                                // width scaled to keep the ratio: 1000x2000 with maxHeight 1600
                                // becomes 800x1600. Shorter ones are scaled to screen width:
                                // 540x600 on a 1080 px screen becomes 1080x1200. Integer division
                                // truncates the scaled side.
                                if (vHeight >= maxHeight){
                                    resHeight = maxHeight;
                                    resWidth = vWidth * resHeight / vHeight;
                                } else {
                                    resWidth = screenWidth;
                                    resHeight = vHeight * resWidth / vWidth;
                                }

                                // The cast requires the parent of iv_story in item_img to be a
                                // RelativeLayout. Any other parent throws a ClassCastException.
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                                params.width = resWidth;
                                params.height = resHeight;
                                imageView.setLayoutParams(params);

                                // PREFER_RGB_565 asks Glide to decode at two bytes per pixel where
                                // the image allows it, and dontAnimate shows the image without a
                                // transition.
                                RequestOptions options = new RequestOptions()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .format(DecodeFormat.PREFER_RGB_565)
                                        .dontAnimate();
                                ImageLoader.with(GenerateAvatarActivity.this)
                                        .applyDefaultRequestOptions(options)
                                        .load(imageUrls.get(finalI))
                                        .into(imageView);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }
                        });

                imageContainer.addView(view);
            }

            // 藏家码
            collectorNumberView.setText(treasureBean.getCollect_code());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1025 only rechecks both storage permissions and reports the outcome by
        // toast.
        if (requestCode == 1025){
            if (XXPermissions.isGranted(this, "android.permission.READ_EXTERNAL_STORAGE")
                    && XXPermissions.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")){
                ToastUtils.show("\u7528\u6237\u5df2\u7ecf\u5728\u6743\u9650\u8bbe\u7f6e\u9875\u6388\u4e88\u4e86\u6240\u9700\u6743\u9650");
            } else {
                ToastUtils.show("\u7528\u6237\u6ca1\u6709\u5728\u6743\u9650\u8bbe\u7f6e\u9875\u6388\u4e88\u6743\u9650");
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == downloadView){
            // Both storage permissions must be granted before saving. The save captures
            // pictureLayout as it is currently shown, whether that is the QR code or the stacked
            // layers.
            XXPermissions.with(this)
                    .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onDenied(@NonNull List<String> permissions, boolean all) {
                            // When the flag is true, the permission page opens for the denied
                            // permissions. Otherwise a toast is shown.
                            if (all) {
                                ToastUtils.show("\u88ab\u6c38\u4e45\u62d2\u7edd\u6388\u6743\uff0c\u8bf7\u624b\u52a8\u6388\u4e88\u6743\u9650");
                                XXPermissions.startPermissionActivity(GenerateAvatarActivity.this, permissions);
                            } else {
                                ToastUtils.show("\u83b7\u53d6\u5b58\u50a8\u6743\u9650\u5931\u8d25");
                            }
                        }

                        @Override
                        public void onGranted(@NonNull List<String> permissions, boolean all) {
                            if (all) {
                                ViewBitmapUtils.saveViewToGallery(pictureLayout, true);
                            } else {
                                ToastUtils.show("\u83b7\u53d6\u90e8\u5206\u6743\u9650\u6210\u529f\uff0c\u4f46\u90e8\u5206\u6743\u9650\u672a\u6b63\u5e38\u6388\u4e88");
                            }
                        }
                    });

        }
    }

    // 开启子线程生成二维码
    private void generateQrCode(String jsonStr){
        // The dialog is hidden again in onSuccess.
        showDialog();
        PictureThreadUtils.executeByIo(new PictureThreadUtils.SimpleTask<Bitmap>() {
            @Override
            public Bitmap doInBackground() throws Throwable {
                // The QR code is encoded on an IO thread at the screen width in pixels, so the
                // encoding does not block the UI.
                return CodeUtils.createQRCode(jsonStr, AppUtils.getScreenWidth(GenerateAvatarActivity.this));
            }

            @Override
            public void onSuccess(Bitmap result) {
                hideDialog();
                // The view is made a square of screen width to match the generated code. A null
                // bitmap leaves the view empty.
                if (result != null) {
                    int screenWidth = AppUtils.getScreenWidth(GenerateAvatarActivity.this);
                    RelativeLayout.LayoutParams pictureLayoutParams = (RelativeLayout.LayoutParams) pictureView.getLayoutParams();
                    pictureLayoutParams.width = screenWidth;
                    pictureLayoutParams.height = screenWidth;
                    pictureView.setLayoutParams(pictureLayoutParams);
                    pictureView.setImageBitmap(result);
                }
            }
        });
    }
}
