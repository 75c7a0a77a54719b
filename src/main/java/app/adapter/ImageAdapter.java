/*
 * Shows ImageBean items as small square thumbnails, each sized in bind so that five fit across the
 * usable screen width. The holder measures the screen, sets the image view's layout parameters,
 * and then loads the item's image with a default-avatar placeholder and rounded corners.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;

import com.bumptech.glide.load.MultiTransformation;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.ImageBean;

public class ImageAdapter extends BaseListAdapter<ImageBean> {

    public ImageAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageViewHolder();
    }

    public final class ImageViewHolder extends BaseViewHolder {

        private final ImageView storyImage;

        public ImageViewHolder() {
            super(R.layout.item_img);
            storyImage = findViewById(R.id.iv_story);
        }

        @Override
        public void bind(int position, Object itemData) {
            // Five square images share the screen width minus the side padding
            int screenWidth = (int) (AppUtils.getScreenWidth(itemView.getContext()) -
                    getContext().getResources().getDimension(com.hjq.base.R.dimen.dp_64));
            // The layout params are cast to RelativeLayout.LayoutParams, so the image view's
            // parent in item_img must be a RelativeLayout.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) storyImage.getLayoutParams();
            // Integer division drops the remainder: with, say, 888 px left after padding, each
            // side is 888 / 5 = 177 px. Width and height are equal, so the tile stays square.
            lp.height = screenWidth / 5;
            lp.width = screenWidth / 5;
            // The dp_3 margins on each side sit outside the tile, so a row of five takes five tile
            // widths plus ten margins.
            lp.leftMargin = (int) (getContext().getResources().getDimension(com.hjq.base.R.dimen.dp_3));
            lp.rightMargin = (int) (getContext().getResources().getDimension(com.hjq.base.R.dimen.dp_3));
            storyImage.setLayoutParams(lp);
            // Center crop fills the square tile before dp_10 corners are rounded; the default
            // avatar stands in both while loading and when loading fails.
            ImageLoader.with(getContext()).load(getItem(position).getImg())
                    .placeholder(R.drawable.icon_default_avator)
                    .error(R.drawable.icon_default_avator)
                    .transform(new MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                            new com.bumptech.glide.load.resource.bitmap.RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10))))
                    .into(storyImage);
        }
    }
}
