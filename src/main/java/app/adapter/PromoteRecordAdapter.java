/*
 * Lists promotion records as rows of three texts: a date name, a related count and a paying-user
 * count. Each bind reads the item at the given position and writes its values straight into the
 * three views. The two counts pass through String.valueOf first.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.PromoteBean;
import app.base.BaseListAdapter;

public class PromoteRecordAdapter extends BaseListAdapter<PromoteBean> {

    public PromoteRecordAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PromoteHolder();
    }

    public final class PromoteHolder extends BaseViewHolder {
        private final TextView dateText;
        private final TextView relateText;
        private final TextView consumptionText;

        public PromoteHolder() {
            super(R.layout.item_promote_record);
            dateText = findViewById(R.id.tv_date);
            relateText = findViewById(R.id.tv_releat);
            consumptionText = findViewById(R.id.tv_consumption);
        }

        @Override
        public void onBindView(int position, Object data){
            dateText.setText(getItem(position).getDate_name());
            // String.valueOf makes the count plain text. If the getter returns an int, this keeps
            // it from reaching the setText overload that takes a resource id.
            relateText.setText(String.valueOf(getItem(position).getRelate_num()));
            // The paying-user count is converted the same way, for the same reason.
            consumptionText.setText(String.valueOf(getItem(position).getPay_user_num()));
        }
    }
}
