/*
 * Binds a list of domain trade history entries, each showing the name, a shortened creation time,
 * a formatted total price and a row background that alternates by position.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.WorldDomainNameMyBean;

import app.base.BaseListAdapter;
import app.util.AppUtils;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

public class WorldDomainHistoryAdapter extends BaseListAdapter<WorldDomainNameMyBean> {
    public WorldDomainHistoryAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HistoryViewHolder();
    }

    public final class HistoryViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder{
        //名字
        private final TextView nameView;

        //时间
        private final TextView timeView;

        //价格
        private final TextView priceView;

        //条目容器
        private final LinearLayout historyLayout;

        public HistoryViewHolder() {
            super(R.layout.item_world_domain_name_history);
            nameView=findViewById(R.id.tv_name);
            timeView=findViewById(R.id.tv_time);
            priceView=findViewById(R.id.tv_price);
            historyLayout=findViewById(R.id.ll_history);
        }

        @Override
        public void onBindView(int position, Object object) {
            nameView.setText(getItem(position).getName());
            // Creation times longer than 16 characters are cut to their first 16, so a value laid
            // out as "yyyy-MM-dd HH:mm:ss" shows as "yyyy-MM-dd HH:mm". Shorter values are shown
            // whole, and an empty one shows the time-error text.
            if (!AppUtils.isEmptyString(getItem(position).getCreate_time())){
                if (getItem(position).getCreate_time().length()>16){
                    timeView.setText(getItem(position).getCreate_time().substring(0,16));
                }else {
                    timeView.setText(getItem(position).getCreate_time());
                }
            }else {
                timeView.setText(getString(R.string.world_domain_name_time_error));
            }
            priceView.setText(String.format(getString(R.string.world_domain_name_total1), getItem(position).getPrice()));
            // Even positions get the bg_history_price drawable and odd ones the color_161324
            // color, so the rows alternate; both branches set a background because holders are
            // reused across positions.
            if (position%2==0){
                historyLayout.setBackgroundResource(R.drawable.bg_history_price);
            }else {
                historyLayout.setBackgroundColor(getResources().getColor(R.color.color_161324));
            }
        }
    }
}
