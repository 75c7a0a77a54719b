/*
 * Shows selectable suffix chips, one per item name, where a selected item gets a cyan fill with
 * dark text and an unselected one a dark fill with white text.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.CateBean;

import app.base.BaseListAdapter;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

public class SuffixAdapter extends BaseListAdapter<CateBean> {

    public SuffixAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SuffixHolder();
    }

    public final class SuffixHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final ShapeTextView suffixView;

        public SuffixHolder() {
            super(R.layout.item_suffix);
            suffixView = findViewById(R.id.stv_suffix);
        }

        @Override
        public void onBindView(int position,Object obj) {
            suffixView.setText(getItem(position).getName());
            // Selection comes only from the item's own flag, so changing it means changing the
            // bean and binding the row again; both branches restyle the chip, so recycled chips
            // never keep an old look.
            if (getItem(position).isSelect()) {
                // intoBackground applies the rebuilt shape drawable with the new fill.
                suffixView.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_34DFFF)).intoBackground();
                suffixView.setTextColor(getResources().getColor(R.color.color_161324));
            } else {
                suffixView.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_231E30)).intoBackground();
                suffixView.setTextColor(getResources().getColor(com.hjq.base.R.color.white));
            }
        }
    }
}
