/*
 * Lists cast package beans as cards showing title, file count, size, casting date, rent count, a
 * trading-status icon, a type badge and up to three tag chips. A single holder caches its views.
 * Each bind fills them from the bean through string-resource formats and rebuilds the tag row from
 * scratch, since a recycled holder would otherwise keep the previous item's chips.
 */
package app.adapter.ydata;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.YDataCastPackageBean;

import app.base.AppAdapter;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import com.hjq.base.BaseAdapter;

public class YDataCastAdapter extends AppAdapter<YDataCastPackageBean> {

    public YDataCastAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CastHolder();
    }

    public final class CastHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder{

        private final ImageView status;
        private final TextView name;
        private final LinearLayout tagLayout;
        private final TextView numberCount;
        private final TextView size;
        private final TextView castingTime;
        private final TextView rentCount;
        private final ImageView certImage;
        private final ShapeTextView type;

        public CastHolder() {
            super(R.layout.item_ydata_cast);

            status = findViewById(R.id.iv_status);
            name = findViewById(R.id.tv_name);
            tagLayout = findViewById(R.id.ll_tag);
            numberCount = findViewById(R.id.tv_number_count);
            size = findViewById(R.id.tv_size);
            castingTime = findViewById(R.id.tv_casting_time);
            rentCount = findViewById(R.id.tv_rent_count);
            certImage = findViewById(R.id.iv_cerimg);
            type = findViewById(R.id.stv_type);
        }

        @Override
        public void onBindView(int position, Object payload) {
            YDataCastPackageBean item = getItem(position);

            name.setText(item.getTitle());
            numberCount.setText(String.format(getString(R.string.ydata_number_count), item.getFile_num()));
            size.setText(String.format(getString(R.string.ydata_size), item.getSize_name()));

            // Values of ten or more characters are cut to their first ten and put into the
            // casting-time format string; e.g. a 19-character timestamp keeps characters 0 to 9,
            // while shorter values are shown raw without the format.
            if (AppUtils.isEmptyString(item.getProduce_time())) {
                castingTime.setText(item.getProduce_time());
            }else {
                if (item.getProduce_time().length() >= 10) {
                    castingTime.setText(String.format(getString(R.string.ydata_casting_time), item.getProduce_time().substring(0, 10)));
                } else {
                    castingTime.setText(item.getProduce_time());
                }
            }

            // Statuses 1 to 4 each pick a small icon and make it visible, and any other value
            // hides the icon so a recycled row shows none.
            int otherStatus = item.getOther_status();
            if (otherStatus == 1) {//1-出售中，2-出租中，3-购买中，4-租用中
                status.setVisibility(View.VISIBLE);
                status.setImageResource(R.mipmap.icon_ydata_chushou_small);
            } else if (otherStatus == 2) {
                status.setVisibility(View.VISIBLE);
                status.setImageResource(R.mipmap.icon_ydata_chuzu_small);
            } else if (otherStatus == 3) {
                status.setVisibility(View.VISIBLE);
                status.setImageResource(R.mipmap.icon_ydata_mairu_small);
            } else if (otherStatus == 4) {
                status.setVisibility(View.VISIBLE);
                status.setImageResource(R.mipmap.icon_ydata_zuyong_small);
            } else {
                status.setVisibility(View.GONE);
            }

            int source = item.getSource();
            // Rent count is hidden when source is 3 and shown otherwise; its text is still set at
            // the end of the bind either way.
            rentCount.setVisibility(source == 3 ? View.GONE : View.VISIBLE);

            List<String> strings = item.getTags();
            if (!AppUtils.isEmptyList(strings)) {

                //限制标签个数 只显示三个标签
                List<String> tags = new ArrayList<>();
                // With more than three tags, tags becomes a subList view of the first three;
                // otherwise it holds a copy of all of them.
                if (strings.size() > 3) {
                    tags=strings.subList(0, 3);
                } else {
                    tags.addAll(strings);
                }

                tagLayout.setVisibility(View.VISIBLE);
                // Old chips are removed before the new ones are inflated from item_tag with no
                // parent and appended to the row in list order.
                tagLayout.removeAllViews();

                for (String s : tags) {
                    View view = View.inflate(getContext(), R.layout.item_tag, null);

                    TextView mTvName = view.findViewById(R.id.tv_tag);
                    mTvName.setText(s);

                    tagLayout.addView(view);
                }
            } else {
                tagLayout.setVisibility(View.GONE);
            }

            // Badge styling for item.getType() is handed to AppUtils along with the holder's
            // context.
            AppUtils.setFileTypeBadge(getContext(), type, item.getType());
            rentCount.setText(String.format(getString(R.string.ydata_rent_count1), item.getRent_num()));
        }
    }
}
