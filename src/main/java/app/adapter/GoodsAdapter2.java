/*
 * Renders goods as cards in the item_home layout and keeps a live countdown on each card whose
 * sale has not started. onBindView fills the picture, type and level icons, tags, price, count and
 * creator from getItem(position), then picks one state for the time tag: sold out, ended, a
 * running CountDownTimer, or on sale. Each holder cancels its own previous timer before rebinding,
 * and every started timer is also stored in countDownTimers so cancelCountDownTimers or release
 * can stop them together. Taps on a card's content layout go to the GoodsClickListener given to
 * the constructor.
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

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.GoodsBean;

import java.util.List;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;
import app.util.DateUtils2;
import app.viewer.CornerConfig;

/**
 *    desc   : 会过期的藏品列表 Adapter
 */
public class GoodsAdapter2 extends BaseListAdapter<GoodsBean> {

    /**
     * May be null; the click handler checks it before each call.
     */
    private final GoodsClickListener listener;
    /**
     * Holds every timer any holder has started, keyed by the timer's hashCode, so that timers
     * belonging to rows now off screen or recycled can still be reached and cancelled.
     */
    private final SparseArray<CountDownTimer> countDownTimers;

    public GoodsAdapter2(@NonNull Context context, GoodsClickListener listener) {
        super(context);
        this.listener = listener;
        this.countDownTimers = new SparseArray<>();
    }

