/*
 * Binds DaoWalletIncomeBean records into the item_dao_wallet_income layout, showing the date name
 * and value and hiding the divider under the last row.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DaoWalletIncomeBean;

import app.base.BaseListAdapter;

/**
 * DAO 钱包的结算记录：日期和金额，与钱包页收入行同一个布局（不显示右箭头，最后一行无分隔线）。
 */
public class WalletIncomeAdapter extends BaseListAdapter<DaoWalletIncomeBean> {

    public WalletIncomeAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new IncomeViewHolder();
    }

    public final class IncomeViewHolder extends BaseViewHolder {
        private final TextView dateView;
        private final TextView incomeView;
        private final View lineView;

        public IncomeViewHolder() {
            super(R.layout.item_dao_wallet_income);
            dateView = findViewById(R.id.tv_date);
            incomeView = findViewById(R.id.tv_income);
            lineView = findViewById(R.id.view_line);
            // The right arrow is never used in this list, so it is hidden once, when the holder is
            // built, rather than on every bind.
            ImageView rightView = findViewById(R.id.iv_right);
            rightView.setVisibility(View.GONE);
        }

        @Override
        public void onBindView(int position, Object data) {
            dateView.setText(getItem(position).getDateName());
            incomeView.setText(getItem(position).getVal());
            // Whether the divider shows depends on the data size at bind time; with 5 items, only
            // position 4 hides it. Rows already bound keep their divider state until they are
            // rebound, so after appending items the former last row needs a refresh to show its
            // line.
            lineView.setVisibility(position == getData().size() - 1 ? View.GONE : View.VISIBLE);
        }
    }
}
