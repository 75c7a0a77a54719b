/*
 * Binds issued goods rows and drives a sale-start countdown on each one. A bind loads the cover
 * with only its top corners rounded, picks a type icon, shows up to three tags and sets the status
 * text. The status is checked in order: sold out by stock, ended by end time, already selling, or
 * a countdown to the public time. Each started CountDownTimer is kept in the holder and also
 * registered in an adapter-level SparseArray. release() should be called when the page goes away,
 * so that timers registered there stop ticking.
 */
package app.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.hjq.base.BaseAdapter;
import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.GoodsBean;

import java.util.List;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;
import app.util.DateUtils;
import app.viewer.CornerConfig;

public class DaoIssuedAdapter extends BaseListAdapter<GoodsBean> {
    /**
     * Keyed by each timer's hashCode so every started timer gets its own entry; release() walks
     * all of them.
     */
    private final SparseArray<CountDownTimer> countDownTimers = new SparseArray<>();

    public DaoIssuedAdapter(@NonNull Context context) {
        super(context);
    }

    /**
     * Called when the page goes away: stops every row's countdown.
     */
    public void release() {
        // Cancels each registered timer; no entries are removed, so the array keeps its size.
        for (int i = 0; i < countDownTimers.size(); i++) {
            countDownTimers.valueAt(i).cancel();
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GoodsHolder();
    }

    public final class GoodsHolder extends BaseViewHolder {

        private final ImageView picture;
        private final ShapeTextView timeView;
        private final TextView name;
        private final TextView count;
        private final TextView price;
        private final LinearLayout tagLayout;
        /**
         * This holder's current timer, cancelled on the next bind so a recycled row does not keep
         * writing the old item's countdown.
         */
        public CountDownTimer countDownTimer;
        private final ImageView typeIcon;
        private final ImageView workTypeIcon;
        private final ImageView speciesIcon;
        private final ImageView locationIcon;

        public GoodsHolder() {
            super(R.layout.item_dao_manager_issued);
            picture = findViewById(R.id.iv_pic);
            timeView = findViewById(R.id.stv_time);
            name = findViewById(R.id.tv_name);
            count = findViewById(R.id.tv_totle_count);
            price = findViewById(R.id.tv_price);
            tagLayout = findViewById(R.id.ll_tag);
            typeIcon = findViewById(R.id.iv_type);
            workTypeIcon = findViewById(R.id.iv_work_type);
            speciesIcon = findViewById(R.id.iv_star_species);
            locationIcon = findViewById(R.id.iv_location);
        }

        @Override
        public void onBindView(int position, Object payload) {
            name.setText(getItem(position).getTitle());
            // Only the top two corners get the 10dp radius, so the cover joins flat with the
            // content below it.
            CornerConfig config = new CornerConfig(getContext(), getResources().getDimension(com.hjq.base.R.dimen.dp_10));
            config.setCorners(true, true, false, false);

            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.image_error_ic)
                    .transform(config);
            ImageLoader.with(getContext())
                    .load(getItem(position).getCoverImage())
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .apply(options)
                    .into(picture);
            // Types 2, 3, 4 and 5 each get their own icon; every other value, including 1 and 0,
            // falls back to icon_tupian.
            int type = getItem(position).getType();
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
            AppUtils.setLevelIcon1(workTypeIcon, getItem(position).getPattern());
            // The location icon needs both the lbs flag and a non-empty address.
            locationIcon.setVisibility(getItem(position).isLbs() && !AppUtils.isEmptyString(getItem(position).getAddress()) ? View.VISIBLE : View.GONE);
            speciesIcon.setVisibility(getItem(position).isStarSpecies() ? View.VISIBLE : View.GONE);
            price.setText(getItem(position).getPrice());
            count.setText(String.format(getString(R.string.home_count1), getItem(position).getCirculation()));
            List<String> tags = getItem(position).getTags();
            if (!AppUtils.isEmptyList(tags)) {
                // Only the first three tags are shown; with 5 tags, subList(0, 3) gives 3 tag
                // views.
                if (tags.size() > 3) {
                    tags = tags.subList(0, 3);
                }
                tagLayout.setVisibility(View.VISIBLE);
                // Old tag views are cleared first, so a recycled row does not add new tags on top
                // of its previous item's tags.
                tagLayout.removeAllViews();
                for (String str : tags) {
                    View tagView = View.inflate(getContext(), R.layout.item_tag, null);
                    ((TextView) tagView.findViewById(R.id.tv_tag)).setText(str);
                    tagLayout.addView(tagView);
                }
            } else {
                tagLayout.setVisibility(View.GONE);
            }
            // The previous timer is stopped before the status is chosen, because any branch below
            // may replace the text it would keep updating.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Stock at or below zero wins over all time checks.
            if (getItem(position).getStock() <= 0) {
                timeView.setText(getString(R.string.community_details_sold_out));
                timeView.setTextColor(getColor(R.color.color_989898));
            } else {
                long endTimestamp = DateUtils.parseTimeMillis(getItem(position).getEndTime());
                long currentTimestamp = System.currentTimeMillis();
                // An empty end time never counts as ended, even though it is parsed above.
                if (!AppUtils.isEmptyString(getItem(position).getEndTime()) && (endTimestamp < currentTimestamp)) {
                    timeView.setText(getString(R.string.star_code_end));
                    timeView.setTextColor(getColor(R.color.color_989898));
                } else {
                    // The public timestamp is taken as seconds and scaled to milliseconds to match
                    // currentTimeMillis.
                    long publicTimestamp = getItem(position).getPublicTimestamp() * 1000L;
                    long millisls = publicTimestamp - currentTimestamp;
                    // The public time has passed, so the sale is shown as running without a timer.
                    if (millisls <= 0) {
                        timeView.setText(getString(R.string.community_details_solding));
                        timeView.setTextColor(getColor(R.color.color_37E0FD));
                    } else if (millisls > 0) {
                        // 超过一天按分钟刷新，否则按秒刷新
                        if (millisls > 24 * 60 * 60 * 1000) {
                            // More than a day left ticks every minute, otherwise every second. For
                            // example, 2 days left gives 60000 ms and 3 hours left gives 1000 ms.
                            millisls = 60 * 1000;
                        } else {
                            millisls = 1000;
                        }
                        // The timer runs for the full time remaining. Each tick recomputes the
                        // remaining time from the current clock instead of using the tick
                        // argument.
                        countDownTimer = new CountDownTimer(publicTimestamp - currentTimestamp, millisls) {
                            @Override
                            public void onTick(long l) {
                                timeView.setText(getString(R.string.home_distance, DateUtils.formatDuration(publicTimestamp - System.currentTimeMillis())));
                                timeView.setTextColor(getColor(R.color.color_37E0FD));
                            }

                            @Override
                            public void onFinish() {
                                // When the countdown ends, the row switches to the selling label
                                // without a rebind.
                                timeView.setText(getString(R.string.community_details_solding));
                                timeView.setTextColor(getColor(R.color.color_37E0FD));
                            }
                        };
                        countDownTimer.start();
                        // Also registered at adapter level so release() can stop it even after the
                        // holder has moved on.
                        countDownTimers.put(countDownTimer.hashCode(), countDownTimer);
                    }
                }
            }
        }
    }
}
