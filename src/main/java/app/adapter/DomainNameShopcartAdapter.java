/*
 * Binds domain-name query items into shopping-cart rows showing the name, quantity, a status
 * label, a selection icon and a price. Every position uses the same holder, and each bind reads
 * the item again through getItem(position) for every field.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.WorldDomainNameQueryBean;

import app.base.BaseListAdapter;
import app.util.AppUtils;
import app.util.NumberUtils;
import com.hjq.base.BaseAdapter;

/**
 * Rows are built only by onCreateViewHolder, which returns a new ShopcartHolder whatever the view
 * type.
 */
public class DomainNameShopcartAdapter extends BaseListAdapter<WorldDomainNameQueryBean> {

    public DomainNameShopcartAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ShopcartHolder();
    }

    public final class ShopcartHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView chooseIcon;
        private final TextView nameText;
        private final TextView statusText;
        private final TextView priceText;
        private final TextView countText;

        public ShopcartHolder() {
            super(R.layout.item_world_domain_name_shopcart);
            chooseIcon = findViewById(R.id.iv_choose);
            nameText = findViewById(R.id.tv_name);
            statusText = findViewById(R.id.tv_status);
            priceText = findViewById(R.id.tv_price);
            countText = findViewById(com.hjq.base.R.id.tv_count);
        }

        @Override
        public void onBindView(int position, Object object) {
            nameText.setText(getItem(position).getDomain_name());
            // The quantity gets an "x" prefix, so a count of 3 shows as "x3".
            countText.setText("x" + getItem(position).getCount());
            // Status 1 shows registered and 0 shows registrable; any other value, such as 2 or -1,
            // falls through to the on-sale label.
            if (getItem(position).getStatus() == 1) {
                statusText.setText(getString(R.string.world_domain_name_registered));
            } else if (getItem(position).getStatus() == 0) {
                statusText.setText(getString(R.string.world_domain_name_registrable));
            } else {
                statusText.setText(getString(R.string.world_domain_name_on_sale));
            }
            chooseIcon.setImageResource(getItem(position).isSelect() ? R.mipmap.icon_choice02 : R.mipmap.icon_choice01);
            String totalPrice = "";
            // The total price wins when it is present. If it is empty, the unit price is used, so
            // totalPrice "" with price "12.5" passes "12.5" to NumberUtils.roundToTwoDecimals.
            if (AppUtils.isEmptyString(getItem(position).getTotalPrice())) {
                totalPrice = getItem(position).getPrice();
            } else {
                totalPrice = getItem(position).getTotalPrice();
            }
            priceText.setText(String.format(getString(R.string.world_domain_name_total1), NumberUtils.roundToTwoDecimals(totalPrice)));
        }

    }
}
