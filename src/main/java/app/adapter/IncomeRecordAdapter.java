/*
 * Shows income records as a date, a total amount and a description, and applies a fixed set of
 * texts, colors and backgrounds to every row on each bind, whatever the item holds.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.IncomeRecordBean;

import app.base.BaseListAdapter;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

public class IncomeRecordAdapter extends BaseListAdapter<IncomeRecordBean> {

    public IncomeRecordAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new IncomeRecordHolder();
    }

    /**
     * Holds the seven views of one record row, looked up once when the holder is created.
     */
    public final class IncomeRecordHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final TextView dateView;
        private final TextView priceView;
        private final TextView detailsView;
        private final RelativeLayout contentView;
        private final RelativeLayout incomeView;
        private final TextView settlementView;
        private final TextView tipsView;

        public IncomeRecordHolder() {
            super(R.layout.item_income_record);
            dateView = findViewById(R.id.tv_date);
            priceView = findViewById(R.id.tv_price);
            detailsView = findViewById(R.id.tv_details);
            contentView = findViewById(R.id.rl_content);
            incomeView = findViewById(R.id.rl_income);
            settlementView = findViewById(R.id.tv_settlement_completed);
            tipsView = findViewById(R.id.tv_tips);
        }

        @Override
        public void onBindView(int position,Object obj) {
            // The three item texts are the only values that vary between rows; the amount is shown
            // as the string the bean returns, with no formatting here.
            dateView.setText(getItem(position).getDate_name());
            priceView.setText(getItem(position).getTotal_money());
            detailsView.setText(getItem(position).getText());
            // Every row gets the same settlement label, dark content background, faded date color
            // and white tips and amount colors, whatever the item holds.
            settlementView.setText(getString(R.string.lord_center_product_settlement_completed));
            contentView.setBackgroundColor(getResources().getColor(R.color.color_161324));
            dateView.setTextColor(getResources().getColor(com.hjq.base.R.color.white20));
            tipsView.setTextColor(getResources().getColor(com.hjq.base.R.color.white));
            priceView.setTextColor(getResources().getColor(com.hjq.base.R.color.white));
            incomeView.setBackgroundResource(R.drawable.bg_save2gallery);
        }
    }
}
