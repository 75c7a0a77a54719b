/*
 * Fills rows of the exchange layout with trade history entries. The name, time and price come from
 * the entry itself, while the collection name, number, cover and platform come from its nested
 * bind info. The count view in that layout is always hidden here.
 */
package app.adapter.world;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.WorldDomainNameBindBean;
import com.ixrovio.metastar.bean.world.WorldHistoryBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import com.hjq.base.BaseAdapter;

public class HistoryAdapter extends BaseListAdapter<WorldHistoryBean> {

    public HistoryAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HistoryAdapter.HistoryViewHolder();
    }

    public final class HistoryViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView nameView;
        private final TextView collectionNameView;
        private final TextView timeView;
        private final TextView priceView;
        private final TextView countView;
        private final ImageView picView;
        private final ImageView typeView;
        private final TextView collectionCodeView;

        public HistoryViewHolder() {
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
            // Read once and reused below. It must be non-null, since every field other than name,
            // time and price is read through it.
            WorldDomainNameBindBean bind = getItem(position).getBind_info();

            nameView.setText(getItem(position).getName());
            collectionNameView.setText(bind.getBind_name());
            collectionCodeView.setText(bind.getBind_no());
            timeView.setText(getItem(position).getShow_time());
            ImageLoader.with(getContext())
                    .load(bind.getCover_image())
                    .into(picView);
            priceView.setText(getItem(position).getShow_price());
            // The layout is shared with MintExchangeAdapter, which does show this view; hiding it
            // on every bind keeps it hidden in reused holders.
            countView.setVisibility(View.GONE);

            // Platform types 2 and 3 each get their own icon, and any other value falls back to
            // the default icon, so every bind replaces the previous row's icon.
            int platformType = bind.getPlatform_type();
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
