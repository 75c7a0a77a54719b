/*
 * Lists profession prompts from DaoPromptsBean items and shows each item's act text. The selected
 * item shows the now badge on a dark background rounded by dp_10. Other items get square corners
 * and a different solid color.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.base.BaseListAdapter;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DaoPromptsBean;

import com.hjq.base.BaseAdapter;

/**
 *    desc   : 职业 Adapter
 */
public class ProfessionAdapter2 extends BaseListAdapter<DaoPromptsBean> {

    public ProfessionAdapter2(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProfessionViewHolder();
    }

    public final class ProfessionViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ShapeLinearLayout promptLayout;
        private final TextView nameView;
        private final ShapeTextView nowView;

        public ProfessionViewHolder() {
            super(R.layout.item_dao_profession);

            promptLayout = findViewById(R.id.sll_prompt);
            nameView = findViewById(R.id.tv_name);
            nowView = findViewById(R.id.stv_now);
        }

        @Override
        public void onBindView(int position, Object data) {
            nameView.setText(getItem(position).getAct());
            // The badge and the background are both set in either branch. A recycled holder
            // therefore always reflects the current item's selection.
            nowView.setVisibility(getItem(position).isSelect() ? View.VISIBLE : View.GONE);
            if (getItem(position).isSelect()) {
                // Radius and color are rebuilt and applied through intoBackground on every bind.
                // The unselected branch resets the radius to 0 so no rounding carries over.
                promptLayout.getShapeDrawableBuilder()
                        .setRadius(getResources().getDimension(com.hjq.base.R.dimen.dp_10))
                        .setSolidColor(getResources().getColor(R.color.color_221f2f))
                        .intoBackground();
            } else {
                promptLayout.getShapeDrawableBuilder()
                        .setRadius(0f)
                        .setSolidColor(getResources().getColor(R.color.color_161324))
                        .intoBackground();
            }
        }
    }
}
