/*
 * Shows one row per month, each holding its own six-column grid of days fed from the row bean's
 * list. Every holder builds its grid adapter once and only swaps its data on bind, and a tap on a
 * day is reported to the PairCallback as the month row's position together with the day's position
 * in that grid.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DayRecyBean;

import app.base.BaseListAdapter;
import app.ui.common.PairCallback;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

public class DayCalendarAdapter extends BaseListAdapter<DayRecyBean> {
    private PairCallback listener;

    public DayCalendarAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CalendarHolder();
    }

    public final class CalendarHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final MonthAdapter dayAdapter;

        public CalendarHolder() {
            super(R.layout.item_month_recycleview);
            RecyclerView dayRecycler = findViewById(R.id.rv_day);
            // 不能滚动
            dayRecycler.setNestedScrollingEnabled(false);
            dayAdapter = new MonthAdapter(getContext());
            dayAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View itemView, int positions) {
                    if (listener != null) {
                        // getLayoutPosition is read at tap time, so the month index matches the
                        // row the holder currently shows even after recycling; taps are dropped
                        // while no listener is set.
                        listener.onPair(getLayoutPosition(), positions);
                    }
                }
            });
            // Six columns per grid row, so a list of 31 days fills five full rows and puts one day
            // on a sixth.
            dayRecycler.setLayoutManager(new GridLayoutManager(getContext(), 6));
            dayRecycler.setAdapter(dayAdapter);
        }

        @Override
        public void onBindView(int position,Object obj) {
            DayRecyBean dayRecyBean = getItem(position);
            dayAdapter.setData(dayRecyBean.getList());
        }
    }

    public void setListener(PairCallback listener) {
        this.listener = listener;
    }

    /**
     * Name the home calendar uses for setListener.
     */
    public void setOnMonthClickListener(PairCallback listener) {
        setListener(listener);
    }
}
