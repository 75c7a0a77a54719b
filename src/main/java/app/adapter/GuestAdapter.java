/*
 * Shows GuestBean entries in item_media_reports rows with a logo, a title, a publish time and a
 * divider line. Each GuestViewHolder caches those four views, and onBindView fills them from
 * getItem(position), hiding the divider on the last row so the list ends without a trailing line.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.GuestBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;

/**
 *    desc   : 嘉宾阵容适配器
 */
public class GuestAdapter extends BaseListAdapter<GuestBean> {

    public GuestAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GuestViewHolder();
    }

    public final class GuestViewHolder extends BaseViewHolder {
        private final ImageView picView;
        private final TextView nameView;
        private final TextView timeView;
        private final View dividerView;

        public GuestViewHolder() {
            super(R.layout.item_media_reports);
            picView = findViewById(R.id.iv_pic);
            nameView = findViewById(R.id.tv_name);
            timeView = findViewById(R.id.tv_time);
            // The divider id comes from com.hjq.base.R rather than the app's own R class.
            dividerView = findViewById(com.hjq.base.R.id.view_line);
        }

        @Override
        public void onBindView(int position, Object data) {
            // The publish time is displayed exactly as received, with no formatting.
            timeView.setText(getItem(position).getPublic_time());
            // The logo load below decodes with PREFER_ARGB_8888 and center-crops before rounding
            // the corners by dp_5.
            nameView.setText(getItem(position).getTitle());
            // 圆角
            ImageLoader.with(getContext()).load(getItem(position).getLogo())
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)//错误占位
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_5)))).into(picView);
            // With getItemCount() of 4, rows 0 to 2 show the divider and row 3 hides it; a one-row
            // list shows none. Both cases set visibility, so a recycled holder does not keep the
            // previous row's state.
            dividerView.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        }
    }
}
