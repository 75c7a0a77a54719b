/*
 * Renders YDataCastPackageBean search results in item_knowledge_search with title, file count,
 * size and a select icon. The icon is the only view that depends on state. The holder never
 * changes select itself, so toggling a result needs the page to flip the bean and rebind the row.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.YDataCastPackageBean;

import app.base.BaseListAdapter;

/**
 * 知识库搜索结果：标题、文件数、大小和勾选图标（bean 的 select 由页面切换）。
 */
public class KnowledgeSearchAdapter extends BaseListAdapter<YDataCastPackageBean> {

    public KnowledgeSearchAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchViewHolder();
    }

    public final class SearchViewHolder extends BaseViewHolder {
        private final TextView nameView;
        private final TextView countView;
        private final TextView sizeView;
        private final ImageView selectView;

        public SearchViewHolder() {
            super(R.layout.item_knowledge_search);
            nameView = findViewById(R.id.tv_name);
            countView = findViewById(R.id.tv_number_count);
            sizeView = findViewById(R.id.tv_size);
            selectView = findViewById(R.id.iv_select);
        }

        @Override
        public void onBindView(int position, Object data) {
            YDataCastPackageBean bean = getItem(position);
            nameView.setText(bean.getTitle());
            // String.format inserts the file number into the ydata_number_count pattern, and the
            // size name goes into ydata_size in the same way.
            countView.setText(String.format(getString(R.string.ydata_number_count), bean.getFile_num()));
            sizeView.setText(String.format(getString(R.string.ydata_size), bean.getSize_name()));
            // Both icon resources are set explicitly, so a recycled holder never shows a stale
            // checked state.
            selectView.setImageResource(bean.isSelect() ? R.mipmap.icon_ydata_select : R.mipmap.icon_ydata_normal);
        }
    }
}
