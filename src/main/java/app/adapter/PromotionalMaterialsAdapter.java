/*
 * Lists promotional materials as a cover image with a name and a subtitle below it. Each holder
 * looks up its three views once from the item layout. Binding loads the detail image with loading
 * and error placeholders, center-crops it and rounds its corners by the dp_10 dimension, then sets
 * the name and sec_name texts. Every view type uses the same holder.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.PromotionalmaterialsBean;
import com.ixrovio.metastar.views.SquareImageView;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import com.hjq.base.BaseAdapter;

/**
 * 描述：推广物料
 */
public class PromotionalMaterialsAdapter extends BaseListAdapter<PromotionalmaterialsBean> {

    public PromotionalMaterialsAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PromotionalMaterialsViewHolder();
    }

    public final class PromotionalMaterialsViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final SquareImageView coverImage;
        private final TextView nameText, subtitleText;

        public PromotionalMaterialsViewHolder() {
            super(R.layout.item_promotional_materials);
            coverImage = findViewById(R.id.siv_pic);
            nameText = findViewById(R.id.tv_name);
            subtitleText = findViewById(R.id.tv_subtitle);
        }

        @Override
        public void onBindView(int position, Object object) {
            // The transformations run in order: the image is first cropped to the view's bounds
            // and then rounded, so the rounded corners fall on the cropped result.
            ImageLoader.with(getContext()).load(getItem(position).getDetail_img_url()).placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10))))
                    .into(coverImage);
            nameText.setText(getItem(position).getName());
            subtitleText.setText(getItem(position).getSec_name());
        }
    }
}
