/*
 * Lists YDataFileBean files as item_ydata_talk rows with a name, the last dialog content, a
 * combined size and time line, and a selection marker. The marker's state comes entirely from the
 * item's show type, so the same rows can appear plain or selectable.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.YDataFileBean;

import app.base.BaseListAdapter;

public class TalkFileAdapter extends BaseListAdapter<YDataFileBean> {

    public TalkFileAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TalkFileViewHolder();
    }

    public final class TalkFileViewHolder extends BaseViewHolder {
        private final ImageView picView;
        private final ImageView selectView;
        private final TextView nameView;
        private final TextView contentView;
        private final TextView sizeView;

        public TalkFileViewHolder() {
            super(R.layout.item_ydata_talk);
            picView = findViewById(R.id.iv_pic);
            selectView = findViewById(R.id.iv_select);
            nameView = findViewById(R.id.tv_name);
            contentView = findViewById(R.id.tv_content);
            sizeView = findViewById(R.id.tv_size);
        }

        @Override
        public void onBindView(int position, Object payload) {
            nameView.setText(getItem(position).getOriginalName());
            // The size name and create time are joined by " | ", so a size "2 MB" and a time t
            // give "2 MB | t".
            sizeView.setText(String.format("%s | %s", getItem(position).getSizeName(), getItem(position).getCreateTime()));
            contentView.setText(getItem(position).getLastDialogContent());

            // Show type 1 shows the marker with the normal icon, 2 shows it with the selected
            // icon, and any other value hides it with GONE. The default case is written first but
            // still matches only values other than 1 and 2.
            switch (getItem(position).getShowType()) {
                default:
                    selectView.setVisibility(View.GONE);
                    break;
                case 1:
                    selectView.setVisibility(View.VISIBLE);
                    selectView.setImageResource(R.mipmap.icon_ydata_normal);
                    break;
                case 2:
                    selectView.setVisibility(View.VISIBLE);
                    selectView.setImageResource(R.mipmap.icon_ydata_select);
                    break;
            }

        }
    }
}
