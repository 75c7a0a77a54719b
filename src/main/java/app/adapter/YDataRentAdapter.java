/*
 * Fills item_ydata_rent_details rows from YDataRentBean entries with a cover image, a name, a
 * time, a price and a #-prefixed number. Each holder caches its five views once, and onBindView
 * sets all of them from getItem(position) on every bind.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.itheima.roundedimageview.RoundedImageView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.YDataRentBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;

public class YDataRentAdapter extends BaseListAdapter<YDataRentBean> {


    public YDataRentAdapter(@NonNull Context context) {
        super(context);
    }


    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new YDataRentViewHolder();
    }

    public final class YDataRentViewHolder extends BaseViewHolder {
        private final RoundedImageView coverView;
        private final TextView nameView;
        private final TextView timeView;
        private final TextView priceView;
        private final TextView statusView;

        public YDataRentViewHolder() {
            super(R.layout.item_ydata_rent_details);
            coverView = findViewById(R.id.riv_pic);
            nameView = findViewById(R.id.tv_name);
            timeView = findViewById(R.id.tv_time);
            priceView = findViewById(R.id.tv_price);
            statusView = findViewById(R.id.tv_status);
        }

        @Override
        public void onBindView(int position, Object data) {
            // An empty avatar loads the local default-avatar drawable by resource id instead of a
            // URL; this load sets no placeholder, error drawable or transform.
            ImageLoader.with(getContext())
                    .load(AppUtils.isEmptyString(getItem(position).getAvatar()) ? R.drawable.icon_default_avator : getItem(position).getAvatar())
                    .into(coverView);
            nameView.setText(getItem(position).getName());
            // statusView is made visible and given the white60 colour on every bind; "#%d" turns a
            // number of 12 into "#12".
            statusView.setVisibility(View.VISIBLE);
            statusView.setText(String.format("#%d", getItem(position).getNumber()));
            statusView.setTextColor(getResources().getColor(com.hjq.base.R.color.white60));
            // Time and price are shown exactly as received.
            timeView.setText(getItem(position).getTime());
            priceView.setText(getItem(position).getPrice());
        }
    }
}
