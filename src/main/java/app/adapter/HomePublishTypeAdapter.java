/*
 * Lists HomePublishTypeBean entries as item_home_search rows, each with a title and an iv_ai icon
 * whose visibility follows isIs_ai(); the holder caches both views and onBindView sets them from
 * getItem(position).
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.HomePublishTypeBean;

import app.base.BaseListAdapter;

public class HomePublishTypeAdapter extends BaseListAdapter<HomePublishTypeBean> {

    public HomePublishTypeAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HomePublishTypeViewHolder();
    }

    public final class HomePublishTypeViewHolder extends BaseViewHolder {

        private final TextView nameView;
        private final ImageView aiView;

        public HomePublishTypeViewHolder() {
            super(R.layout.item_home_search);
            nameView = findViewById(R.id.tv_name);
            aiView = findViewById(R.id.iv_ai);
        }

        @Override
        public void onBindView(int position, Object data) {
            nameView.setText(getItem(position).getTitle());
            // Visibility is set in both cases, so a recycled row never keeps the icon from an
            // earlier entry that had the flag set.
            aiView.setVisibility(getItem(position).isIs_ai() ? View.VISIBLE : View.GONE);
        }
    }
}
