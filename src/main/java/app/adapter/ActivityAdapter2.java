/*
 * Binds a list of ActivityBean entries into item_activity rows, each showing a title, a subtitle
 * and a cover picture. onCreateViewHolder ignores the view type and returns a new
 * ActivityViewHolder on each call, so every row has the same shape. Each holder looks up its three
 * views once in its constructor, and onBindView refills them from getItem(position) whenever the
 * row is bound.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.ActivityBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;

public class ActivityAdapter2 extends BaseListAdapter<ActivityBean> {

    public ActivityAdapter2(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ActivityViewHolder();
    }

    public final class ActivityViewHolder extends BaseViewHolder {

        private final ImageView picView;
        private final TextView titleView;
        private final TextView subTitleView;

        /**
         * The layout id passed to super is the one the findViewById calls below search; the fields
         * are final, so the lookups run once per holder rather than on every bind.
         */
        public ActivityViewHolder() {
            super(R.layout.item_activity);
            picView = findViewById(R.id.iv_pic);
            titleView = findViewById(R.id.tv_title);
            subTitleView = findViewById(R.id.tv_sub_title);
        }

        @Override
        public void onBindView(int position, Object data) {
            // Title and subtitle come from getItem(position) on each bind; the data argument is
            // not read.
            titleView.setText(getItem(position).getTitle());
            subTitleView.setText(getItem(position).getSub_title());
            // The cover is center-cropped first and then rounded, so the dp_5 radius (float pixels
            // cast down to int) is cut into the visible frame. PREFER_ARGB_8888 asks for full
            // 32-bit colour decoding.
            ImageLoader.with(getContext())
                    .load(getItem(position).getCover_image())
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)//错误占位
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .transform(new MultiTransformation<>(
                            new CenterCrop(),
                            new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_5)))
                    ).into(picView);
        }
    }
}
