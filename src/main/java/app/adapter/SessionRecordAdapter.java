/*
 * Lists AI session records, each row showing the user name and the date range of the session.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.base.BaseListAdapter;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.AiSessionRecordBean;

public class SessionRecordAdapter extends BaseListAdapter<AiSessionRecordBean> {
    public SessionRecordAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SessionRecordViewHolder();
    }

    public final class SessionRecordViewHolder extends BaseViewHolder {
        private final TextView nameView;
        private final TextView timeView;

        public SessionRecordViewHolder() {
            super(R.layout.item_session_record);
            nameView = findViewById(R.id.tv_name);
            timeView = findViewById(R.id.tv_time);
        }

        @Override
        public void bind(int position, Object itemData) {
            // Both texts are overwritten on every bind, so a reused holder carries nothing over
            // from its previous row.
            nameView.setText(getItem(position).getUserName());
            timeView.setText(getItem(position).getDateRange());
        }
    }
}
