/*
 * Lists recharge records, showing either the points amount or the coins amount of each record,
 * depending on a mode fixed when the adapter is built.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.RechargeRecordBean;

import androidx.annotation.NonNull;

import app.base.BaseListAdapter;
import com.hjq.base.BaseAdapter;

/*
 *   desc   : 充值记录适配器
 */
public class RechargeRecordAdapter extends BaseListAdapter<RechargeRecordBean> {

    /**
     * Mode flag set once in the constructor; the value 1 selects points and any other value
     * selects coins.
     */
    private int type;

    public RechargeRecordAdapter(@NonNull Context context, int type) {
        super(context);
        this.type = type;
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RechargeRecordViewHolder();
    }


    public final class RechargeRecordViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final TextView dateView;
        private final TextView priceView;
        private final TextView rechargePriceView;
        private final TextView tipsView;

        public RechargeRecordViewHolder() {
            super(R.layout.item_recharge_record);
            dateView = findViewById(R.id.tv_date);
            priceView = findViewById(R.id.tv_price);
            rechargePriceView = findViewById(R.id.tv_recharge_price);
            tipsView = findViewById(R.id.tv_tips);
        }

        @Override
        public void onBindView(int position, Object item) {
            // Amount and label are chosen by the same test, so mode 1 pairs getPoints with the
            // points label, while e.g. mode 2 pairs getCoins with the coin label. Price and date
            // are shown the same way in both modes.
            priceView.setText(type==1?getItem(position).getPoints() : getItem(position).getCoins());
            tipsView.setText(type==1? getString(R.string.store_davinci_points) :getString(R.string.node_yuancoin));
            rechargePriceView.setText(getItem(position).getRechargePrice());
            dateView.setText(getItem(position).getDate());
        }
    }
}
