/*
 * Adapts a plain list of strings for a picker, showing each string in the tv_picker_name view of
 * an item_picker row.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrovio.metastar.R;

import app.base.BaseListAdapter;

/**
 *    desc   : 选择器字符串适配器
 */
public class StringPickerAdapter extends BaseListAdapter<String> {

    public StringPickerAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public PickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Declares the narrower PickerViewHolder return type, which the override allows because it
        // extends BaseViewHolder.
        return new PickerViewHolder();
    }

    public final class PickerViewHolder extends BaseViewHolder{

        private final TextView nameView;

        public PickerViewHolder() {
            super(R.layout.item_picker);
            nameView = findViewById(R.id.tv_picker_name);
        }

        @Override
        public void onBindView(int position, Object data) {
            // The item string is set directly; the data argument is not read.
            nameView.setText(getItem(position));
        }
    }
}
