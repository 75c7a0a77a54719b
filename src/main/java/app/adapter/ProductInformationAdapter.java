/*
 * Shows ProductInformationBean rows with a title, publish time, cash-back ratio and cover image.
 * There is a single holder type. Each bind fills the texts from the bean at its position, cuts a
 * long publish time down to its first ten characters, and loads the cover center-cropped with
 * rounded corners.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.ProductInformationBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.base.BaseAdapter;

/**
 *    desc   : 产品资料
 */
public class ProductInformationAdapter extends BaseListAdapter<ProductInformationBean> {

    public ProductInformationAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new InformationHolder();
    }

    public final class InformationHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView image;
        private final TextView nameText;
        private final TextView timeText;
        private final TextView incomeText;

        public InformationHolder() {
            super(R.layout.item_product_information);
            image = findViewById(R.id.iv_pic);
            nameText = findViewById(R.id.tv_name);
            timeText = findViewById(R.id.tv_time);
            incomeText = findViewById(R.id.tv_income);
        }

        @Override
        public void onBindView(int position, Object data) {
            nameText.setText(getItem(position).getTitle());
            String publicTime = getItem(position).getPublic_time();
            // The isEmpty check comes first, so length() runs only when it returns false. A value
            // of ten characters or fewer is inserted as it is.
            if (AppUtils.isEmpty(publicTime) || publicTime.length() <= 10) {
                timeText.setText(String.format(getString(R.string.lord_center_product_information_publishtime), publicTime));
            } else {
                // A value such as "YYYY-MM-DD hh:mm:ss" (19 characters) keeps only "YYYY-MM-DD".
                timeText.setText(String.format(getString(R.string.lord_center_product_information_publishtime), publicTime.substring(0, 10)));
            }
            // The ratio goes into the income format string, whose specifier must match its type.
            incomeText.setText(String.format(getString(R.string.lord_center_product_information_income), getItem(position).getCash_back_ratio()));
            // The cover is cropped to fill the view first and then rounded by dp_10 in pixels.
            // Cropping first keeps the rounded corners from being cut off.
            ImageLoader.with(getContext())
                    .load(getItem(position).getCover_image())
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10))))
                    .into(image);
        }
    }
}
