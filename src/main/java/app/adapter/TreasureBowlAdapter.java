/*
 * Lists treasure bowl events with a cover, titles, a time range and a state label, and adds a live
 * countdown in an LED font for events of icon type 3. An event that has not started yet first
 * counts down to its start time. When that timer finishes, startCountdown begins a second timer
 * counting down to the end, and when that one finishes the countdown is hidden and the event is
 * marked ended. Each timer is recorded in one of two SparseArrays so that cancelAllTimers, reached
 * through release, can stop them when the page goes away.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;
import app.util.DateUtils2;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.TreasureBowlBean;
import com.ixrovio.metastar.views.SquareImageView;

public class TreasureBowlAdapter extends BaseListAdapter<TreasureBowlBean> {
    // Timers that count down to an item's start time
    private final SparseArray<CountDownTimer> itemTimers = new SparseArray<>();
    // Timers that count down to an item's end time
    private final SparseArray<CountDownTimer> countdownTimers = new SparseArray<>();

    public TreasureBowlAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TreasureBowlViewHolder();
    }

    /**
     * Starts a one-second timer for the time left between nowTime and endTime; when endTime is not
     * after nowTime, nothing is started and the view keeps whatever it shows. The new timer is
     * added to countdownTimers and stored as the count view's tag, which is how bind later finds
     * and cancels it.
     */
    private void startCountdown(CountDownTimer finishTimer, String endTime,
                                String nowTime, ShapeTextView countView, ShapeTextView stateView) {
        long endTimeMillis = DateUtils2.parseTimeMillis(endTime);
        long nowTimeMillis = DateUtils2.parseTimeMillis(nowTime);
        long millisInFuture = endTimeMillis - nowTimeMillis;
        if (millisInFuture > 0) {
            CountDownTimer timer = new CountDownTimer(millisInFuture, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Each tick recomputes the remaining time from the wall clock instead of using
                    // millisUntilFinished, so the display follows real time even if ticks arrive
                    // late.
                    long endTimeMillis = DateUtils2.parseTimeMillis(endTime);
                    long nowTimeMillis = System.currentTimeMillis();
                    long millisInFuture = endTimeMillis - nowTimeMillis;
                    countView.setText(DateUtils2.formatClock(millisInFuture));
                }

                @Override
                public void onFinish() {
                    // When time runs out, the countdown disappears and the state label gets the
                    // fixed ended text, replacing the status text that bind set.
                    countView.setVisibility(View.GONE);
                    stateView.setText("已结束");
                }
            }.start();
            // Entries are keyed by the timer's hashCode and stay in the array; cancelAllTimers
            // later walks all of them.
            countdownTimers.put(timer.hashCode(), timer);
            countView.setTag(timer);
        }
    }

    /**
     * Cancels every timer recorded in both arrays, whether it has finished or not; cancelling one
     * that already ended has no effect. The arrays themselves are left as they are.
     */
    public void cancelAllTimers() {
        for (int i = 0, size = countdownTimers.size(); i < size; i++) {
            CountDownTimer countDownTimer = countdownTimers.get(countdownTimers.keyAt(i));
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
        for (int i = 0, size = itemTimers.size(); i < size; i++) {
            CountDownTimer countDownTimer = itemTimers.get(itemTimers.keyAt(i));
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }

    public final class TreasureBowlViewHolder extends BaseViewHolder {

        private final SquareImageView picView;
        private final ShapeTextView dateView;
        private final TextView nameView;
        private final TextView subNameView;
        private final TextView timeView;
        private final ShapeTextView stateView;
        private final View dividerView;
        private final ImageView typeIcon;
        private final ShapeTextView countTimeView;
        /**
         * These are the holder's own handles on its running timers, kept so a rebind can cancel
         * them. finishTimer is refreshed from the countdown view's tag, because startCountdown
         * creates that timer rather than the holder.
         */
        public CountDownTimer tickTimer;
        public CountDownTimer finishTimer;

        public TreasureBowlViewHolder() {
            super(R.layout.item_treasure_bowl);
            picView = findViewById(R.id.siv_pic);
            dateView = findViewById(R.id.stv_date);
            nameView = findViewById(R.id.tv_name);
            subNameView = findViewById(R.id.tv_sub_name);
            timeView = findViewById(R.id.tv_time);
            stateView = findViewById(R.id.stv_state);
            dividerView = findViewById(R.id.view);
            typeIcon = findViewById(R.id.iv_type);
            countTimeView = findViewById(R.id.stv_counttime);
            // The LED font is loaded from assets once per holder rather than once per bind.
            Typeface customFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/led.ttf");
            countTimeView.setTypeface(customFont);
        }

        @Override
        public void bind(int position, Object itemData) {
            // The type icon uses options that cache on disk and skip the fade animation, with the
            // error image reused as its placeholder.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.image_error_ic)
                    .error(R.drawable.image_error_ic)
                    .dontAnimate();
            ImageLoader.with(getContext()).applyDefaultRequestOptions(options).load(getItem(position).getIcon_url()).into(typeIcon);
            nameView.setText(getItem(position).getTitle());
            dateView.setText(getItem(position).getStart_time_format());
            ImageLoader.with(getContext()).load(getItem(position).getCover_image())
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .into(picView);
            subNameView.setText(getItem(position).getSub_title());
            // Icon type 1 gets one divider colour and every other type gets the other.
            dividerView.setBackgroundResource(getItem(position).getIcon_type() == 1 ? R.color.color_464749 : R.color.color_5E5046);
            // Builds the text start-end from the display strings, leaving a side empty when its
            // value is missing; for example, an empty start and an end of 18:00 gives -18:00.
            timeView.setText(new StringBuilder()
                    .append(AppUtils.isEmptyString(getItem(position).getStart_time_display()) ? "" : getItem(position).getStart_time_display())
                    .append("-")
                    .append(AppUtils.isEmptyString(getItem(position).getEnd_time_format()) ? "" : getItem(position).getEnd_time_format())
                    .toString());
            String startTime = getItem(position).getStart_time();
            String endTime = getItem(position).getEnd_time();
            // Now is formatted as a string like the item's times, and the checks below compare
            // these strings with compareTo, that is, in text order.
            String nowTime = DateUtils2.formatDateTime(System.currentTimeMillis());
            // Cancels any timers that a previous bind of this holder left running before new ones
            // start; otherwise the old row's timer would keep writing into this reused view.
            if (countTimeView.getTag() instanceof CountDownTimer) {
                finishTimer = (CountDownTimer) countTimeView.getTag();
            }
            if (tickTimer != null) {
                tickTimer.cancel();
            }
            if (finishTimer != null) {
                finishTimer.cancel();
            }
            // Only icon type 3 shows a countdown; every other type hides it.
            if (getItem(position).getIcon_type() == 3) {
                // The event has not started yet (its start is at or after now), so this counts
                // down to the start and hands over to the end countdown when that timer fires.
                if (startTime.compareTo(nowTime) >= 0) {
                    countTimeView.setVisibility(View.VISIBLE);
                    long startTimeMillis = DateUtils2.parseTimeMillis(startTime);
                    long nowTimeMillis = DateUtils2.parseTimeMillis(nowTime);
                    long millisInFuture = startTimeMillis - nowTimeMillis;
                    // Runs until the start time, then hands over to the countdown to the end time
                    tickTimer = new CountDownTimer(millisInFuture, 1000L) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            long endTimeMillis = DateUtils2.parseTimeMillis(endTime);
                            long startTimeMillis = DateUtils2.parseTimeMillis(startTime);
                            // Shows the time left until the start, recomputed from the wall clock
                            // on each tick.
                            long millisInFuture = startTimeMillis - System.currentTimeMillis();
                            countTimeView.setText(DateUtils2.formatClock(millisInFuture));
                        }

                        @Override
                        public void onFinish() {
                            // The end countdown is measured from the moment the start timer
                            // finishes, not from the time of the bind.
                            startCountdown(finishTimer, endTime, DateUtils2.formatDateTime(System.currentTimeMillis()), countTimeView, stateView);
                        }
                    }.start();
                    // Recorded so that cancelAllTimers can stop it when the page goes away.
                    itemTimers.put(tickTimer.hashCode(), tickTimer);
                } else if (startTime.compareTo(nowTime) < 0) {
                    // The event has already started: if its end has not passed, this counts down
                    // to the end; otherwise the event is over and the countdown is hidden.
                    if (endTime.compareTo(nowTime) >= 0) {
                        countTimeView.setVisibility(View.VISIBLE);
                        startCountdown(finishTimer, endTime, nowTime, countTimeView, stateView);
                    } else {
                        countTimeView.setVisibility(View.GONE);
                    }
                }
            } else {
                countTimeView.setVisibility(View.GONE);
            }
            // The state label shows only when start, end and now are all non-empty. When now falls
            // between start and end inclusive, the label gets the highlighted colours, and
            // otherwise the grey ones; in both cases it shows the item's status text.
            if (!AppUtils.isEmptyString(startTime) && !AppUtils.isEmptyString(endTime) && !AppUtils.isEmptyString(nowTime)) {
                if (startTime.compareTo(nowTime) <= 0 && endTime.compareTo(nowTime) >= 0) {
                    stateView.setVisibility(View.VISIBLE);
                    stateView.setText(getItem(position).getStatus_zh());
                    stateView.getShapeDrawableBuilder().setSolidColor(resolveColor(R.color.color_2634DFFF)).intoBackground();
                    stateView.setTextColor(getResources().getColor(R.color.color_34DFFF));
                } else {
                    stateView.setVisibility(View.VISIBLE);
                    stateView.setText(getItem(position).getStatus_zh());
                    stateView.getShapeDrawableBuilder().setSolidColor(resolveColor(com.hjq.base.R.color.black15)).intoBackground();
                    stateView.setTextColor(getResources().getColor(R.color.color_828282));
                }
            } else {
                stateView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called when the page goes away: stops every row's countdown.
     */
    public void release() {
        cancelAllTimers();
    }

    /**
     * A colour resource as a colour value, for the state label's background.
     */
    private int resolveColor(int colorRes) {
        return getResources().getColor(colorRes);
    }
}
