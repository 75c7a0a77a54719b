/*
 * Shows goods as cards with a title and a cover image loaded through the app's ImageLoader
 * wrapper. Each bind starts a new image request into the same ImageView. The request uses a
 * loading placeholder, an error image if the load fails, and a centre crop followed by rounded
 * corners.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.GoodsBean;
import app.base.BaseListAdapter;
import app.image.ImageLoader;
import androidx.annotation.NonNull;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.base.BaseAdapter;

public class GoodsAdapter extends BaseListAdapter<GoodsBean> {

    public GoodsAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GoodsHolder();
    }

    public final class GoodsHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final ImageView picView;
        private final TextView nameView;
        public GoodsHolder() {
            super(R.layout.item_dao_hardware);
            picView = findViewById(R.id.iv_pic);
            nameView = findViewById(R.id.tv_name);
        }
        @Override
        public void onBindView(int position, Object data) {
            nameView.setText(getItem(position).getTitle());
            ImageLoader.with(getContext()).load(getItem(position).getCoverImage())
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10))))
                    .into(picView);
        }
    }
}
