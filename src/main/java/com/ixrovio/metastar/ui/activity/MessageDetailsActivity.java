/*
 * Shows one notification's title, time, text and images from the "bean" extra. Each image URL is
 * first decoded at full size to learn its dimensions. Its view is then sized to the screen width
 * minus 40dp, keeping the aspect ratio, and the image is loaded again into that view with
 * placeholder and error drawables.
 */
package com.ixrovio.metastar.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.NotificationBean;

import app.base.BaseActivity;
import app.image.ImageLoader;
import app.util.AppUtils;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

/**
 * 消息详情
 */
public class MessageDetailsActivity extends BaseActivity {

    private TextView titleView, timeView, contentView;
    private LinearLayout imageContainer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_details;
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.tv_title);
        timeView = findViewById(R.id.tv_time);
        contentView = findViewById(R.id.tv_details);
        imageContainer = findViewById(R.id.ll_pic);
    }

    @Override
    public void initData() {
        // Without the extra, none of the views are filled.
        NotificationBean bean = (NotificationBean) getIntentSerializable("bean");
        if (bean != null) {
            titleView.setText(bean.getTitle());
            timeView.setText(bean.getCreate_time());
            contentView.setText(bean.getContent());
            List<String> imgs = bean.getContent_images();
            // A null or empty image list hides the container.
            if (!AppUtils.isEmptyList(imgs)) {
                imageContainer.setVisibility(View.VISIBLE);
                // Clearing first keeps a repeated initData from stacking duplicate image rows.
                imageContainer.removeAllViews();
                for (String img : imgs) {
                    View view = View.inflate(this, R.layout.item_img, null);
                    ImageView mView = view.findViewById(R.id.iv_story);
                    ImageLoader.with(this)
                            .asBitmap()
                            .load(img)
                            .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    int imageWidth = resource.getWidth();
                                    int imageHeight = resource.getHeight();

                                    // Example: on a 1080px-wide screen where dp_40 is 120px, the
                                    // width is 960. An 800x600 image then gets a height of 600 *
                                    // 960 / 800 = 720. Multiplying before dividing keeps integer
                                    // truncation small.
                                    int screenWith = (int) (AppUtils.getScreenWidth(MessageDetailsActivity.this) - getResources().getDimension(R.dimen.dp_40));
                                    int screenHeight = imageHeight * screenWith / imageWidth;

                                    // The cast depends on iv_story's parent in item_img being a
                                    // RelativeLayout.
                                    RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) mView.getLayoutParams();

                                    relativeParams.width = screenWith;
                                    relativeParams.height = screenHeight;

                                    RequestOptions options = new RequestOptions()
                                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                            .override(SIZE_ORIGINAL, SIZE_ORIGINAL)
                                            // 设置图片的解码格式
                                            .format(DecodeFormat.PREFER_RGB_565)
                                            // 设置图片加载过程中显示的图片
                                            .placeholder(R.drawable.image_loading_ic)
                                            // 设置图片加载失败的时候显示的图片
                                            .error(R.drawable.image_error_ic)
                                            .autoClone();
                                    // The second load fills the view that was just sized, using
                                    // the options above.
                                    ImageLoader.with(MessageDetailsActivity.this)
                                            .applyDefaultRequestOptions(options)
                                            .load(img).into(mView);
                                }
                            });
                    // Rows are added right away in list order, before their bitmaps arrive, so the
                    // images keep the order of the list.
                    imageContainer.addView(view);
                }
            } else {
                imageContainer.setVisibility(View.GONE);
            }
        }
    }
}
