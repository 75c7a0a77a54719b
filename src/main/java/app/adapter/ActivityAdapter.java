/*
 * Binds a list of ActivityBean items into cards built from item_previous_works, showing a title, a
 * subtitle, a cover and a type icon, with both images loaded through ImageLoader. The type value
 * passed to the constructor is fixed for the adapter and picks the card style for every row. A
 * type of 1 gives a thin bordered dark card with the background image hidden. Any other value
 * gives a borderless transparent card with the background image shown.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.ActivityBean;

import com.hjq.base.BaseAdapter;

public class ActivityAdapter extends BaseListAdapter<ActivityBean> {
    /**
     * Read only in onBindView, where 1 is the only value given its own style.
     */
    private final int type;

    public ActivityAdapter(@NonNull Context context, int type) {
        super(context);
        this.type = type;
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ActivityViewHolder();
    }

    public final class ActivityViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView typeIcon;
        private final ImageView coverView;
        private final ImageView bgView;
        private final TextView titleView;
        private final TextView subtitleView;
        private final LinearLayout subtitleLayout;
        private final ShapeRelativeLayout activityLayout;


        public ActivityViewHolder() {
            super(R.layout.item_previous_works);
            coverView = findViewById(R.id.iv_pic);
            typeIcon = findViewById(R.id.iv_type);
            titleView = findViewById(R.id.tv_name);
            subtitleView = findViewById(R.id.tv_name_tips);
            subtitleLayout = findViewById(R.id.ll_fubiaoti);
            bgView = findViewById(R.id.iv_bg);
            activityLayout = findViewById(R.id.srl_activity);

        }

        @Override
        public void onBindView(int position, Object payload) {
            // These three visibilities are the same for every row; they are set on each bind, so
            // the subtitle text and type icon always show while the subtitle layout stays hidden.
            subtitleLayout.setVisibility(View.GONE);
            subtitleView.setVisibility(View.VISIBLE);
            typeIcon.setVisibility(View.VISIBLE);
            titleView.setText(getItem(position).getTitle());

            ImageLoader.with(getContext())
                    .load(getItem(position).getCover_image())
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .into(coverView);

            // The type icon gets no placeholder or error drawable, so it stays empty while loading
            // or if loading fails, unlike the cover above.
            ImageLoader.with(getContext())
                    .load(getItem(position).getIcon_url())
                    .into(typeIcon);

            subtitleView.setText(getItem(position).getSub_title());
            // Both branches rebuild the shape background with intoBackground, so a recycled holder
            // never keeps the stroke or fill of the other style.
            if (type == 1) {
                bgView.setVisibility(View.GONE);
                activityLayout.getShapeDrawableBuilder().setStrokeWidth((int) getResources().getDimension(com.hjq.base.R.dimen.dp_0_5))
                        .setStrokeColor(getResources().getColor(com.hjq.base.R.color.white30))
                        .setSolidColor(getResources().getColor(R.color.color_0f0f0f))
                        .intoBackground();
            } else {
                bgView.setVisibility(View.VISIBLE);
                activityLayout.getShapeDrawableBuilder().setStrokeWidth(0)
                        .setSolidColor(getResources().getColor(com.hjq.base.R.color.transparent))
                        .intoBackground();
            }


        }
    }

}
