/*
 * Shows an opening screen for one category passed in the launch extras. It loads the category's
 * cover, stretches the picture view to the screen width at the image's aspect ratio, and shows the
 * category name. The open button works only when the category type is 2 or isOpen is set;
 * otherwise a toast asks the user to subscribe first. When allowed, type 6 asks for confirmation
 * and then posts a vision-preview request, while every other type starts AiPayDialogActivity. A
 * successful request broadcasts a type 20 bus event carrying yuanUserId and closes the screen.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.blankj.rxbus.RxBus;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.AiVisionPreviewApi;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.CateBean;
import com.ixrovio.metastar.model.HttpData;

import app.base.BaseActivity;
import app.image.ImageLoader;
import app.ui.dialog.ConfirmDialog;
import app.util.AppUtils;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.toast.ToastUtils;

public class AiModeOpenActivity extends BaseActivity {

    private ImageView ivBack;
    private ImageView ivPic;
    private ShapeTextView stvOpenNow;
    private TextView tvTitle;

    /**
     * Filled from the launch extras in initView and passed on unchanged to the pay screen and the
     * preview request.
     */
    private long yuanUserId;
    private CateBean cateBean;
    private boolean isOpen;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ai_mode_open;
    }

    @Override
    public void initView() {
        yuanUserId = getLong("yuanUserId");
        cateBean = (CateBean) getSerializable("cateBean");
        isOpen = getBoolean("isOpen");
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivPic = (ImageView) findViewById(R.id.iv_pic);
        stvOpenNow = (ShapeTextView) findViewById(R.id.stv_open_now);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setOnClickListener(ivBack,stvOpenNow);

    }

    @Override
    public void initData() {
        // This first load fetches the cover as a Bitmap only to learn its pixel size; the cover is
        // then loaded a second time, straight into ivPic.
        ImageLoader.with(getContext())
                .asBitmap()
                .load(cateBean.getCover_img())
                .into(new CustomTarget<Bitmap>() {

                @Override
                public void onResourceReady(@NonNull Bitmap bitmap,
                @Nullable Transition<? super Bitmap> target) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    int screenWidth = AppUtils.getScreenWidth(AiModeOpenActivity.this);
                    // 按屏幕宽度等比缩放
                    int imTop = screenWidth * height / width;
                    // The cast needs ivPic's parent to be a FrameLayout; the width and height are
                    // set on the existing params object rather than on a new one.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivPic.getLayoutParams();
                    layoutParams.width = screenWidth;
                    layoutParams.height = imTop;


                    // In Glide, Integer.MIN_VALUE is the original-size marker, so the image is not
                    // downsampled to the view. RGB_565 uses two bytes per pixel instead of four.
                    RequestOptions options = new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                            .format(DecodeFormat.PREFER_RGB_565)
                            // 图片正在加载
                            .placeholder(R.drawable.image_loading_ic)
                            // 加载失败
                            .error(R.drawable.image_error_ic)
                            .dontAnimate();
                    // applyDefaultRequestOptions sets these options as defaults on the request
                    // manager, so this load and later loads through it use them.
                    ImageLoader
                            .with(getContext())
                            .applyDefaultRequestOptions(options)
                            .load(cateBean.getCover_img())
                            .into(ivPic);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });

            tvTitle.setText(cateBean.getName());
    }

    @Override
    public void onClick(View view) {
        if (view == ivBack) {
            finish();
        }else if (view == stvOpenNow){
            if (cateBean == null) {
                return;
            }
            // Examples: type 2 with isOpen false opens the pay screen. Type 6 reaches the dialog
            // only when isOpen is true. Type 3 with isOpen false shows the subscribe toast.
            if (cateBean.getType() == 2 || isOpen){
                if (cateBean.getType() == 6){
                    showOpenDialog();
                }else {
                    Intent intent = new Intent(this, AiPayDialogActivity.class);
                    // The pay screen receives the category type and yuanUserId under these extra
                    // keys.
                    intent.putExtra("type", cateBean.getType());
                    intent.putExtra("yuanUserId",yuanUserId);
                    startActivity(intent);
                }
            }else {
                ToastUtils.show(R.string.ai_subscriprion_first);
            }

        }
    }

    /**
     * Sends visionPreview = 1 for yuanUserId. The loading dialog shown here is hidden in both the
     * success and the failure callback.
     */
    private void requestOpen() {
        showDialog();
        EasyHttp.post(this)
                .api(new AiVisionPreviewApi()
                        .setYuanUserId(yuanUserId)
                        .setVisionPreview(1))
                .request(new OnHttpListener<HttpData<Void>>() {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        hideDialog();
                        BusBean busBean = new BusBean();
                        // Subscribers to the RxBus event type 20 receive yuanUserId as the message
                        // before this screen finishes.
                        busBean.setType(20);
                        busBean.setMsg(yuanUserId);
                        RxBus.getDefault().post(busBean);
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        // On failure the screen stays open and shows the exception message as a
                        // toast.
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Only the confirm button leads on to requestOpen; cancelling does nothing more.
     */
    private void showOpenDialog() {
        new ConfirmDialog.Builder(this)
                .setText(getString(R.string.common_tips),
                        getString(R.string.ai_davinci_open),
                        getString(R.string.common_cancel),
                         getString(R.string.common_confirm))
                .setContentCentered(true)
                .setConfirmColor(ContextCompat.getColor(this, R.color.color_36DEFF))
                    // 监听器（上面带有确认对话框按钮的监听）
                    .setListener(new ConfirmDialog.ChoiceListener(){
                        @Override
                        public void onConfirm() {
                            requestOpen();
                        }

                        @Override
                        public void onCancel() {

                        }
                    })
                    // 显示对话框
                    .show();
    }

}
