/*
 * Shows PreviewBean items one per page, choosing how by bean type. Type 0 loads a URL at the
 * layout's own size, type 2 loads a URL into a square as wide as the screen, type 3 loads a Uri at
 * the layout size, and type 1 stacks several layer images in a container. Each holder saves the
 * photo view's original layout size, so types 0 and 3 can undo the square resize a type 2 bind
 * leaves on a recycled holder. After any bind, a long press goes to the listener and a tap closes
 * an ImagePreviewActivity host.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.photoview.PhotoView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.PreviewBean;
import com.ixrovio.metastar.ui.activity.ImagePreviewActivity;

import java.util.List;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.ui.common.ObjectCallback;
import app.util.AppUtils;
import com.hjq.base.BaseAdapter;

public final class ImagePreviewAdapter extends BaseListAdapter<PreviewBean> {

    /**
     * Stays null until setListener is called. Until then a long press only returns false.
     */
    private ObjectCallback listener;

    public ImagePreviewAdapter(Context context) {
        super(context);
    }


    @NonNull
    @Override
    public PreviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PreviewHolder();
    }

    public final class PreviewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final PhotoView photoView;
        private final FrameLayout container;
        /**
         * Read from the layout params at construction, before any bind changes them. The value may
         * be a size constant such as MATCH_PARENT rather than a pixel count.
         */
        private final int photoWidth;
        private final int photoHeight;

        private PreviewHolder() {
            super(R.layout.item_image_preview);
            photoView = findViewById(R.id.pv);
            container = findViewById(R.id.fl_img);
            photoWidth = photoView.getLayoutParams().width;
            photoHeight = photoView.getLayoutParams().height;
        }

        /**
         * Writes the saved size back into the shared params object. This is needed because the
         * type 2 branch overwrites the same params, and holders are reused across positions.
         */
        private void restorePhotoSize() {
            ViewGroup.LayoutParams params = photoView.getLayoutParams();
            params.width = photoWidth;
            params.height = photoHeight;
            photoView.setLayoutParams(params);
        }

        @Override
        public void onBindView(int position, Object data) {
            PreviewBean previewBean = getItem(position);
            if (previewBean.getType() == 0) {
                restorePhotoSize();
                container.setVisibility(View.GONE);
                photoView.setVisibility(View.VISIBLE);
                // Caches all versions on disk, decodes at full ARGB_8888 quality and disables the
                // transition animation. Types 2 and 3 repeat these options.
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .placeholder(R.drawable.image_loading_ic)
                        .error(R.drawable.image_error_ic)
                        .dontAnimate();
                ImageLoader.with(getContext())
                        .applyDefaultRequestOptions(options)
                        .load(previewBean.getUrl())
                        .into(photoView);
            } else if (previewBean.getType() == 2) {
                // A 1080-pixel-wide screen gives a 1080 x 1080 view. The cast requires the photo
                // view's parent in item_image_preview to be a RelativeLayout; any other parent
                // throws ClassCastException here.
                int screenWidth = AppUtils.getScreenWidth(itemView.getContext());
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
                layoutParams.width = screenWidth;
                layoutParams.height = screenWidth;
                photoView.setLayoutParams(layoutParams);
                container.setVisibility(View.GONE);
                photoView.setVisibility(View.VISIBLE);
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .placeholder(R.drawable.image_loading_ic)
                        .error(R.drawable.image_error_ic)
                        .dontAnimate();
                ImageLoader.with(getContext())
                        .applyDefaultRequestOptions(options)
                        .load(previewBean.getUrl())
                        .into(photoView);
            } else if (previewBean.getType() == 3) {
                // Same as type 0, except that the source is getUri instead of getUrl.
                restorePhotoSize();
                container.setVisibility(View.GONE);
                photoView.setVisibility(View.VISIBLE);
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .placeholder(R.drawable.image_loading_ic)
                        .error(R.drawable.image_error_ic)
                        .dontAnimate();
                ImageLoader.with(getContext())
                        .applyDefaultRequestOptions(options)
                        .load(previewBean.getUri())
                        .into(photoView);
            } else if (previewBean.getType() == 1) {
                // Type 1 hides the single photo and empties the container first. Without
                // removeAllViews, a recycled holder would add the new layers on top of the
                // previous item's.
                container.setVisibility(View.VISIBLE);
                photoView.setVisibility(View.GONE);
                container.removeAllViews();
                // The layer list must be non-null. An empty list leaves the container empty.
                List<String> layers = previewBean.getLayers();
                for (int i = 0; i < layers.size(); i++) {
                    // Each layer gets its own inflated item_img view. The FrameLayout draws later
                    // children over earlier ones, so list order is the stacking order.
                    View view = View.inflate(getContext(), R.layout.item_img, null);
                    ImageView imageView = view.findViewById(R.id.iv_story);
                    // An effectively final copy of i, so the anonymous target can read the index
                    // after the loop has moved on.
                    int finalI = i;
                    // This first request fetches the bitmap only to learn its size.
                    // Integer.MIN_VALUE is Glide's original-size marker, so width and height are
                    // those of the source image.
                    ImageLoader.with(getContext())
                            .asBitmap()
                            .load(layers.get(i))
                            .into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    int width = resource.getWidth();
                                    int height = resource.getHeight();
                                    int windowWidth = AppUtils.getScreenWidth(getContext());
                                    // The available height is the screen height minus the status
                                    // bar and dp_104.
                                    int windowHeight = (int) (AppUtils.getScreenHeight(getContext())
                                            - AppUtils.getStatusBarHeight(getContext()) - getResources().getDimension(com.hjq.base.R.dimen.dp_104));
                                    int finalWidth;
                                    int finalHeight;
                                    // A layer whose shape is taller than that space is fitted to
                                    // the height: 1000 x 4068 with 2034 available gives 500 x 2034.
                                    // Any other layer is fitted to the screen width instead: 540 x
                                    // 600 on a 1080-wide screen gives 1080 x 1200.
                                    if ((long) height * windowWidth > (long) windowHeight * width) {
                                        // Integer division truncates, so the fitted side can be up
                                        // to a pixel short.
                                        finalWidth = width * windowHeight / height;
                                        finalHeight = windowHeight;
                                    } else {
                                        finalWidth = windowWidth;
                                        finalHeight = height * windowWidth / width;
                                    }
                                    // This cast requires the parent of iv_story in item_img to be
                                    // a RelativeLayout.
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                                    layoutParams.width = finalWidth;
                                    layoutParams.height = finalHeight;
                                    imageView.setLayoutParams(layoutParams);

                                    // The second request puts the layer into the view once it is
                                    // sized. RGB_565 uses 2 bytes per pixel instead of the 4 of
                                    // ARGB_8888, but it drops alpha.
                                    RequestOptions options = new RequestOptions()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .format(DecodeFormat.PREFER_RGB_565)
                                            .dontAnimate();
                                    ImageLoader.with(getContext())
                                            .applyDefaultRequestOptions(options)
                                            .load(layers.get(finalI))
                                            .into(imageView);
                                }
                            });
                    // The view is added right away, before its bitmap arrives. Its sizing and
                    // image are filled in later, by the callback.
                    container.addView(view);
                }
            }
            // Both listeners are reattached on every bind, whatever the type, including type 1,
            // where the photo view is hidden.
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onObject(v);
                    }
                    // Returning false leaves the long press unconsumed, so lifting the finger can
                    // still deliver the click below.
                    return false;
                }
            });
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap finishes the host only when the holder's context is an
                    // ImagePreviewActivity. In any other context a tap does nothing.
                    if (getContext() != null && getContext() instanceof ImagePreviewActivity){
                        ((ImagePreviewActivity) getContext()).finish();
                    }
                }
            });
        }
    }

    /**
     * Replaces any earlier listener. Passing null stops forwarding long presses.
     */
    public void setListener(ObjectCallback listener) {
        this.listener = listener;
    }
}
