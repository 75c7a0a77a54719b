/*
 * Shows one row per AssistBean in the item_brand_assist layout. onCreateViewHolder returns a fresh
 * AssistViewHolder, which looks up its views once in its constructor. On each onBindView it fills
 * them from getItem(position): a cover image loaded through ImageLoader, a progress bar built from
 * the item's hot values, the title, a pattern icon and a formatted circulation count.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.AssistBean;
import com.ixrovio.metastar.views.HorProgressView;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;
import androidx.annotation.NonNull;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.base.BaseAdapter;

public class AssistAdapter extends BaseListAdapter<AssistBean> {


    public AssistAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AssistViewHolder();
    }

    public final class AssistViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final HorProgressView progressView;
        private final TextView nameView;
        private final TextView limitView;
        private final TextView totalCountView;

        private final ImageView picView;
        private final ImageView hotView;
        private final ImageView workTypeView;

        /**
         * Views are found once here and reused every time a recycled holder is bound to another
         * item.
         */
        public AssistViewHolder() {
            super(R.layout.item_brand_assist);
            progressView = findViewById(R.id.hpv_assist);
            nameView = findViewById(R.id.tv_name);
            limitView = findViewById(R.id.tv_limit);
            totalCountView = findViewById(R.id.tv_totle_count);
            picView = findViewById(R.id.iv_pic);
            hotView = findViewById(R.id.iv_hot);
            workTypeView = findViewById(R.id.iv_work_type);

        }

        @Override
        public void onBindView(int position, Object o) {
            // New options are built on each bind. They cache both the source and the transformed
            // image on disk, and decode as RGB_565, which takes two bytes per pixel instead of
            // four.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .format(DecodeFormat.PREFER_RGB_565);
            // getDimension returns pixels as a float, and the int cast truncates it for
            // RoundedCorners. CenterCrop is listed first, so the corners are rounded on the
            // already cropped image.
            ImageLoader.with(getContext()).applyDefaultRequestOptions(options).load(getItem(position).getCover_image()).placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .transform(new MultiTransformation<>(new CenterCrop(),
                            new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_1)))).into(picView);

            // The hot icon's margin is set again on every bind, with the dp_126 dimension as the
            // second value and zero for the other three.
            AppUtils.setMargins2(hotView, 0,
                    (int) getResources().getDimension(com.hjq.base.R.dimen.dp_126), 0, 0);

            progressView.setShowText(true);
            // The bar reads the item's hot value against its own total, for example 30 against a
            // max of 120.
            progressView.setMax(getItem(position).getTotal_hot_value());
            progressView.setProgress(getItem(position).getHot_value());

            nameView.setText(getItem(position).getTitle());
            AppUtils.setLevelIcon1(workTypeView,getItem(position).getPattern());

            // home_count1 must hold a placeholder that fits the type getCirculation returns,
            // because String.format fills it with that value.
            totalCountView.setText(String.format(getString(R.string.home_count1), getItem(position).getCirculation()));
        }
    }
}
