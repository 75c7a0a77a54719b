/*
 * Builds a shareable certificate view for a collected work from a serialized
 * MyTreasureDetailsBean. The view holds a rounded background, the work's images stacked in a
 * FrameLayout, and text for title, issuer, collector, collect code and production time, plus a QR
 * icon. The download button asks for read and write storage permissions. Only when both are
 * granted is the whole scroll view saved to the gallery. A permanent denial opens the app's
 * permission settings, and the return from that page only reports the result with a toast.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import app.base.BaseActivity;
import app.image.ImageLoader;
import app.util.AppUtils;
import app.util.ViewBitmapUtils;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.MyTreasureDetailsBean;
import com.ixrovio.metastar.views.SquareImageView;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class Save2GalleryActivity extends BaseActivity {

    private MyTreasureDetailsBean treasureBean;

    private FrameLayout imageContainer;
    private ImageView qrCodeView;
    private TextView nameView, creatorView,
                        collectorView, collectorNumberView,
                        generationTimeView;
    private TextView downloadButton;

    private NestedScrollView scrollView;

    /**
     * The permission callback uses this static accessor to reach the scroll view, which is the
     * view that gets captured as the image.
     */
    public static NestedScrollView getScrollView(Save2GalleryActivity activity) {
        return activity.scrollView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_save2gallery;
    }

    @Override
    public void initView() {
        // The bean may be null. initData then fills no text and no images but still sets the QR
        // icon.
        treasureBean = (MyTreasureDetailsBean) getSerializable("bean");
        ImageView bg = findViewById(R.id.iv_bg);
        imageContainer = findViewById(R.id.fl_img);
        nameView = findViewById(R.id.tv_name);
        creatorView = findViewById(R.id.tv_creator);
        downloadButton = findViewById(R.id.tv_download);
        scrollView = findViewById(R.id.nsl_total_view);
        collectorView = findViewById(R.id.tv_collector);
        qrCodeView = findViewById(R.id.iv_code);
        collectorNumberView = findViewById(R.id.tv_collector_number);
        generationTimeView = findViewById(R.id.tv_generation_time);

        // The background uses center crop plus corners rounded by the dp_10 dimension. The int
        // cast truncates the pixel value, so for example 27.5 becomes 27.
        ImageLoader.with(this)
                .load(R.mipmap.bg_xiangqing1)
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int)getResources().getDimension(R.dimen.dp_10))))
                .into(bg);

        setOnClickListener(downloadButton);

    }

    @Override
    public void initData() {
        if (treasureBean != null) {
            nameView.setText(treasureBean.getWorks_title());
            creatorView.setText(treasureBean.getIssuer_name());

            // Uses the layer images when that list is non-empty. Otherwise it uses the single
            // detail image, so at least one image view is always added.
            List<String> imgs = new ArrayList<>();
            if (!AppUtils.isEmptyList(treasureBean.getWorks_layer_images())) {
                imgs.addAll(treasureBean.getWorks_layer_images());
            } else {
                imgs.add(treasureBean.getDetail_img());
            }
            // Each image gets its own SquareImageView added to the FrameLayout. The images
            // overlap, and later layers draw on top of earlier ones, so list order sets the
            // stacking.
            for (int i = 0; i < imgs.size(); i++) {
                SquareImageView imageView = new SquareImageView(this);
                ImageLoader.with(this)
                        .load(imgs.get(i))
                        .placeholder(R.drawable.image_loading_ic)
                        .error(R.drawable.image_error_ic)
                        .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int)getResources().getDimension(R.dimen.dp_10))))
                        .into(imageView);
                imageContainer.addView(imageView);
            }

            collectorView.setText(treasureBean.getRealname());
            collectorNumberView.setText(treasureBean.getCollect_code());
            generationTimeView.setText(treasureBean.getProduce_time());
        }
        // Set outside the null check, so the QR icon shows even when no bean was passed.
        qrCodeView.setImageResource(R.drawable.icon_qrcode);
    }

    @Override
    public void onClick(View view) {
        if (view == downloadButton) {
            requestStoragePermission();
        }
    }

    /**
     * Requests both storage permissions together. onDenied with denied true means a permanent
     * refusal, so the denied list is passed to the settings page. Any other refusal only shows a
     * toast.
     */
    private void requestStoragePermission() {
        XXPermissions.with(this)
                .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> deniedUnNotify, boolean denied) {
                        if (denied) {
                            ToastUtils.show("被永久拒绝授权，请手动授予权限");
                            //如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(Save2GalleryActivity.this, deniedUnNotify);
                        } else {
                            ToastUtils.show("获取存储权限失败");
                        }
                    }

                    @Override
                    public void onGranted(List<String> grantor, boolean all) {
                        // Saves only when every requested permission was granted. A partial grant
                        // shows a toast and saves nothing.
                        if (all) {
                            ViewBitmapUtils.saveViewToGallery(getScrollView(Save2GalleryActivity.this), true);
                        } else {
                            ToastUtils.show("获取部分权限成功，但部分权限未正常授予");
                        }
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // returning from the app's permission settings page
        if (requestCode == 1025) {
            if (XXPermissions.isGranted(this, "android.permission.READ_EXTERNAL_STORAGE") &&
                    XXPermissions.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                ToastUtils.show("用户已经在权限设置页授予了所需权限");
            } else {
                ToastUtils.show("用户没有在权限设置页授予权限");
            }
        }
    }
}
