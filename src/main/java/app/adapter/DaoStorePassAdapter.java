/*
 * Lists store pass entries, each with a polygon image view for the icon, a name, an introduction
 * and a divider line below. The holder finds its views once and sets the get button's label from
 * the store_get string at construction, since that label does not depend on the item. Binding
 * fills the per-item fields and toggles the divider.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DaoHomeBean;
import com.ixrovio.metastar.views.polygon.PolygonImageView;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import com.hjq.base.BaseAdapter;

public class DaoStorePassAdapter extends BaseListAdapter<DaoHomeBean> {

    public DaoStorePassAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DaoStorePassViewHolder();
    }

    public final class DaoStorePassViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final PolygonImageView coverImage;
        private final TextView nameText, titleText;
        private final View dividerView;

        public DaoStorePassViewHolder() {
            super(R.layout.item_dao_store_pass);
            coverImage = findViewById(R.id.piv_pic);
            nameText = findViewById(R.id.tv_name);
            titleText = findViewById(R.id.tv_title);
            dividerView = findViewById(com.hjq.base.R.id.view_line);
            ((ShapeTextView) findViewById(R.id.stv_get)).setText(getString(R.string.store_get));
        }

        @Override
        public void onBindView(int position, Object object) {
            nameText.setText(getItem(position).getName());
            ImageLoader.with(getContext()).load(getItem(position).getIcon_url()).into(coverImage);
            titleText.setText(getItem(position).getIntroduce());
            // 最后一项不显示分割线
            dividerView.setVisibility(position == (getCount() - 1) ? View.GONE : View.VISIBLE);
        }
    }
}
