/*
 * Lists underlying assets, each row showing the work's title, its cover image, the name of the DAO
 * it belongs to, and its collect code. The cover is loaded with default options that cache on disk
 * and decode in a reduced colour format, then center-cropped with dp_10 rounded corners.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.base.BaseListAdapter;
import app.image.ImageLoader;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.UnderlyingAssetsBean;

public class UnderlyingAssetsAdapter extends BaseListAdapter<UnderlyingAssetsBean> {

    public UnderlyingAssetsAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UnderlyingAssetsViewHolder();
    }

    public final class UnderlyingAssetsViewHolder extends BaseViewHolder {
        private final ImageView picView;
        private final TextView nameView;
        private final TextView countView;
        private final TextView daoNameView;

        public UnderlyingAssetsViewHolder() {
            super(R.layout.item_underlyiing_assets);
            picView = findViewById(R.id.iv_pic);
            nameView = findViewById(R.id.tv_name);
            // The count view's id comes from the base library's R, and bind fills it with the
            // collect code rather than a count.
            countView = findViewById(com.hjq.base.R.id.tv_count);
            daoNameView = findViewById(R.id.tv_dao_name);
        }

        @Override
        public void bind(int position, Object itemData) {
            nameView.setText(getItem(position).getWorks_title());
            // PREFER_RGB_565 asks Glide for two bytes per pixel instead of four, which halves
            // memory for covers that have no transparency. DiskCacheStrategy.ALL keeps both the
            // source image and the transformed image on disk.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .format(DecodeFormat.PREFER_RGB_565);
            // applyDefaultRequestOptions makes these options the defaults of the request manager
            // returned by ImageLoader.with; the placeholder, the error image and the transforms
            // are then set on this one request.
            ImageLoader.with(getContext()).applyDefaultRequestOptions(options).load(getItem(position).getCover_image())
                    .placeholder(R.drawable.image_loading_ic).error(R.drawable.image_error_ic)
                    .transform(new MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                            new com.bumptech.glide.load.resource.bitmap.RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10)))).into(picView);
            daoNameView.setText(getItem(position).getDao_name());
            countView.setText(getItem(position).getCollect_code());
        }
    }
}
