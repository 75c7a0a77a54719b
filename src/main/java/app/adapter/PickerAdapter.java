/*
 * Fills item_picker rows with the value of each CateBean, one text view per row, for use as a
 * picker list. A single holder type looks up its text view once and sets it on every bind.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.CateBean;

import app.base.BaseListAdapter;

public class PickerAdapter extends BaseListAdapter<CateBean> {

    public PickerAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public PickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Returns the concrete PickerViewHolder type, as a covariant override of the base method's
        // return type.
        return new PickerViewHolder();
    }

    public final class PickerViewHolder extends BaseViewHolder {
        private final TextView nameView;

        public PickerViewHolder() {
            super(R.layout.item_picker);
            nameView = findViewById(R.id.tv_picker_name);
        }

        @Override
        public void onBindView(int position, Object payload) {
            nameView.setText(getItem(position).getValue()); // 选择器的内容
        }
    }
}
