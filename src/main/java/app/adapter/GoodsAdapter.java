package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.GoodsBean;
import app.base.BaseListAdapter;
import app.image.ImageLoader;
import c.b.k0;
import e.d.a.r.b_2;
import e.d.a.r.h_2;
import e.d.a.r.r.d.e0;
import e.d.a.r.r.d.l_2;
import com.hjq.base.BaseAdapter;

/**
 * Each row shows a title and a cover image.
 */
public class GoodsAdapter extends BaseListAdapter<GoodsBean> {

    public GoodsAdapter(@k0 Context context) {
        super(context);
    }

    @k0
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@k0 ViewGroup parent, int viewType) {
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
            // Uses the same loading and error drawables and dp_10 value as the cover in
            // OrderAdapter2. Only this adapter also passes PREFER_ARGB_8888.
            ImageLoader.with(getContext()).r(getItem(position).getCoverImage())
                    .w0(R.drawable.image_loading_ic)
                    .x(R.drawable.image_error_ic)
                    .C(e.d.a.r.b_2.PREFER_ARGB_8888)
                    .J0(new h_2<>(new l_2(), new e0((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10))))
                    .k1(picView);
        }
    }
}
