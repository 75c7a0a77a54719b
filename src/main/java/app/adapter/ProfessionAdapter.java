/*
 * Binds CateBean categories into the item_dao_profession layout, showing the category name and its
 * icon in a PolygonImageView. The constructor sets the layout's variant once, with the icon
 * visible and the stv_now label hidden. Each bind then loads the icon and restyles the prompt
 * background.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.CateBean;
import com.ixrovio.metastar.views.polygon.PolygonImageView;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import com.hjq.base.BaseAdapter;

public class ProfessionAdapter extends BaseListAdapter<CateBean> {

    public ProfessionAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProfessionViewHolder();
    }

    public final class ProfessionViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder  {

        private final ShapeLinearLayout promptLayout;
        private final PolygonImageView picView;
        private final TextView nameView;

        public ProfessionViewHolder() {
            super(R.layout.item_dao_profession);

            promptLayout = (ShapeLinearLayout) findViewById(R.id.sll_prompt);
            picView = (PolygonImageView) findViewById(R.id.piv_pic);
            nameView = (TextView) findViewById(R.id.tv_name);
            // stv_now is hidden here and never touched again, so it stays a local variable rather
            // than a field.
            ShapeTextView tvNow = (ShapeTextView) findViewById(R.id.stv_now);
            picView.setVisibility(View.VISIBLE);
            tvNow.setVisibility(View.GONE);
        }

        @Override
        public void onBindView(int position, Object object) {
            nameView.setText(getItem(position).getName());
            ImageLoader.with(getContext()).load(getItem(position).getIcon_url()).into(picView);
            // The background is rebuilt on every bind with radius 0 and color_161324, which gives
            // square corners whatever the layout declares.
            promptLayout.getShapeDrawableBuilder().setRadius(0).setSolidColor(getResources().getColor(R.color.color_161324)).intoBackground();
        }
    }
}
