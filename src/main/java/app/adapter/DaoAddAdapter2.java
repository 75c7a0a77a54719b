/*
 * Shows a list of DaoAddBean items, each as an item_dao_add row with a picture, a name and a
 * description. The adapter creates one holder type for every position. The holder looks up its
 * three views once in its constructor, and each bind fills them from the item at that position.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DaoAddBean;
import com.ixrovio.metastar.views.polygon.PolygonImageView;

import app.base.BaseListAdapter;
import app.image.ImageLoader;

public class DaoAddAdapter2 extends BaseListAdapter<DaoAddBean> {

    public DaoAddAdapter2(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DaoAddViewHolder();
    }

    public final class DaoAddViewHolder extends BaseViewHolder {
        private final PolygonImageView pictureView;
        private final TextView nameView;
        private final TextView descriptionView;

        public DaoAddViewHolder() {
            super(R.layout.item_dao_add);
            pictureView = findViewById(R.id.iv_pic);
            nameView = findViewById(R.id.tv_name);
            descriptionView = findViewById(R.id.tv_des);
        }

        @Override
        public void onBindView(int position, Object payload) {
            // The picture is loaded from the item's resource id. The loading drawable shows while
            // it loads, and the error drawable replaces it if the load fails.
            ImageLoader.with(getContext())
                    .load(getItem(position).getResId())
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .into(pictureView);
            nameView.setText(getItem(position).getName());
            descriptionView.setText(getItem(position).getDes());
        }
    }
}
