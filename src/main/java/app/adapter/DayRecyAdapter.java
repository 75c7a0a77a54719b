/*
 * Shows a list of rows, each holding its own horizontal RecyclerView of cells driven by a
 * DayAdapter3. A tap on an inner cell goes to the single PairCallback stored on the outer adapter
 * as the pair (outer row position, inner cell position). The callback field is read when the tap
 * happens, so setListener or setOnDayClickListener can be called before or after the rows are
 * created.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DayRecyBean;
import app.ui.common.PairCallback;

import com.hjq.base.BaseAdapter;
import app.base.BaseListAdapter;

public class DayRecyAdapter extends BaseListAdapter<DayRecyBean> {

    private PairCallback listener;
    public DayRecyAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DayRecyHolder();
    }

    public void setListener(PairCallback listener) {
        this.listener = listener;
    }

    public final class DayRecyHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        /**
         * Created once per holder and kept across rebinds, and onBindView only swaps its data.
         */
        private final DayAdapter3 hourAdapter;
        public DayRecyHolder() {
            super(R.layout.item_day_recycleview);
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_day);
            // Nested scrolling is turned off so the inner horizontal list does not take part in
            // the parent's nested scroll handling.
            recyclerView.setNestedScrollingEnabled(false);
            hourAdapter = new DayAdapter3(getContext());
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

            hourAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View childView, int position) {
                    if(listener!=null){
                        // getLayoutPosition gives this row's current place in the outer list. For
                        // example, tapping cell 3 in row 2 calls onPair(2, 3), and nothing happens
                        // if no listener is set.
                        listener.onPair(getLayoutPosition(), position);
                    }
                }
            });
            recyclerView.setAdapter(hourAdapter);
        }

        @Override
        public void onBindView(int position, Object payload) {
            // setNewData replaces the inner list with this row's getList, so a recycled holder
            // shows the new row's cells instead of the previous row's.
            hourAdapter.setNewData(getItem(position).getList());
        }
    }

    /**
     * Name the home calendar uses for setListener.
     */
    public void setOnDayClickListener(PairCallback listener) {
        setListener(listener);
    }
}
