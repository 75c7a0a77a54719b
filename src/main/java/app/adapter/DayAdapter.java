/*
 * Lays out day cells for a week strip: each cell is one seventh of the screen width less a margin,
 * and shows the day label and an optional status dot. A mode field, set through setMode or its
 * alias setSelectType, picks the styling. Mode 1 gives dark text on a strip whose first and last
 * cells get their own end backgrounds; any other mode gives white text on a rounded dark shape.
 * Mode is read at bind time, so cells bound before a change keep their old style until they are
 * bound again.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.shape.layout.ShapeRelativeLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DayBean;
import app.base.BaseListAdapter;
import app.util.AppUtils;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

public class DayAdapter extends BaseListAdapter<DayBean> {
    /**
     * Starts at 0, which takes the non-1 rounded styling.
     */
    private int mode;
    public DayAdapter(@NonNull Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DayHolder();
    }

    public final class DayHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final TextView dayView;
        private final ImageView pointView;
        private final ShapeRelativeLayout contentLayout;
        private final RelativeLayout allLayout;
        public DayHolder() {
            super(R.layout.item_day);
            dayView = findViewById(R.id.tv_day);
            pointView = findViewById(R.id.iv_point);
            contentLayout = findViewById(R.id.srl_content);
            allLayout = findViewById(R.id.rl_all);
        }
        @Override
        public void onBindView(int position, Object data) {
            dayView.setText(getItem(position).getDay());
            if (getItem(position).isShowPoint()) {
                pointView.setVisibility(View.VISIBLE);
                // A done day gets bg_picture_num_oval and an open one gets bg_point_red.
                pointView.setImageResource(getItem(position).isDone() ? R.drawable.bg_picture_num_oval : R.drawable.bg_point_red);
            } else {
                pointView.setVisibility(View.INVISIBLE);
            }
            pointView.setVisibility(getItem(position).isShowPoint() ? View.VISIBLE: View.GONE);
            // Seven days share the screen width
            int width = (int)(AppUtils.getScreenWidth(getContext()) - getResources().getDimension(com.hjq.base.R.dimen.dp_24))/7;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) allLayout.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            allLayout.setLayoutParams(layoutParams);

            if (mode == 1) {
                dayView.setTextColor(getResources().getColor(R.color.color_100D20));
                // Positions 0 and 6 are fixed as the two ends, which matches seven cells per row.
                if (position == 0) {
                    contentLayout.setBackgroundResource(R.drawable.bg_day_left);
                } else if (position == 6) {
                    contentLayout.setBackgroundResource(R.drawable.bg_day_right);
                } else {
                    contentLayout.setBackgroundResource(R.drawable.bg_flow_line);
                }
            } else {
                // The shape builder paints a solid color_100D20 background with a dp_100 corner
                // radius straight into the cell's background.
                contentLayout.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_100D20)).setRadius(getResources().getDimension(com.hjq.base.R.dimen.dp_100)).intoBackground();
                dayView.setTextColor(getResources().getColor(com.hjq.base.R.color.white));
            }
        }
    }

    /**
     * Name the week rows use for setMode: 1 for the selected week's restyled cells.
     */
    public void setSelectType(int selectType) {
        setMode(selectType);
    }
}
