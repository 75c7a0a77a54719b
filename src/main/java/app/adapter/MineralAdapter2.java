/*
 * Lists MineralBean items as cards with a cover picture, name, count and evolution value. Selected
 * cards get a different stroke color. On each bind the holder recomputes the picture size from the
 * screen width and loads the cover through ImageLoader with loading and error drawables. It then
 * redraws the card's shape background from the item's isSelect flag.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.shape.layout.ShapeRelativeLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.MineralBean;

import app.util.AppUtils;
import com.hjq.base.BaseAdapter;
import app.base.BaseListAdapter;
import app.image.ImageLoader;

public class MineralAdapter2 extends BaseListAdapter<MineralBean> {

    public MineralAdapter2(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MineralHolder();
    }

    public final class MineralHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ShapeRelativeLayout layoutView;
        private final ImageView picView;
        private final TextView countView, nameView, valueView;
        public MineralHolder() {
            super(R.layout.item_evalution_value);
            layoutView = (ShapeRelativeLayout) findViewById(R.id.srl_pic);
            picView = (ImageView) findViewById(R.id.iv_pic);
            countView = (TextView) findViewById(com.hjq.base.R.id.tv_count);
            nameView = (TextView) findViewById(R.id.tv_name);
            valueView = (TextView) findViewById(R.id.tv_value);
        }

        @Override
        public void onBindView(int position, Object payload) {

            // Square picture sized to a quarter of the screen width minus the dp_64 margin
            int width = (int) (AppUtils.getScreenWidth(itemView.getContext())-itemView.getContext().getResources().getDimension(com.hjq.base.R.dimen.dp_64));
            // The cast requires picView's parent to be a RelativeLayout, otherwise it throws
            // ClassCastException.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) picView.getLayoutParams();
            layoutParams.width = width/4;
            layoutParams.height = width/4;
            picView.setLayoutParams(layoutParams);
            ImageLoader.with(getContext()).load(getItem(position).getCoverImage()).placeholder(R.drawable.image_loading_ic).error(R.drawable.image_error_ic).into(picView);

            // The stroke is color_36DEFF when isSelect is true and color_333333 otherwise. It is
            // rebuilt only on bind, so a change to the flag shows only after that row is bound
            // again.
            layoutView.getShapeDrawableBuilder().setStrokeColor(getResources().getColor(getItem(position).isSelect()?R.color.color_36DEFF:R.color.color_333333)).intoBackground();
            nameView.setText(getItem(position).getItemName());
            countView.setText(String.valueOf(getItem(position).getSum()));
            valueView.setText(String.format(getString(R.string.treasure_cave_evolution_value),getItem(position).getEvolution_value()));
        }
    }
}
