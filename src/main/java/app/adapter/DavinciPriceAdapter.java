/*
 * Shows price options. Each row gets a point label from the item's name and a price written
 * through the node_ge format string.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.CateBean;

import app.base.BaseListAdapter;
import com.hjq.base.BaseAdapter;

public class DavinciPriceAdapter extends BaseListAdapter<CateBean> {

    public DavinciPriceAdapter(@NonNull Context context) {
        super(context);
    }


    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DavinciPriceHolder();
    }


    /**
     * One holder per row. Its views are found once in the constructor, and only the two text
     * fields are refilled on each bind.
     */
    public final class DavinciPriceHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView point;
        private final TextView price;
        private final ShapeTextView buyButton;

        public DavinciPriceHolder() {
            super(R.layout.item_davinci_price);
            point = findViewById(R.id.tv_point);
            price = findViewById(R.id.tv_price);
            buyButton = findViewById(R.id.stv_buy);
        }

        @Override
        public void onBindView(int position, Object model) {
            point.setText(getItem(position).getName());
            // node_ge must hold a placeholder that matches the type getPrice returns, or
            // String.format throws IllegalFormatConversionException. The format uses the default
            // locale.
            price.setText(String.format(getString(R.string.node_ge), getItem(position).getPrice()));
        }

    }

}
