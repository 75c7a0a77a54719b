/*
 * Shows backpack entries as a selectable image grid, four per row across the usable width. The
 * chosen entry is marked by the outline color of its cell's shape background. Selection state
 * lives in each entry's isSelect flag, so a change appears only after the entry is updated and its
 * row is rebound.
 */
package app.adapter.world;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.hjq.shape.layout.ShapeRelativeLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.world.NewWorldBackpackBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;
import com.hjq.base.BaseAdapter;

public class SelectCollectionAdapter extends BaseListAdapter<NewWorldBackpackBean> {

    public SelectCollectionAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SelectCollectionViewHolder();
    }

    public final class SelectCollectionViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ShapeRelativeLayout layoutView;
        private final ImageView picView;

        public SelectCollectionViewHolder() {
            super(R.layout.item_select_collection);

            layoutView = findViewById(R.id.srl);
            picView = findViewById(R.id.iv_pic);
        }

        @Override
        public void onBindView(int position, Object data) {
            // If the dp_40 margin resolves to 120 px on a 1080 px screen, width is 960 and each
            // image is 960 / 4 = 240 px square.
            int width = (int) (AppUtils.getScreenWidth(itemView.getContext()) - (getContext().getResources().getDimension(com.hjq.base.R.dimen.dp_40)));
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) picView.getLayoutParams();
            lp.width = width / 4;
            lp.height = lp.width;
            picView.setLayoutParams(lp);

            // Unlike BackpackAdapter, no suffix is appended to the cover URL here; the loading and
            // error drawables are the same.
            ImageLoader.with(getContext()).load(getItem(position).getCover_image())
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .into(picView);

            // Both states use the same stroke width and differ only in color. intoBackground
            // applies the builder's drawable on every bind, so a reused cell always reflects the
            // current entry's flag.
            if (getItem(position).isSelect()) {
                layoutView.getShapeDrawableBuilder()
                        .setStrokeWidth((int) getResources().getDimension(com.hjq.base.R.dimen.dp_0_5))
                        .setStrokeColor(getResources().getColor(R.color.color_34DFFF))
                        .intoBackground();
            } else {
                layoutView.getShapeDrawableBuilder()
                        .setStrokeWidth((int) getResources().getDimension(com.hjq.base.R.dimen.dp_0_5))
                        .setStrokeColor(getResources().getColor(com.hjq.base.R.color.white15))
                        .intoBackground();
            }
        }
    }
}
