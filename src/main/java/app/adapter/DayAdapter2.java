/*
 * Shows rows of DayRecyBean, and each row hosts its own horizontal RecyclerView driven by a
 * DayAdapter that receives the row's list and a select type. Tapping a row's srl view passes the
 * row's current layout position to the IntCallback stored by setListener or
 * setOnWeekClickListener. The callback is read at click time, so it may be set after rows exist.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DayRecyBean;

import app.base.BaseListAdapter;
import app.ui.common.IntCallback;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

public class DayAdapter2 extends BaseListAdapter<DayRecyBean> {

    /**
     * Null until set; while it is null, row taps are ignored.
     */
    private IntCallback listener;

    public DayAdapter2(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        return new DayViewHolder();
    }

    public void setListener(IntCallback listener) {
        this.listener = listener;
    }

    public final class DayViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        /**
         * Each holder owns one inner DayAdapter, created once; rebinding replaces its data instead
         * of making a new adapter.
         */
        private final DayAdapter adapter;

        public DayViewHolder() {
            super(R.layout.item_day_recycleview);
            View srlView = findViewById(R.id.srl);
            RecyclerView recyclerView = findViewById(R.id.rv_day);
            // The inner list does not take part in nested scrolling with its parent.
            recyclerView.setNestedScrollingEnabled(false);
            this.adapter = new DayAdapter(getContext());
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
            recyclerView.setAdapter(adapter);
            srlView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getLayoutPosition is read at tap time, so the index reflects the row's
                        // current place even if the list has changed since binding.
                        listener.onInt(getLayoutPosition());
                    }
                }
            });
        }

        @Override
        public void onBindView(int position, Object o) {
            // A selected row passes 1 to the inner adapter and any other row passes 0; the select
            // type is set before the data is handed over.
            adapter.setSelectType(getItem(position).isSelect()?1:0);
            adapter.setData(getItem(position).getList());
        }
    }

    /**
     * Name the home calendar uses for setListener.
     */
    public void setOnWeekClickListener(IntCallback listener) {
        setListener(listener);
    }
}
