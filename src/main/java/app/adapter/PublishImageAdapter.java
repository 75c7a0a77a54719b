/*
 * Shows ImageBean URLs as square, round-cornered thumbnails in the item_hi_publish layout, sized
 * so that three fit across the screen. The layout mode fixed at construction decides how much
 * horizontal width is reserved. onBindView recomputes the side length on every bind and applies it
 * to both the container and the image before loading the URL.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.ImageBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;
import com.hjq.base.BaseAdapter;

/**
 * 发布多图adapter
 */
public class PublishImageAdapter extends BaseListAdapter<ImageBean> {

    /**
     * 1 reserves the dp_110 dimension and 2 reserves dp_36. 0 and any other value keep the default
     * dp_94.
     */
    private final int layoutMode;

    public PublishImageAdapter(@NonNull Context context, int layoutMode) {
        super(context);
        this.layoutMode = layoutMode;
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PublishImageViewHolder();
    }

    public final class PublishImageViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView storyImage;
        private final RelativeLayout contentLayout;

        public PublishImageViewHolder() {
            super(R.layout.item_hi_publish);

            storyImage = (ImageView) findViewById(R.id.iv_story);
            contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        }

        @Override
        public void onBindView(int position, Object object) {
            // Example: a 1080 px wide screen with a 282 px reserve leaves 798 px, so each cell and
            // image is 266 px square. Integer division drops any remainder of up to 2 px.
            int width = AppUtils.getScreenWidth(itemView.getContext());
            // horizontal space not available to the three-column grid
            int spacing = (int) getContext().getResources().getDimension(com.hjq.base.R.dimen.dp_94);
            if (layoutMode == 1) {
                spacing = (int) getContext().getResources().getDimension(com.hjq.base.R.dimen.dp_110);
            } else if (layoutMode == 2) {
                spacing = (int) getContext().getResources().getDimension(com.hjq.base.R.dimen.dp_36);
            }
            width = width - spacing;
            // Container and image get the same side so the image fills its cell. Both casts
            // require the parent to be a RelativeLayout, otherwise they throw ClassCastException.
            RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            contentParams.width = width / 3;
            contentParams.height = width / 3;
            contentLayout.setLayoutParams(contentParams);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) storyImage.getLayoutParams();
            params.width = width / 3;
            params.height = width / 3;
            storyImage.setLayoutParams(params);
            // Center-crop fills the square first, and then the dp_10 corner rounding is applied to
            // the cropped bitmap.
            ImageLoader.with(getContext())
                    .load(getItem(position).getUrl())
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .transform(new MultiTransformation<>(new CenterCrop(),
                            new RoundedCorners(
                                    (int) getContext().getResources().getDimension(com.hjq.base.R.dimen.dp_10))))
                    .into(storyImage);
        }
    }

}
