/*
 * Lists FeedbackBean records in item_feedback rows, showing each record's type, state, details and
 * a shortened time. Each FeedbackViewHolder caches its four text views, and onBindView copies the
 * values from getItem(position), trimming the time string only when it is long enough.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.FeedbackBean;

import app.base.BaseListAdapter;
import app.util.AppUtils;

public class FeedbackAdapter extends BaseListAdapter<FeedbackBean> {
    public FeedbackAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FeedbackViewHolder();
    }

    public final class FeedbackViewHolder extends BaseViewHolder {

        private final TextView typeView;
        private final TextView stateView;
        private final TextView detailsView;
        private final TextView timeView;

        public FeedbackViewHolder() {
            super(R.layout.item_feedback);
            typeView = findViewById(R.id.tv_type);
            stateView = findViewById(R.id.tv_state);
            detailsView = findViewById(R.id.tv_details);
            timeView = findViewById(R.id.tv_time);
        }

        @Override
        public void onBindView(int position, Object data) {
            typeView.setText(getItem(position).getType());
            stateView.setText(getItem(position).getState());
            detailsView.setText(getItem(position).getDetails());
            // A time longer than 16 characters is cut to characters 5 through 15, eleven in all;
            // for a 19-character value that drops the first five and the last three. A time of 16
            // characters or fewer, or one AppUtils.isEmptyString treats as empty, is set
            // unchanged.
            if (!AppUtils.isEmptyString(getItem(position).getTime()) && getItem(position).getTime().length() > 16) {
                timeView.setText(getItem(position).getTime().substring(5, 16));
            } else {
                timeView.setText(getItem(position).getTime());
            }
        }
    }
}