    /**
     * Walks the SparseArray by index, fetching each timer through keyAt, and cancels every
     * non-null one. Entries stay in the array afterwards, and cancelling a timer that already
     * finished has no effect.
     */
    public void cancelCountDownTimers() {
        if (countDownTimers == null) {
            return;
        }
        final int size = countDownTimers.size();
        for (int i = 0; i < size; i++) {
            CountDownTimer countDownTimer = countDownTimers.get(countDownTimers.keyAt(i));
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GoodsViewHolder();
    }

    /**
     * Single callback, invoked with the bound row's GoodsBean when its content layout is tapped.
     */
    public interface GoodsClickListener {
        void onGoodsClick(GoodsBean goodsBean);
    }

    public final class GoodsViewHolder extends BaseViewHolder {
        private final ImageView picView;
        private final ShapeTextView timeView;
        private final TextView nameView;
        private final TextView countView;
        private final TextView creatorView;
        private final TextView priceView;
        private final LinearLayout tagLayout;
        private final ImageView logoView;
        private final ImageView typeView;
        private final ImageView workTypeView;
        private final ImageView starSpeciesView;
        private final ImageView locationView;
        private final ShapeRelativeLayout contentLayout;
        /**
         * Timer for the item this holder currently shows; onBindView cancels it before binding
         * again so a recycled view does not receive ticks meant for its previous item.
         */
        public CountDownTimer countDownTimer;

        public GoodsViewHolder() {
            super(R.layout.item_home);
            picView = findViewById(R.id.iv_pic);
            timeView = findViewById(R.id.stv_time);
            nameView = findViewById(R.id.tv_name);
            countView = findViewById(R.id.tv_totle_count);
            creatorView = findViewById(R.id.tv_creator);
            priceView = findViewById(R.id.tv_price);
            tagLayout = findViewById(R.id.ll_tag);
            logoView = findViewById(R.id.iv_logo);
            typeView = findViewById(R.id.iv_type);
            workTypeView = findViewById(R.id.iv_work_type);
            starSpeciesView = findViewById(R.id.iv_star_species);
            locationView = findViewById(R.id.iv_location);
            contentLayout = findViewById(R.id.srl_content);
        }

        @Override
        public void onBindView(int position, Object data) {
            // width is half the screen after taking off dp_44, and the name may use that minus
            // another dp_44. For example, a 1080 px screen where dp_44 resolves to 132 px gives
            // (1080 - 132) / 2 = 474, so the name is limited to 342 px.
            int width = (AppUtils.getScreenWidth(getContext()) - getResources().getDimensionPixelSize(com.hjq.base.R.dimen.dp_44)) / 2;
            int w1 = getResources().getDimensionPixelSize(com.hjq.base.R.dimen.dp_44);

            nameView.setMaxWidth(width - w1);
            nameView.setText(getItem(position).getName());
            // 只对顶部两个角做圆角
            CornerConfig cornerConfig = new CornerConfig(getContext(), getResources().getDimension(com.hjq.base.R.dimen.dp_10));
            cornerConfig.setCorners(true, true, false, false);
            // The corner shape and the error drawable travel in a RequestOptions that apply merges
            // into the load, instead of the MultiTransformation used for the creator avatar
            // further down.
            RequestOptions requestOptions = new RequestOptions().error(R.drawable.image_error_ic).transform(cornerConfig);
            ImageLoader.with(getContext())
                    .load(getItem(position).getImage())
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)//错误占位
                    .apply(requestOptions)
                    .into(picView);

            // 藏品类型（2: 视频，3: 音频，4: 3D，5: lottie，其他: 图片）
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

            // When isPass is true the pass icon replaces the level icon entirely.
            if (getItem(position).isPass()) {
                workTypeView.setImageResource(R.mipmap.icon_pass);
            } else {
                // 藏品等级
                AppUtils.setLevelIcon1(workTypeView, getItem(position).getLevel());
            }
            // 所在星球
            locationView.setVisibility(getItem(position).isShowLocation() && !AppUtils.isEmptyString(getItem(position).getLocation()) ? View.VISIBLE : View.GONE);
            // 星种类
            starSpeciesView.setVisibility(getItem(position).isStarSpecies() ? View.VISIBLE : View.GONE);

            // 藏品价格
            priceView.setText(getItem(position).getPrice());
            // 总数
            countView.setText(String.format(getString(R.string.home_count1), getItem(position).getTotalCount()));
            // 创建者
            creatorView.setText(AppUtils.isEmptyString(getItem(position).getCreatorNickname()) ? getItem(position).getCreatorName() : getItem(position).getCreatorNickname());
            // 创建者头像
            ImageLoader.with(getContext()).load(getItem(position).getCreatorAvatar()).placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)//错误占位
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_50)))).into(logoView);
            // 标签
            List<String> strings = getItem(position).getTags();
            // subList returns a view over the bean's own list, which is only read here.
            // removeAllViews clears the tag views added by earlier bindings of this reused holder;
            // without it tags would pile up. Each tag inflates item_tag with no parent and is then
            // added to tagLayout.
            if (!AppUtils.isEmptyList(strings)) {
                // 最多显示三个标签
                if (strings.size() > 3) {
                    strings = strings.subList(0, 3);
                }
                tagLayout.setVisibility(View.VISIBLE);
                tagLayout.removeAllViews();

                for (String s : strings) {
                    View inflate = View.inflate(getContext(), R.layout.item_tag, null);
                    ((TextView) inflate.findViewById(R.id.tv_tag)).setText(s);
                    tagLayout.addView(inflate);
                }
            } else {
                tagLayout.setVisibility(View.GONE);
            }

            // This must run before the branches below: the sold-out, ended and on-sale branches
            // start no timer, so an old one left running would keep overwriting timeView with its
            // own countdown.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            // 库存为 0 时显示已售罄
            if (getItem(position).getStock() <= 0) {
                timeView.setText(getString(R.string.community_details_sold_out));
                timeView.setTextColor(getColor(R.color.color_989898));
            } else {
                // 截止时间
                long start = DateUtils2.parseTimeMillis(getItem(position).getEndTime());
                // 当前时间
                long now = System.currentTimeMillis();

                // An empty end time never counts as ended, whatever parseTimeMillis returns for
                // it; an end time equal to now is not yet ended.
                if ((!AppUtils.isEmptyString(getItem(position).getEndTime())) && start < now) {
                    timeView.setText(getString(R.string.star_code_end));
                    timeView.setTextColor(getColor(R.color.color_989898));
                } else {
                    // 开售时间（秒转毫秒）
                    long startTime = getItem(position).getStartTime() * 1000L;
                    // A start time in the future starts a countdown; a start time at or before now
                    // falls to the else branch and shows the on-sale text at once.
                    if (((now - startTime) < 0)) {
                        final long unReadyTime = (startTime - now);
                        if (unReadyTime > 0) {
                            // Ticks once a minute while more than 24 hours (86,400,000 ms) remain,
                            // otherwise once a second. A start 30 hours away ticks every 60,000
                            // ms; one 5 hours away ticks every 1,000 ms. The interval is fixed
                            // when the timer is built, so a minute timer keeps that pace after
                            // crossing 24 hours.
                            long d = unReadyTime > 24 * 60 * 60 * 1000 ? 60000 : 1000L;
                            countDownTimer = new CountDownTimer(unReadyTime, d) {
                                public void onTick(long millisUntilFinished) {
                                    // The remaining time is recomputed from startTime and the
                                    // clock on each tick instead of taken from
                                    // millisUntilFinished, then formatted by
                                    // DateUtils2.formatDuration into home_distance.
                                    timeView.setText(getString(R.string.home_distance,
                                            DateUtils2.formatDuration(startTime - System.currentTimeMillis())));
                                    timeView.setTextColor(getColor(R.color.color_37E0FD));
                                }

                                // When the start time is reached the tag switches to the same
                                // on-sale text and colour as the branch for sales already under
                                // way.
                                public void onFinish() {
                                    timeView.setText(getString(R.string.community_details_solding));
                                    timeView.setTextColor(getColor(R.color.color_37E0FD));
                                }
                            };
                            countDownTimer.start();
                            // Registering the timer here lets cancelCountDownTimers stop it even
                            // after the holder's field has moved on to a newer timer.
                            countDownTimers.put(countDownTimer.hashCode(), countDownTimer);
                        }
                    } else {
                        timeView.setText(getString(R.string.community_details_solding));
                        timeView.setTextColor(getColor(R.color.color_37E0FD));
                    }
                }
            }

            // A new listener is set on each bind; it captures position and calls getItem(position)
            // when the tap happens, not when the row is bound.
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onGoodsClick(getItem(position));
                    }
                }
            });
        }
    }

    /**
     * Called when the page goes away: stops every row's countdown.
     */
    public void release() {
        // countDownTimers is not cleared, so a later call cancels the same timers again.
        cancelCountDownTimers();
    }
}
