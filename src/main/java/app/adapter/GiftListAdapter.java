/*
 * Lists orders as gift cards, each row showing the work's title, its cover image and its collect
 * code; every row uses the same holder type.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.base.BaseListAdapter;
import app.image.ImageLoader;

import com.bumptech.glide.load.MultiTransformation;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.OrderBean;
import com.ixrovio.metastar.views.SquareImageView;

public class GiftListAdapter extends BaseListAdapter<OrderBean> {

    public GiftListAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GiftViewHolder();
    }

    public final class GiftViewHolder extends BaseViewHolder {

        private final SquareImageView picView;
        private final TextView nameView;
        private final TextView codeView;

        public GiftViewHolder() {
            super(R.layout.item_dao_gift_list);
            picView = findViewById(R.id.iv_pic);
            nameView = findViewById(R.id.tv_name);
            codeView = findViewById(R.id.tv_code);
        }

        @Override
        public void bind(int position, Object itemData) {
            // Each bind sets every view from the current item, so a reused holder keeps nothing
            // from its previous row. The cover is center-cropped and then given dp_10 rounded
            // corners, with a loading image while it loads and an error image if it fails.
            nameView.setText(getItem(position).getWorks_title());
            ImageLoader.with(getContext()).load(getItem(position).getCover_image())
                    .placeholder(R.drawable.image_loading_ic).error(R.drawable.image_error_ic)
                    .transform(new MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                            new com.bumptech.glide.load.resource.bitmap.RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10)))).into(picView);
            codeView.setText(getItem(position).getCollect_code());
        }
    }
}
