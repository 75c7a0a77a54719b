/*
 * Shows order beans as grid cells with a cover image, a selection marker and a formatted code
 * line, sizing each image as a square from the screen width at bind time. A single holder type
 * inflates the cell layout and caches its views, and onBindView reads everything from the bean at
 * the given position.
 */
package app.adapter.world;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.OrderBean;

import app.base.AppAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;

import com.hjq.base.BaseAdapter;

public class OrderAdapter extends AppAdapter<OrderBean> {
    public OrderAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderHolder();
    }

    public final class OrderHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView pic;
        private final TextView selected;
        private final TextView name;

        public OrderHolder() {
            super(R.layout.item_my_house);

            pic = findViewById(R.id.iv_pic);
            selected = findViewById(R.id.tv_selected);
            name = findViewById(R.id.tv_name);
        }

        @Override
        public void onBindView(int position, Object payload) {
            OrderBean item = getItem(position);
            // The cell side is a quarter of the screen width minus 40dp of margins; e.g. a 1080px
            // screen with dp_40 resolving to 120px gives 960 / 4 = 240px. The cast requires the
            // image's parent to be a RelativeLayout.
            int width = (int) (AppUtils.getScreenWidth(itemView.getContext()) - getContext().getResources().getDimension(R.dimen.dp_40));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pic.getLayoutParams();
            params.width = width / 4;
            params.height = width / 4;
            pic.setLayoutParams(params);
            ImageLoader.with(OrderAdapter.this.getContext())
                    .load(item.getCover_image())
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .into(pic);
            selected.setVisibility(item.isSelect() ? View.VISIBLE : View.GONE);
            name.setText(AppUtils.formatHashtags(item.getCollect_code()));
        }
    }
}
