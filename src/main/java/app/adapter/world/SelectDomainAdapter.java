/*
 * Shows the user's domain names as selectable rows with the name, expiry time, last trade price
 * and trade count, and outlines the row whose entry has its isSelect flag set. The expiry time and
 * trade count are placed into localized format strings, while the name and price are shown as
 * returned.
 */
package app.adapter.world;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.shape.layout.ShapeRelativeLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.WorldDomainNameMyBean;

import app.base.BaseListAdapter;
import com.hjq.base.BaseAdapter;

public class SelectDomainAdapter extends BaseListAdapter<WorldDomainNameMyBean> {

    public SelectDomainAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SelectDomainViewHolder();
    }

    public final class SelectDomainViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ShapeRelativeLayout layoutView;
        private final TextView nameView;
        private final TextView timeView;
        private final TextView priceView;
        private final TextView countView;

        public SelectDomainViewHolder() {
            super(R.layout.item_select_domain_name);

            layoutView = findViewById(R.id.srl);
            nameView = findViewById(R.id.tv_name);
            timeView = findViewById(R.id.tv_time);
            priceView = findViewById(R.id.tv_price);
            countView = findViewById(com.hjq.base.R.id.tv_count);
        }

        @Override
        public void onBindView(int position, Object data) {
            nameView.setText(getItem(position).getName());
            // The resource pattern's placeholder must suit the type getEnd_time returns, or
            // String.format throws when the row binds.
            timeView.setText(String.format(getString(R.string.world_domain_name_expiration_time),
                    getItem(position).getEnd_time()));
            priceView.setText(getItem(position).getLast_trade_price());
            countView.setText(String.format(getString(R.string.world_domain_name_order_count),
                    getItem(position).getTrade_times()));

            // Both outlines share one stroke width and differ only in color. The builder's result
            // is applied with intoBackground on every bind, so a reused row always reflects the
            // current entry's flag.
            if (getItem(position).isSelect()) {
                layoutView.getShapeDrawableBuilder()
                        .setStrokeWidth((int) getResources().getDimension(com.hjq.base.R.dimen.dp_0_5))
                        .setStrokeColor(getResources().getColor(R.color.color_34DFFF))
                        .intoBackground();
            } else {
                layoutView.getShapeDrawableBuilder()
                        .setStrokeWidth((int) getResources().getDimension(com.hjq.base.R.dimen.dp_0_5))
                        .setStrokeColor(getResources().getColor(R.color.color_262626))
                        .intoBackground();
            }
        }
    }
}
