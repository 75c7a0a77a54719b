/*
 * Binds a list of OrderBean records to rows of the item_my_order layout. The adapter creates one
 * OrderViewHolder per row; each holder looks up its views once in its constructor and fills them
 * in onBindView from the item at its position. The displayMode chosen at construction decides, for
 * every row, whether the count, type icon and level icon are shown. Title, cover, status and DAO
 * name are bound in both modes.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.OrderBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;

public class OrderAdapter extends BaseListAdapter<OrderBean> {

    /**
     * Zero hides the count and both icons in every row, and any other value shows them; it is
     * fixed for the adapter's lifetime.
     */
    private final int displayMode;

    public OrderAdapter(@androidx.annotation.NonNull Context context, int display) {
        super(context);
        this.displayMode = display;
    }

    @androidx.annotation.NonNull
    @Override
    public com.hjq.base.BaseAdapter<com.hjq.base.BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so all rows share one layout.
        return new OrderViewHolder();
    }

    public final class OrderViewHolder extends com.hjq.base.BaseAdapter<com.hjq.base.BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView picView;
        private final ShapeTextView stateView;
        private final TextView titleView;
        private final TextView companyView;
        private final ImageView typeView;
        private final ImageView workTypeView;
        private final ShapeTextView countView;

        /**
         * Private, so only the adapter creates holders; view lookups happen here once rather than
         * on each bind.
         */
        private OrderViewHolder() {
            super(R.layout.item_my_order);
            picView = findViewById(R.id.iv_pic);
            stateView = findViewById(R.id.stv_state);
            titleView = findViewById(R.id.tv_name);
            companyView = findViewById(R.id.tv_company);
            typeView = findViewById(R.id.iv_type);
            workTypeView = findViewById(R.id.iv_work_type);
            countView = findViewById(R.id.stv_count);
        }

        /**
         * Reads every field through getItem(position) rather than through the data argument.
         */
        @Override
        public void onBindView(int position, Object data) {
            titleView.setText(getItem(position).getWorks_title());
            // ALL caches both the source and the transformed image on disk, and PREFER_RGB_565
            // asks for two bytes per pixel instead of four. The transform below crops to the view
            // before rounding, so the corners fall on the final bounds; the dp_10 dimension is
            // converted to pixels and truncated to int.
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565);
            //加载图片
            ImageLoader.with(getContext())
                    .applyDefaultRequestOptions(options)
                    .load(getItem(position).getCover_image())
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .transform(new com.bumptech.glide.load.MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10))))
                    .into(picView);

            //状态名称
            if (!AppUtils.isEmptyString(getItem(position).getPay_status_name())) {
                // Both branches set visibility, so a holder reused from an earlier row does not
                // keep that row's status label.
                stateView.setVisibility(View.VISIBLE);
                stateView.setText(getItem(position).getPay_status_name());
            } else {
                stateView.setVisibility(View.GONE);
            }

            //DAO名称
            companyView.setText(getItem(position).getDao_name());
            if (displayMode == 0) {
                typeView.setVisibility(View.GONE);
                workTypeView.setVisibility(View.GONE);
                countView.setVisibility(View.GONE);
            } else {
                countView.setVisibility(View.VISIBLE);
                countView.setText(String.valueOf(getItem(position).getCollect_num()));
                typeView.setVisibility(View.VISIBLE);
                workTypeView.setVisibility(View.VISIBLE);
                // Types 2 to 5 each pick their own icon; any other value, for example 0 or 1,
                // falls through to icon_tupian.
                int type = getItem(position).getType();
                if (type == 2) {
                    typeView.setImageResource(R.mipmap.icon_shipin);
                } else if (type == 3) {
                    typeView.setImageResource(R.mipmap.icon_yinpin);
                } else if (type == 4) {
                    typeView.setImageResource(R.mipmap.icon_3d);
                } else if (type == 5) {
                    typeView.setImageResource(R.mipmap.icon_lottie);
                } else {
                    typeView.setImageResource(R.mipmap.icon_tupian);
                }
                // The level icon is chosen by AppUtils.setLevelIcon2 from the item's pattern
                // value.
                AppUtils.setLevelIcon2(workTypeView, getItem(position).getPattern());
            }
        }
    }
}
