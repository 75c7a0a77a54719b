/*
 * Shows a reorderable list of server-details entries, each with a name, an optional round icon and
 * a drag handle, and moves items in place through moveItem. In mode 1 a row shows the bean's name
 * in white with its icon; otherwise it shows the bean's title in white50 with no icon. The holder
 * hides the layout's change icon and shows the sort icon once in its constructor, so binds only
 * handle the mode-dependent parts.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.ServerDetailsBean;
import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;
import androidx.annotation.NonNull;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.base.BaseAdapter;

import java.util.Collections;

public class ServerDetailsAdapter2 extends BaseListAdapter<ServerDetailsBean> {

    /**
     * Starts at 0, the title-only style, until setMode is called.
     */
    private int mode;
    public ServerDetailsAdapter2(@NonNull Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    // Moves an item by swapping it with each neighbour on the way to the target position
    public void moveItem(int min, int max) {
        if (AppUtils.isEmptyList(getData())) {
            return;
        }
        // Example: moving 1 to 4 swaps (1,2), (2,3), (3,4), carrying the item to index 4 and
        // shifting the items in between back by one index. Moving 4 to 1 runs the loop the other
        // way. Equal positions run no swaps. Both indices must lie inside the list, or
        // Collections.swap throws.
        if (min < max) {
            for (int i = min; i < max; i++) {
                Collections.swap(getData(), i, i + 1);
            }
        } else {
            for (int i = min; i > max; i--) {
                Collections.swap(getData(), i, i - 1);
            }
        }
        // A single notifyItemMoved matches the net result of the swaps: one item changed position
        // and the others shifted by one.
        notifyItemMoved(min, max);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ServerDetailsTitleHolder();
    }

    public final class ServerDetailsTitleHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final TextView nameView;
        private final ImageView iconView;
        public ServerDetailsTitleHolder() {
            super(R.layout.item_server_details_title);
            nameView = findViewById(R.id.tv_name);
            ImageView changeIconView = findViewById(R.id.iv_change);
            changeIconView.setVisibility(View.GONE);
            iconView = findViewById(R.id.iv_pic);
            ImageView sortIconView = findViewById(R.id.iv_sort);
            sortIconView.setVisibility(View.VISIBLE);
            sortIconView.setImageResource(R.mipmap.icon_tuodong);
        }
        @Override
        public void onBindView(int position, Object data) {
            if (mode == 1) {
                nameView.setTextColor(getResources().getColor(com.hjq.base.R.color.white));
                iconView.setVisibility(View.VISIBLE);
                ImageLoader.with(getContext()).load(getItem(position).getIcon())
                        .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_80))))
                        .into(iconView);
            } else {
                iconView.setVisibility(View.GONE);
                nameView.setTextColor(getResources().getColor(com.hjq.base.R.color.white50));
            }
            nameView.setText(mode == 1 ? getItem(position).getName() : getItem(position).getTitle());
        }
    }
}
