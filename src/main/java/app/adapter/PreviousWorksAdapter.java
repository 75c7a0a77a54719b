/*
 * Shows AssistBean works as cards with a cover, title, type icon and formatted circulation count.
 * There is a single holder type. Each bind sets the tips text hidden and the subtitle row visible,
 * so this adapter always shows the subtitle variant of item_previous_works, even on recycled rows.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.AssistBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;
import com.hjq.base.BaseAdapter;

public class PreviousWorksAdapter extends BaseListAdapter<AssistBean> {

    public PreviousWorksAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WorksHolder();
    }

    public final class WorksHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView image;
        private final TextView titleText;
        private final TextView tipsText;
        private final LinearLayout subtitleLayout;
        private final ImageView typeIcon;
        private final TextView countText;

        public WorksHolder() {
            super(R.layout.item_previous_works);
            image = findViewById(R.id.iv_pic);
            titleText = findViewById(R.id.tv_name);
            tipsText = findViewById(R.id.tv_name_tips);
            subtitleLayout = findViewById(R.id.ll_fubiaoti);
            typeIcon = findViewById(R.id.iv_work_type);
            countText = findViewById(R.id.tv_totle_count);
        }

        @Override
        public void onBindView(int position, Object data) {
            // These visibilities are set unconditionally, so no per-item state decides which part
            // of the layout shows.
            tipsText.setVisibility(View.GONE);
            subtitleLayout.setVisibility(View.VISIBLE);
            titleText.setText(getItem(position).getTitle());
            // The cover has loading and error drawables but no crop or rounding transform.
            ImageLoader.with(getContext())
                    .load(getItem(position).getCover_image())
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .into(image);
            // AppUtils picks the icon from the work's pattern value.
            AppUtils.setWorkTypeIcon(typeIcon, getItem(position).getPattern());
            // The circulation value is inserted into home_count1. Its format specifier must match
            // the value's type, or String.format throws IllegalFormatConversionException, for
            // example %d given a String.
            countText.setText(String.format(getString(R.string.home_count1), getItem(position).getCirculation()));
        }
    }
}
