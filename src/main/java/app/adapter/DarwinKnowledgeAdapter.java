/*
 * Fills item_darwin_knowledge rows from YDataCastPackageBean with the title, the file count and
 * size (both formatted through string resources), and the label of the train button. The holder
 * keeps the button as trainView only to set its label and attaches no listener to it.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.YDataCastPackageBean;

import app.base.BaseListAdapter;

/**
 * 达尔文知识库列表：标题、文件数、大小，以及"训练"按钮（stv_train，由页面设置点击）。
 * is_embedding 为 1 表示已训练过。
 */
public class DarwinKnowledgeAdapter extends BaseListAdapter<YDataCastPackageBean> {

    public DarwinKnowledgeAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new KnowledgeViewHolder();
    }

    public final class KnowledgeViewHolder extends BaseViewHolder {
        private final TextView nameView;
        private final TextView countView;
        private final TextView sizeView;
        private final ShapeTextView trainView;

        public KnowledgeViewHolder() {
            super(R.layout.item_darwin_knowledge);
            nameView = findViewById(R.id.tv_name);
            countView = findViewById(R.id.tv_number_count);
            sizeView = findViewById(R.id.tv_size);
            trainView = findViewById(R.id.stv_train);
        }

        @Override
        public void onBindView(int position, Object data) {
            YDataCastPackageBean bean = getItem(position);
            nameView.setText(bean.getTitle());
            // ydata_number_count and ydata_size are format patterns, and String.format inserts the
            // file number and the size name into them.
            countView.setText(String.format(getString(R.string.ydata_number_count), bean.getFile_num()));
            sizeView.setText(String.format(getString(R.string.ydata_size), bean.getSize_name()));
            // Only an is_embedding of 1 shows the trained label; 0 or any other value shows the
            // train label.
            trainView.setText(bean.getIs_embedding() == 1 ? "已训练" : "训练");
        }
    }
}
