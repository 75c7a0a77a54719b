/*
 * Shows DayBean items as month cells in item_month. The bean's month string becomes the label, and
 * the cell is coloured by the bean's selected flag. Selection lives in the beans, and the holder
 * reads it on every bind.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.shape.layout.ShapeRelativeLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DayBean;

import app.base.BaseListAdapter;

/**
 * 按月日历里一年的十二个月（六列）：显示"X月"，选中的月份高亮。
 */
public class MonthAdapter extends BaseListAdapter<DayBean> {

    public MonthAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MonthViewHolder();
    }

    public final class MonthViewHolder extends BaseViewHolder {
        private final ShapeRelativeLayout contentLayout;
        private final TextView monthView;

        public MonthViewHolder() {
            super(R.layout.item_month);
            contentLayout = findViewById(R.id.srl_content);
            monthView = findViewById(R.id.tv_month);
        }

        @Override
        public void onBindView(int position, Object data) {
            DayBean bean = getItem(position);
            String month = bean.getMonth();
            // "02" shows as "2月".
            if (month != null && month.startsWith("0")) {
                // Only one leading zero is removed; "10" and "12" do not start with 0 and stay
                // unchanged.
                month = month.substring(1);
            }
            monthView.setText(month + "月");
            boolean selected = bean.isSelected();
            // A selected cell swaps the two colours: color_36DEFF background with color_100D20
            // text. An unselected cell uses a color_100D20 background with white text.
            contentLayout.setBackgroundColor(selected ? getResources().getColor(R.color.color_36DEFF)
                    : getResources().getColor(R.color.color_100D20));
            monthView.setTextColor(selected ? getResources().getColor(R.color.color_100D20)
                    : getResources().getColor(com.hjq.base.R.color.white));
        }
    }
}
