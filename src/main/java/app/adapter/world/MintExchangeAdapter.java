/*
 * Binds mint exchange records into the exchange row layout, taking every value directly from the
 * record. The domain name, collection name and collection number are shown as plain text. The
 * time, price and trade count are each placed into a localized format string from resources. The
 * platform type picks the badge icon.
 */
package app.adapter.world;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.world.WorldMintExchangeBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import com.hjq.base.BaseAdapter;

public class MintExchangeAdapter extends BaseListAdapter<WorldMintExchangeBean> {

    public MintExchangeAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MintExchangeAdapter.ExchangeViewHolder();
    }

    public final class ExchangeViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView nameView;
        private final TextView collectionNameView;
        private final TextView timeView;
        private final TextView priceView;
        private final TextView countView;
        private final ImageView picView;
        private final ImageView typeView;
        private final TextView collectionCodeView;

        public ExchangeViewHolder() {
            super(R.layout.item_exchange);

            nameView = findViewById(R.id.tv_name);
            collectionNameView = findViewById(R.id.tv_collection_name);
            timeView = findViewById(R.id.tv_time);
            priceView = findViewById(R.id.tv_price);
            countView = findViewById(com.hjq.base.R.id.tv_count);
            picView = findViewById(R.id.iv_pic);
            typeView = findViewById(R.id.iv_type);
            collectionCodeView = findViewById(R.id.tv_collection_code);
        }

        @Override
        public void onBindView(int position, Object data) {
            nameView.setText(getItem(position).getUser_domain_name());
            collectionNameView.setText(getItem(position).getBind_name());
            collectionCodeView.setText(getItem(position).getBind_no());
            // String.format uses the resource string as its pattern, so that pattern's placeholder
            // must suit the type returned by getCreate_time, or the bind throws.
            timeView.setText(String.format(getString(R.string.world_domain_name_order_time), getItem(position).getCreate_time()));
            // The cover is loaded without placeholder or error drawables, unlike the grid adapters
            // in this package.
            ImageLoader.with(getContext())
                    .load(getItem(position).getCover_image())
                    .into(picView);
            priceView.setText(String.format(getString(R.string.world_domain_name_total1), getItem(position).getGive_price()));
            // HistoryAdapter shares this layout and hides the count view, but here the view is
            // left as laid out and carries the trade count.
            countView.setText(String.format(getString(R.string.world_domain_name_order_count), getItem(position).getTrade_times()));

            // Types 2 and 3 map to their own icons and every other value maps to the default, so
            // each bind sets an icon.
            int platformType = getItem(position).getPlatform_type();
            if (platformType == 2) {
                typeView.setImageResource(R.mipmap.icon_zmsy01);
            } else if (platformType == 3) {
                typeView.setImageResource(R.mipmap.icon_ibox01);
            } else {
                typeView.setImageResource(R.mipmap.zzc_ylxq01);
            }
        }
    }
}
