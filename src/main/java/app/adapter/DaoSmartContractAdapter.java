/*
 * Renders smart-contract beans as rows showing title, hash, creation time and a coloured status
 * label, with a top and a bottom view toggled by the row's place in the list. One holder type
 * serves every row. It looks up its six views once, and each bind reads the bean at that position
 * through getItem.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DaoSmartContractBean;
import app.base.BaseListAdapter;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

public class DaoSmartContractAdapter extends BaseListAdapter<DaoSmartContractBean> {
    public DaoSmartContractAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DaoSmartContractHolder();
    }

    public final class DaoSmartContractHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final View topView;
        private final View bottomView;
        private final TextView nameView;
        private final TextView smartNumberView;
        private final TextView timeView;
        private final TextView statusView;

        public DaoSmartContractHolder() {
            super(R.layout.item_dao_smart_contract);
            topView = findViewById(R.id.view_top);
            bottomView = findViewById(R.id.view_bottom);
            nameView = findViewById(R.id.tv_name);
            smartNumberView = findViewById(R.id.tv_smart_number);
            timeView = findViewById(R.id.tv_time);
            statusView = findViewById(R.id.tv_status);
        }
        @Override
        public void onBindView(int position, Object data) {
            nameView.setText(getItem(position).getTitle());
            // The first row hides its top view and the last row hides its bottom view. INVISIBLE
            // keeps their space, so the rows stay aligned. With a single item, the position 0
            // branch runs, so that row keeps its bottom view visible. In a three-item list, row 1
            // shows both.
            if (position == 0) {
                topView.setVisibility(View.INVISIBLE);
                bottomView.setVisibility(View.VISIBLE);
            } else if (position == getCount()-1) {
                topView.setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.INVISIBLE);
            } else {
                topView.setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.VISIBLE);
            }
            smartNumberView.setText(getItem(position).getHash());
            timeView.setText(getItem(position).getCreateTime());
            // Status 0 shows the under-review text in color_FFAE00, 1 shows in-force in
            // color_36DEFF, and 2 shows abolished in white30. Each text is read through getString
            // and each colour through getResources().getColor.
            int status = getItem(position).getStatus();
            if (status == 0) {
                statusView.setText(getString(R.string.dao_wallet_under_review));
                statusView.setTextColor(getResources().getColor(R.color.color_FFAE00));
            } else if (status == 1) {
                statusView.setText(getString(R.string.dao_wallet_in_force));
                statusView.setTextColor(getResources().getColor(R.color.color_36DEFF));
            } else if (status == 2) {
                statusView.setText(getString(R.string.dao_wallet_abolished));
                statusView.setTextColor(getResources().getColor(com.hjq.base.R.color.white30));
            }
        }
    }
}
