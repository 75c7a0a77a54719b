/*
 * Shows a list of CollectionDisplaybean items. Each row shows the item's title and loads its
 * thumbnail through ImageLoader. The adapter has one view type, so onCreateViewHolder always
 * returns a new CollectionHolder and rows differ only in the data bound to them.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.CollectionDisplaybean;
import com.ixrovio.metastar.views.SquareImageView;

import com.hjq.base.BaseAdapter;
import app.base.BaseListAdapter;
import app.image.ImageLoader;

public class CollectionAdapter  extends BaseListAdapter<CollectionDisplaybean> {

    public CollectionAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CollectionHolder();
    }

    /**
     * The holder looks up its views once in the constructor and reuses them for every position it
     * is later bound to.
     */
    public final class CollectionHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final SquareImageView imageView;
        private final TextView nameView, countView;
        public CollectionHolder() {
            super(R.layout.item_collection_display);
            imageView = (SquareImageView) findViewById(R.id.siv_pic);
            nameView = (TextView) findViewById(R.id.tv_name);
            countView = (TextView) findViewById(com.hjq.base.R.id.tv_count);
        }

        @Override
        public void onBindView(int position, Object payload) {
            nameView.setText(getItem(position).getTitle());
            // The thumbnail is loaded from getThum_img into the SquareImageView with no
            // placeholder or error drawable, and the load runs again on every bind.
            ImageLoader.with(getContext()).load(getItem(position).getThum_img()).into(imageView);
        }
    }
}
