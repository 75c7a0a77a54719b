/*
 * Shows orders as NFT cards in either a list or a grid layout, chosen by a flag the caller sets
 * with setGrid. onCreateViewHolder reads the flag each time it builds a holder. Both holders bind
 * the same fields: title, cover, media-type icon, collection count and collection code. They
 * differ only in layout and in the company line, which shows the DAO name in the list card and the
 * creator in the grid card.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.OrderBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import com.hjq.base.BaseAdapter;

public class OrderAdapter3 extends BaseListAdapter<OrderBean> {

    /**
     * Defaults to false, which gives list holders. It is read only when a holder is created.
     */
    private boolean grid;

    public OrderAdapter3(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is not consulted, so holders created before a setGrid call keep their old
        // layout when recycled. Only holders created afterwards follow the new value.
        if (grid) {
            return new NftGridHolder();
        } else {
            return new NftListHolder();
        }
    }

    /**
     * No notify call is made here, so rows already bound are left as they are.
     */
    public void setGrid(boolean grid) {
        this.grid = grid;
    }

    public final class NftListHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView cover;
        private final ShapeTextView count;
        private final TextView title, company, number;
        private final ImageView typeIcon;

        /**
         * Private, so only the adapter creates these. The view ids match NftGridHolder's, which
         * lets both holders bind the same way.
         */
        private NftListHolder() {
            super(R.layout.item_nft);
            cover = findViewById(R.id.iv_pic);
            count = findViewById(R.id.stv_count);
            title = findViewById(R.id.tv_name);
            company = findViewById(R.id.tv_company);
            typeIcon = findViewById(R.id.iv_type);
            number = findViewById(R.id.tv_number);
        }

        @Override
        public void onBindView(int position, Object model) {
            title.setText(getItem(position).getWorks_title());
            // RGB_565 halves bitmap memory at two bytes per pixel and drops alpha.
            // DiskCacheStrategy.ALL keeps both the source data and the transformed result on disk.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL) //  设置磁盘缓存
                    .format(DecodeFormat.PREFER_RGB_565);
            // CenterCrop precedes RoundedCorners so the corners are cut on the cropped image
            // rather than lost to the crop.
            MultiTransformation<Bitmap> multiTransformation = new MultiTransformation<>(new CenterCrop(),
                    new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10)));
            ImageLoader.with(getContext()).applyDefaultRequestOptions(options).load(getItem(position).getCover_image()).placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .transform(multiTransformation)
                    .into(cover);
            // The list card shows the DAO name in this field, while the grid card shows the
            // creator.
            company.setText(getItem(position).getDao_name());
            int type = getItem(position).getType();
            // Types 2 to 5 each get their own icon, and any other value, such as 0, 1 or 7, falls
            // back to icon_tupian. Every branch sets an image, so a recycled holder never shows
            // the previous item's icon.
            if (type == 2) {
                typeIcon.setImageResource(R.mipmap.icon_shipin);
            } else if (type == 3) {
                typeIcon.setImageResource(R.mipmap.icon_yinpin);
            } else if (type == 4) {
                typeIcon.setImageResource(R.mipmap.icon_3d);
            } else if (type == 5) {
                typeIcon.setImageResource(R.mipmap.icon_lottie);
            } else {
                typeIcon.setImageResource(R.mipmap.icon_tupian);
            }
            // String.valueOf keeps a numeric count away from the setText(int) overload. That
            // overload would look the number up as a string resource id and throw.
            count.setText(String.valueOf(getItem(position).getCollect_num()));
            number.setText(getItem(position).getCollect_code());
        }
    }

    public final class NftGridHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView cover;
        private final ShapeTextView count;
        private final TextView title, company, number;
        private final ImageView typeIcon;

        /**
         * Same lookups as NftListHolder, here on the item_nft_grid layout.
         */
        private NftGridHolder() {
            super(R.layout.item_nft_grid);
            cover = findViewById(R.id.iv_pic);
            count = findViewById(R.id.stv_count);
            title = findViewById(R.id.tv_name);
            company = findViewById(R.id.tv_company);
            typeIcon = findViewById(R.id.iv_type);
            number = findViewById(R.id.tv_number);
        }

        @Override
        public void onBindView(int position, Object model) {
            title.setText(getItem(position).getWorks_title());
            // Same decode format and disk caching as the list card.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL) //  设置磁盘缓存
                    .format(DecodeFormat.PREFER_RGB_565);
            MultiTransformation<Bitmap> multiTransformation = new MultiTransformation<>(new CenterCrop(),
                    new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10)));
            ImageLoader.with(getContext()).applyDefaultRequestOptions(options).load(getItem(position).getCover_image()).placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .transform(multiTransformation)
                    .into(cover);
            // In grid mode the creator, not the DAO name, fills the company line.
            company.setText(getItem(position).getCreator());
            int type = getItem(position).getType();
            // Matches NftListHolder's mapping case by case: type 4 gives icon_3d in both, and
            // unknown types give icon_tupian.
            if (type == 2) {
                typeIcon.setImageResource(R.mipmap.icon_shipin);
            } else if (type == 3) {
                typeIcon.setImageResource(R.mipmap.icon_yinpin);
            } else if (type == 4) {
                typeIcon.setImageResource(R.mipmap.icon_3d);
            } else if (type == 5) {
                typeIcon.setImageResource(R.mipmap.icon_lottie);
            } else {
                typeIcon.setImageResource(R.mipmap.icon_tupian);
            }
            count.setText(String.valueOf(getItem(position).getCollect_num()));
            number.setText(getItem(position).getCollect_code());
        }
    }

}
