/*
 * Binds PromoteDetailsBean rows into the item_income_record_details layout. The avatar is loaded
 * through ImageLoader, and the name, date label and pay are set as text. Each holder looks up its
 * views once and styles the price view in the constructor, since that style does not depend on the
 * row.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.itheima.roundedimageview.RoundedImageView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.PromoteDetailsBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;
import com.hjq.base.BaseAdapter;

/**
 * < 描述 > 提成明细
 */
public class IncomeRecordAdapter4 extends BaseListAdapter<PromoteDetailsBean> {

    public IncomeRecordAdapter4(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new IncomeRecordViewHolder();
    }

    public final class IncomeRecordViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder  {

        private final RoundedImageView avatarView;
        private final TextView nameView;
        private final TextView timeView;
        private final TextView priceView;

        public IncomeRecordViewHolder() {
            super(R.layout.item_income_record_details);

            avatarView = (RoundedImageView) findViewById(R.id.riv_pic);
            nameView = (TextView) findViewById(R.id.tv_name);
            timeView = (TextView) findViewById(R.id.tv_time);
            priceView = (TextView) findViewById(R.id.tv_price);
            // Colour and a 12 sp size are set once per holder and override the layout's values.
            // Every row shares this price style, so onBindView does not repeat it.
            priceView.setTextColor(getColor(R.color.color_34DFFF));
            priceView.setTextSize(12f);
        }

        @Override
        public void onBindView(int position, Object object) {
            // An empty avatar loads the default drawable instead. No placeholder or error image is
            // configured for this load.
            ImageLoader.with(getContext())
                    .load(AppUtils.isEmptyString(getItem(position).getAvatar())? R.drawable.icon_default_avator: getItem(position).getAvatar())
                    .into(avatarView);
            nameView.setText(getItem(position).getName());
            timeView.setText(getItem(position).getDate_name());
            priceView.setText(getItem(position).getPay());
        }
    }
}
