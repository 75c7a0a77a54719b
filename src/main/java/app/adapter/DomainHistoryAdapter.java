/*
 * Shows domain history entries. Each entry has a name, a right-hand text and an optional block of
 * key/value rows, rebuilt at every bind from the item's CateBean list.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.CateBean;
import com.ixrovio.metastar.bean.WorldDomainNameHistoryGetBean;

import app.base.BaseListAdapter;
import app.util.AppUtils;
import com.hjq.base.BaseAdapter;

public class DomainHistoryAdapter extends BaseListAdapter<WorldDomainNameHistoryGetBean> {

    public DomainHistoryAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DomainHistoryHolder();
    }

    public final class DomainHistoryHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView name;
        private final TextView price;
        private final LinearLayout details;

        public DomainHistoryHolder() {
            super(R.layout.item_world_domain_name_history_get);
            name = findViewById(R.id.tv_name);
            price = findViewById(R.id.tv_price);
            details = findViewById(R.id.ll_details);
        }

        @Override
        public void onBindView(int position, Object model) {
            name.setText(getItem(position).getName());
            price.setText(getItem(position).getRight_text());
            // An empty list hides the block. Rows left from an earlier item stay inside it but
            // unseen, and the next non-empty bind clears them.
            if (AppUtils.isEmptyList(getItem(position).getList())) {
                details.setVisibility(View.GONE);
            } else {
                details.setVisibility(View.VISIBLE);
                // Holders are recycled, so old rows must be removed before new ones are added.
                // Without this, an item with 3 entries bound after one with 2 would show 5 rows.
                details.removeAllViews();
                for (CateBean bean : getItem(position).getList()) {
                    // Inflated with no parent, so the row root's layout_ attributes are dropped
                    // and addView supplies default params.
                    View inflate = View.inflate(getContext(), R.layout.item_world_domain_name_history_key_value, null);
                    TextView key = inflate.findViewById(R.id.tv_key);
                    TextView value = inflate.findViewById(R.id.tv_value);
                    key.setText(bean.getName());
                    // String.valueOf accepts whatever type getValue returns. A null object shows
                    // as the text null.
                    value.setText(String.valueOf(bean.getValue()));
                    details.addView(inflate);
                }
            }
        }
    }

}
