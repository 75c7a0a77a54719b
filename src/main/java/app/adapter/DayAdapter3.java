/*
 * Draws a seven-column day strip from DayBean items, each cell a day number in a round coloured
 * badge with an optional marker dot. Binding sets the text and the dot. It then recomputes the
 * cell width from the screen width on every bind and fixes the badge to a square size. Finally it
 * colours the badge by the selected flag.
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

public class DayAdapter3 extends BaseListAdapter<DayBean> {
    public DayAdapter3(@NonNull Context context) {
        super(context);
    }
    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DayHolder();
    }

    public final class DayHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder  {
        private final TextView dayView;
        private final ImageView pointIcon;
        private final ShapeRelativeLayout contentLayout;
        private final RelativeLayout rootLayout;

        public DayHolder() {
            super(R.layout.item_day);
            dayView = findViewById(R.id.tv_day);
            pointIcon = findViewById(R.id.iv_point);
            contentLayout = findViewById(R.id.srl_content);
            rootLayout = findViewById(R.id.rl_all);
        }

        @Override
        public void onBindView(int position, Object payload) {
            dayView.setText(getItem(position).getDay());
            // The dot is either oval or a red point. When hidden it uses INVISIBLE rather than
            // GONE, so it takes the same layout space whether shown or not.
            if (getItem(position).isShowPoint()) {
                pointIcon.setVisibility(View.VISIBLE);
                pointIcon.setImageResource(getItem(position).isOvalPoint() ? R.drawable.bg_picture_num_oval : R.drawable.bg_point_red);
            } else {
                pointIcon.setVisibility(View.INVISIBLE);
            }
            // seven days share the screen width minus the side padding
            int width = (int) (AppUtils.getScreenWidth(getContext()) - getResources().getDimension(com.hjq.base.R.dimen.dp_24)) / 7;
            // In the width above, the cast applies to the difference before the integer division
            // by 7, so any remainder is dropped. For example, a 1080 px screen with the padding
            // dimension at 72 px gives (1080 - 72) / 7 = 144 px per cell. The cast here requires
            // the root's parent to be a RelativeLayout; other LayoutParams would throw
            // ClassCastException.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
            params.width = width;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            rootLayout.setLayoutParams(params);
            params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            params.width = (int) getResources().getDimension(com.hjq.base.R.dimen.dp_34);
            params.height = (int) getResources().getDimension(com.hjq.base.R.dimen.dp_34);
            contentLayout.setLayoutParams(params);
            // Selected cells get a cyan fill with dark text, others a dark fill with white text.
            // The same large radius is used in both branches, so the fixed square badge is always
            // rounded.
            int color = getResources().getColor(R.color.color_36DEFF);
            float cornerRadius = getResources().getDimension(com.hjq.base.R.dimen.dp_100);
            if (getItem(position).isSelected()) {
                contentLayout.getShapeDrawableBuilder()
                        .setSolidColor(color)
                        .setRadius(cornerRadius)
                        .intoBackground();
                dayView.setTextColor(getResources().getColor(R.color.color_100D20));
            } else {
                contentLayout.getShapeDrawableBuilder()
                        .setSolidColor(getResources().getColor(R.color.color_100D20))
                        .setRadius(cornerRadius)
                        .intoBackground();
                dayView.setTextColor(getResources().getColor(com.hjq.base.R.color.white));
            }
        }
    }
}
