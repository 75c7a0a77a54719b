/*
 * Promotional poster dialog that shows a title, a poster image sized to the screen width and a QR
 * code bitmap, opened with the ANIM_IOS animation. setPoster loads the same image URL twice
 * through ImageLoader. The first load decodes a bitmap only to read its size and set the
 * ImageView's width and height. The second load puts the image into that ImageView. Saving renders
 * nothing here: the NestedScrollView holding the poster is passed to the PosterSaveListener, and
 * the dialog stays open.
 */
package app.ui.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import app.image.ImageLoader;
import app.util.AppUtils;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.PromotionalmaterialsBean;

/**
 * 推广海报
 */
public final class PosterDialog {


    public static final class PosterBuilder extends com.hjq.base.BaseDialog.Builder<PosterBuilder> {


        private final ImageView closeView;
        private final NestedScrollView posterScroll;
        private final ImageView posterView;
        private final ImageView qrCodeView;
        private final TextView saveView;
        private final TextView titleView;

        private PosterSaveListener saveListener;

        public PosterBuilder(Activity activity) {
            super(activity);
            setContentView(R.layout.dialog_promotional_poster);
            setAnimStyle(com.hjq.base.action.AnimAction.ANIM_IOS);
            titleView = findViewById(R.id.tv_title);
            closeView = findViewById(R.id.iv_close);
            posterScroll = findViewById(R.id.nsv_poster);
            posterView = findViewById(R.id.iv_poster);
            qrCodeView = findViewById(R.id.iv_qrocde);
            saveView = findViewById(R.id.tv_save);

            setOnClickListener(saveView, closeView);
        }

        public PosterBuilder setPoster(PromotionalmaterialsBean bean) {
            titleView.setText(bean.getName());
            ImageLoader.with(getActivity())
                    .asBitmap()
                    .load(bean.getDetail_img_url())
                    .into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                        @Override
                        public void onResourceReady(@NonNull Bitmap res, @Nullable Transition<? super Bitmap> t) {
                            int picWidth = res.getWidth();
                            int psicHeight = res.getHeight();
                            // Display width is the screen width minus the dp_72 dimension,
                            // converted to whole pixels by the cast.
                            int newPsicWidth = (int) (AppUtils.getScreenWidth(PosterBuilder.this.getActivity()) - getResources().getDimension(com.hjq.base.R.dimen.dp_72));
                            // Keeps the image's aspect ratio, multiplying before dividing so
                            // integer division does not truncate the ratio itself. Example: a
                            // 750×1334 image shown 1008 px wide gets 1334 × 1008 / 750 = 1792 px
                            // tall.
                            int newPsicHeight = psicHeight * newPsicWidth / picWidth;


                            // The cast requires the poster view's parent in the layout to be a
                            // RelativeLayout.
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) posterView.getLayoutParams();
                            layoutParams.width = newPsicWidth;
                            layoutParams.height = newPsicHeight;
                            posterView.setLayoutParams(layoutParams);

                            // DiskCacheStrategy.ALL lets the second load of the same URL come from
                            // the disk cache. RGB_565 uses two bytes per pixel instead of four,
                            // and dontAnimate shows the image without a transition.
                            RequestOptions options = new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .format(DecodeFormat.PREFER_RGB_565) //以RGB_565作为默认的解码格式
                                    .dontAnimate();
                            ImageLoader.with(PosterBuilder.this.getActivity())
                                    .applyDefaultRequestOptions(options)
                                    .load(bean.getDetail_img_url())
                                    .into(posterView);
                        }
                    });
            return this;
        }

        public PosterBuilder setSaveListener(PosterSaveListener listener) {
            this.saveListener = listener;
            return this;
        }

        /**
         * Independent of setPoster, so the QR code can be set before or after the poster loads.
         */
        public PosterBuilder setQrCode(Bitmap bitmap) {
            if (qrCodeView != null) {
                qrCodeView.setImageBitmap(bitmap);
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            if (view == closeView) {
                dismiss();
            } else if (view == saveView) {
                if (saveListener != null) {
                    // The listener gets the scroll container rather than the image view, so
                    // whatever it captures covers everything laid out inside that container.
                    saveListener.onSave(posterScroll);
                }
            }
        }

    }

    public interface PosterSaveListener {

        void onSave(NestedScrollView scrollView);
    }
}
