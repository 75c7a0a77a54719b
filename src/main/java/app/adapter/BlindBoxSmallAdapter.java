/*
 * Shows collection images in a RecyclerView as small square tiles sized to fit five across. The
 * size is fixed per holder in its constructor, from the screen width less a margin dimension.
 * onBindViewHolder then only loads the chosen image for each position. The constructor's context
 * and list back every inflate, bind and count.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.CollectionDisplaybean;

import java.util.List;

import app.image.ImageLoader;
import app.util.AppUtils;

/**
 * 功能: 盲盒  适配器
 */
public class BlindBoxSmallAdapter extends RecyclerView.Adapter<BlindBoxSmallAdapter.BlindBoxSmallHolder>{

    private Context context;

    /**
     * Held by reference exactly as passed. A null list fails in getItemCount, and edits made by
     * the caller show only after the adapter is notified.
     */
    private List<CollectionDisplaybean> items;

    public BlindBoxSmallAdapter(Context context, List<CollectionDisplaybean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull BlindBoxSmallHolder holder, int position) {
        CollectionDisplaybean collectionDisplaybean = items.get(position);
        // When AppUtils.isEmptyString says the main image is empty, the thumbnail is loaded
        // instead.
        String image = collectionDisplaybean.getImage();
        if (AppUtils.isEmptyString(image)) {
            image = collectionDisplaybean.getThum_img();
        }
        // RGB_565 keeps each pixel in two bytes with no alpha channel, half the memory of the
        // default four-byte format.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL) //  设置磁盘缓存
                .format(DecodeFormat.PREFER_RGB_565);
        ImageLoader.with(context).applyDefaultRequestOptions(options).load(image).into(holder.image);
    }

    @NonNull
    @Override
    public BlindBoxSmallHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // No parent is given, so the root's layout_ attributes from item_blind_box_small are not
        // applied as params.
        View view = View.inflate(context, R.layout.item_blind_box_small, null);
        return new BlindBoxSmallHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class BlindBoxSmallHolder extends RecyclerView.ViewHolder {
        private final ImageView image;

        public BlindBoxSmallHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_blind_box_big);

            // 正方形，边长为扣除边距后屏幕宽度的五分之一
            int width = (int) (AppUtils.getScreenWidth(itemView.getContext()) - getAdapterContext(BlindBoxSmallAdapter.this)
                    .getResources().getDimension(com.hjq.base.R.dimen.dp_60));
            // The image's parent in item_blind_box_small must be a FrameLayout for this cast.
            // Example: a 1080 px screen with the dimension at 180 px leaves 900, and 900 / 5 gives
            // 180 px per side. Any remainder is truncated.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) image.getLayoutParams();
            params.width = width / 5;
            params.height = width / 5;
            image.setLayoutParams(params);
        }
    }

    /**
     * Gives the holder access to the adapter's context for resource lookups during sizing.
     */
    public static Context getAdapterContext(BlindBoxSmallAdapter adapter) {
        return adapter.context;
    }
}
