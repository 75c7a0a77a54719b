/*
 * Shows OrderBean entries as item_pledge cards, each with a square cover image, a work title and a
 * collect count. Each bind builds request options and loads the cover through ImageLoader, then
 * writes the count as plain text.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.OrderBean;
import com.ixrovio.metastar.views.SquareImageView;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

public class PledgeAdapter extends BaseListAdapter<OrderBean> {

    public PledgeAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PledgeViewHolder();
    }

    public final class PledgeViewHolder extends BaseViewHolder {
        private final SquareImageView pictureView;
        private final ShapeTextView countView;
        private final TextView nameView;

        public PledgeViewHolder() {
            super(R.layout.item_pledge);
            pictureView = findViewById(R.id.iv_pic);
            countView = findViewById(R.id.stv_count);
            nameView = findViewById(R.id.tv_name);
        }

        @Override
        public void onBindView(int position, Object payload) {
            nameView.setText(getItem(position).getWorks_title());
            // Covers are cached on disk with the ALL strategy and decoded as RGB_565, which uses
            // two bytes per pixel instead of four and has no alpha channel.
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .format(DecodeFormat.PREFER_RGB_565);
            // The options are set as the loader's defaults before the load. The placeholder, the
            // error drawable and the transform (center-crop, then rounding by the dp_10 dimension)
            // are then added to this request.
            ImageLoader.with(getContext())
                    .applyDefaultRequestOptions(requestOptions)
                    .load(getItem(position).getCover_image())
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .transform(new MultiTransformation<>(new CenterCrop(),
                            new RoundedCorners((int) PledgeAdapter.super.getResources().getDimension(com.hjq.base.R.dimen.dp_10)))).into(pictureView);
            // String.valueOf turns the count into text, so 12 becomes "12".
            countView.setText(String.valueOf(getItem(position).getCollect_num()));
        }
    }
}
