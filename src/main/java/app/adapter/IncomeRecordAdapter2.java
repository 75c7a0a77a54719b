/*
 * Shows IncomeRecordBean rows with a date, total and text, styled by a mode fixed at construction
 * and a unit label switched by setYuan. There is a single holder type. Each bind sets every colour
 * and background for the mode, so recycled rows keep no style from another row. setYuan only
 * changes the field, so rows already on screen keep their old label until they are bound again.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.IncomeRecordBean;

import app.base.BaseListAdapter;
import com.hjq.base.BaseAdapter;

/**
 *    desc   : -收益流水-cell adapter
 */
public class IncomeRecordAdapter2 extends BaseListAdapter<IncomeRecordBean> {


    /**
     * Selects one of three styles: 0, 1, or any other value. It is final, so the style cannot
     * change after construction.
     */
    private final int mode;
    /**
     * Defaults to false, so the tips label shows my_balance_meta until setYuan(true) is called.
     */
    private boolean yuan;

    public IncomeRecordAdapter2(@NonNull Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecordHolder();
    }

    public final class RecordHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView dateText;
        private final TextView priceText;
        private final TextView detailsText;
        private final RelativeLayout contentLayout;
        private final RelativeLayout incomeLayout;
        private final TextView settlementText;
        private final TextView tipsText;

        public RecordHolder() {
            super(R.layout.item_income_record);
            dateText = findViewById(R.id.tv_date);
            priceText = findViewById(R.id.tv_price);
            detailsText = findViewById(R.id.tv_details);
            contentLayout = findViewById(R.id.rl_content);
            incomeLayout = findViewById(R.id.rl_income);
            settlementText = findViewById(R.id.tv_settlement_completed);
            tipsText = findViewById(R.id.tv_tips);
        }

        @Override
        public void onBindView(int position, Object data) {
            dateText.setText(getItem(position).getDate_name());
            priceText.setText(getItem(position).getTotal_money());
            detailsText.setText(getItem(position).getText());
            // Mode 0 labels the field as settlement completed. Every other mode shows the
            // view-details text.
            settlementText.setText(mode == 0 ? getString(R.string.lord_center_product_settlement_completed) : getString(R.string.lord_center_view_details));
            if (mode == 0) {
                // Mode 0 uses a dark background, a dim date, white tips and price text, and the
                // save2gallery income background.
                contentLayout.setBackgroundColor(getResources().getColor(R.color.color_161324));
                dateText.setTextColor(getResources().getColor(com.hjq.base.R.color.white20));
                tipsText.setTextColor(getResources().getColor(com.hjq.base.R.color.white));
                priceText.setTextColor(getResources().getColor(com.hjq.base.R.color.white));
                incomeLayout.setBackgroundResource(R.drawable.bg_save2gallery);
            } else if (mode == 1) {
                // Mode 1 uses the 0f0f0f background, a brighter date, accent tips and price text,
                // and the brand_assist income background.
                contentLayout.setBackgroundColor(getResources().getColor(R.color.color_0f0f0f));
                dateText.setTextColor(getResources().getColor(com.hjq.base.R.color.white50));
                tipsText.setTextColor(getResources().getColor(R.color.color_34DFFF));
                priceText.setTextColor(getResources().getColor(R.color.color_34DFFF));
                incomeLayout.setBackgroundResource(R.drawable.bg_brand_assist);
            } else {
                // Any other mode combines mode 0's backgrounds with mode 1's text colours.
                contentLayout.setBackgroundColor(getResources().getColor(R.color.color_161324));
                dateText.setTextColor(getResources().getColor(com.hjq.base.R.color.white50));
                tipsText.setTextColor(getResources().getColor(R.color.color_34DFFF));
                priceText.setTextColor(getResources().getColor(R.color.color_34DFFF));
                incomeLayout.setBackgroundResource(R.drawable.bg_save2gallery);

            }
            // Read again on every bind, so the label follows whatever setYuan last stored.
            tipsText.setText(yuan ? getString(R.string.world_domain_name_yuan) : getString(R.string.my_balance_meta));
        }
    }


    public void setYuan(boolean yuan) {
        this.yuan = yuan;
    }

}
