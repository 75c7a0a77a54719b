/*
 * Pages through five fixed guide images. The constructor adds their drawable ids in display order,
 * and each bind sets the id at its position on the row's ImageView.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ixrovio.metastar.R;

import app.base.BaseListAdapter;
import com.hjq.base.BaseAdapter;

/**
 *    desc   : 新手引导页面
 */
public final class HomeGuideAdapter extends BaseListAdapter<Integer> {

    public HomeGuideAdapter(Context context) {
        super(context);
        // The order of these calls is the page order, and the number of calls is the page count.
        addItem(R.drawable.home_guide1);
        addItem(R.drawable.home_guide2);
        addItem(R.drawable.home_guide3);
        addItem(R.drawable.home_guide4);
        addItem(R.drawable.home_guide5);
    }

    @NonNull
    @Override
    public GuideHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GuideHolder();
    }

    public final class GuideHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView imageView;

        /**
         * The constructor is private, so only this adapter creates guide holders.
         */
        private GuideHolder() {
            super(R.layout.item_home_guide);
            imageView = findViewById(R.id.iv_img);
        }

        @Override
        public void onBindView(int position, Object data) {
            // The item is already a drawable resource id, so it is set directly with no image
            // loader.
            imageView.setImageResource(getItem(position));
        }
    }
}
