/*
 * Binds history rows of time, amount and status from one bean type that carries two sets of
 * fields. The mode field picks the set. Mode 1 reads the plain time, price and status getters and
 * colours the amount color_37E0FD. Every other mode reads the withdraw-prefixed getters and uses
 * color_D134C0. The screen sets the mode through setMode or its alias setType, and rows keep the
 * set they were bound with until they are bound again.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.HistoryWIthdrawlBean;
import app.base.BaseListAdapter;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

public class HistoryWithdrawlAdapter extends BaseListAdapter<HistoryWIthdrawlBean> {

    /**
     * Starts at 0, so before any call the withdraw fields are shown.
     */
    private int mode;
    public HistoryWithdrawlAdapter(@NonNull Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HistoryWithdrawlHolder();
    }

    public final class HistoryWithdrawlHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView timeView;
        private final TextView priceView;
        private final TextView statusView;

        /**
         * The private constructor can still be called from the enclosing adapter's
         * onCreateViewHolder, the one place these holders are created.
         */
        private HistoryWithdrawlHolder() {
            super(R.layout.item_history_withdrawl);
            timeView = findViewById(R.id.tv_time);
            priceView = findViewById(R.id.tv_price);
            statusView = findViewById(R.id.tv_status);
        }
        @Override
        public void onBindView(int position, Object data) {
            if (mode == 1) {
                timeView.setText(getItem(position).getTime());
                priceView.setText(getItem(position).getPrice());
                statusView.setText(getItem(position).getStatus());
                priceView.setTextColor(getResources().getColor(R.color.color_37E0FD));
            } else {
                timeView.setText(getItem(position).getWithdrawTime());
                priceView.setText(getItem(position).getWithdrawPrice());
                statusView.setText(getItem(position).getWithdrawStatus());
                priceView.setTextColor(getResources().getColor(R.color.color_D134C0));
            }
        }
    }

    /**
     * Name the history screen uses for setMode.
     */
    public void setType(int type) {
        setMode(type);
    }
}
