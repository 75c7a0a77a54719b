/*
 * Lists WorldDomainNameMyBean domain entries for a market screen, with two row styles chosen by
 * status. Status 1 is a registrable domain: it shows the domain_name field, a register icon, a
 * filled buy-now button and the price, and hides the trade count. Any other status is a resale
 * listing: it shows the name field, a history icon, an order time, a trade count, an outlined buy
 * button and the give_price.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.WorldDomainNameMyBean;

import app.base.BaseListAdapter;
import app.util.AppUtils;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

public class DomainNameMarketAdapter extends BaseListAdapter<WorldDomainNameMyBean> {
    public DomainNameMarketAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DomainNameHolder();
    }

    public final class DomainNameHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final TextView nameView;
        private final ShapeTextView buyView;
        private final TextView timeView;
        private final TextView priceView;
        private final ImageView historyIcon;
        private final ImageView registIcon;
        private final TextView countView;
        public DomainNameHolder() {
            super(R.layout.item_world_domain_name_market);
            nameView = findViewById(R.id.tv_name);
            buyView = findViewById(R.id.stv_buy);
            timeView = findViewById(R.id.tv_time);
            priceView = findViewById(R.id.tv_price);
            historyIcon = findViewById(R.id.iv_history);
            registIcon = findViewById(R.id.iv_regist);
            countView = findViewById(com.hjq.base.R.id.tv_count);
        }

        @Override
        public void onBindView(int position, Object payload) {
            // Every view whose visibility or style differs between the two styles is set in both
            // branches, because a holder can be rebound to an item of the other status.
            if (getItem(position).getStatus() == 1) {
                nameView.setText(getItem(position).getDomain_name());
                registIcon.setVisibility(View.VISIBLE);
                timeView.setText(getString(R.string.world_domain_name_registrable));
                historyIcon.setVisibility(View.GONE);
                buyView.getShapeDrawableBuilder()
                        .setSolidColor(getResources().getColor(R.color.color_34DFFF))
                        .intoBackground();
                buyView.setTextColor(getColor(com.hjq.base.R.color.white));
                buyView.setText(getString(R.string.community_details_buynow));
                priceView.setText(String.format(getString(R.string.world_domain_name_total1), getItem(position).getPrice()));
                countView.setVisibility(View.GONE);
            } else {
                nameView.setText(getItem(position).getName());
                registIcon.setVisibility(View.GONE);
                historyIcon.setVisibility(View.VISIBLE);
                // Times longer than 16 characters are cut to their first 16; for example, a
                // 19-character value keeps characters 0 to 15. Empty values and values of 16 or
                // fewer characters go through whole. The emptiness check comes first, so length()
                // is reached only when isEmptyString returns false.
                if (AppUtils.isEmptyString(getItem(position).getCreate_time()) || getItem(position).getCreate_time().length() <= 16) {
                    timeView.setText(String.format(getString(R.string.world_domain_name_order_time), getItem(position).getCreate_time()));
                } else {
                    timeView.setText(String.format(getString(R.string.world_domain_name_order_time), getItem(position).getCreate_time().substring(0, 16)));
                }
                countView.setVisibility(View.VISIBLE);
                countView.setText(String.format(getString(R.string.world_domain_name_order_count), getItem(position).getTrade_times()));
                // The resale button is a dark fill with a thin cyan stroke, the reverse of the
                // solid cyan button on registrable rows.
                buyView.getShapeDrawableBuilder()
                        .setSolidColor(getResources().getColor(R.color.color_161324))
                        .setStrokeColor(getResources().getColor(R.color.color_34DFFF))
                        .setStrokeWidth((int) getResources().getDimension(com.hjq.base.R.dimen.dp_0_5))
                        .intoBackground();
                buyView.setTextColor(getColor(R.color.color_34DFFF));
                buyView.setText(getString(R.string.world_domain_name_buy));
                // Both styles use the same total format string, filled with price on registrable
                // rows and with give_price here.
                priceView.setText(String.format(getString(R.string.world_domain_name_total1), getItem(position).getGive_price()));
            }
        }
    }
}
