/*
 * Binds each session-record bean into a row that shows the speaker name, the message text and its
 * time, and tints the name by the bean's isKf flag. The adapter makes one holder type for every
 * view type. The holder looks up its three views once in its constructor, so each bind only sets
 * text and colour.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.AiSessionRecordDetailsBean;
import app.base.BaseListAdapter;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import com.hjq.base.BaseAdapter;

public class AiSessionRecordDetailsAdapter extends BaseListAdapter<AiSessionRecordDetailsBean> {
    public AiSessionRecordDetailsAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AiSessionRecordDetailsHolder();
    }

    public final class AiSessionRecordDetailsHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView nameView;
        private final TextView timeView;
        private final TextView contentView;
        public AiSessionRecordDetailsHolder() {
            super(R.layout.item_session_record_details);
            nameView = findViewById(R.id.tv_name);
            timeView = findViewById(R.id.tv_time);
            contentView = findViewById(R.id.tv_content);
        }
        @Override
        public void onBindView(int position, Object data) {
            nameView.setText(getItem(position).getUser());
            contentView.setText(getItem(position).getText());
            timeView.setText(getItem(position).getDateTime());
            // A true isKf gives color_6036DEFF and false gives white60. ContextCompat.getColor
            // turns the resource id into a colour int against the holder's context.
            nameView.setTextColor(ContextCompat.getColor(getContext(),
                    getItem(position).isKf() ? R.color.color_6036DEFF : com.hjq.base.R.color.white60));
        }
    }
}
