/*
 * Shows category images scaled to the screen width minus 48dp, keeping each image's aspect ratio.
 * Each bind first decodes the image as a bitmap only to learn its pixel size. It then writes a
 * matching width and height into the image view's layout params and starts a second load of the
 * same URL into the view, with fixed caching and decoding options.
 */
package app.adapter.ai;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.CateBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class AiCreateAdapter extends BaseListAdapter<CateBean> {
    public AiCreateAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public com.hjq.base.BaseAdapter<com.hjq.base.BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AiCreateViewHolder();
    }

    public final class AiCreateViewHolder extends com.hjq.base.BaseAdapter<com.hjq.base.BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final ImageView imageView;
        public AiCreateViewHolder() {
            super(R.layout.item_ai_creat);
            imageView = findViewById(R.id.iv_pic);
        }

        @Override
        public void onBindView(int position, Object item) {
            ImageLoader.with(getContext()).asBitmap()
                    .load(getItem(position).getNew_icon_url())
                    .into(new CustomTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            int imgWidth = resource.getWidth();
                            int imgHeight = resource.getHeight();
                            int lastWidth = (int) (AppUtils.getScreenWidth(getContext())-getResources().getDimension(com.hjq.base.R.dimen.dp_48));
                            // Height scales by the width ratio using integer arithmetic. For
                            // example, a 600x900 image with lastWidth 1032 gives 900*1032/600 =
                            // 1548. Multiplying first keeps precision before the division
                            // truncates.
                            int height = imgHeight * lastWidth / imgWidth;

                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                            layoutParams.width = lastWidth;
                            layoutParams.height = height;

                            // The display load caches both source and transformed data and keeps
                            // the original size. It prefers the 16-bit RGB_565 format, which
                            // halves memory per pixel compared with ARGB_8888, and skips the fade
                            // so the view switches straight from placeholder to image.
                            RequestOptions requestOptions = new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                    .format(DecodeFormat.PREFER_RGB_565)
                                    .placeholder(R.drawable.image_loading_ic)
                                    .error(R.drawable.image_error_ic)
                                    .dontAnimate();
                            ImageLoader.with(getContext()).applyDefaultRequestOptions(requestOptions)
                                    .load(getItem(position).getNew_icon_url())
                                    .into(imageView);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {}
                    });
        }
    }
}
