/*
 * Lists a server's channels, optionally mixed with group titles, using two row types chosen per
 * position, and reorders them through moveItem. The construction type sets the mix: any type of 0
 * or more forces every row to the channel layout. The default of -1 lets each bean's getViewType
 * decide. Channel rows show the bean's icon, with an AppUtils.getDaoIcon fallback for its type,
 * beside its name; title rows show the group name.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.ServerDetailsSonBean;
import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

import java.util.Collections;

public class ServerDetailsSonAdapter extends BaseListAdapter<ServerDetailsSonBean> {
    public ServerDetailsSonAdapter(@NonNull Context context) {
        super(context);
    }

    /** 所在分组列表的类型（ServerDetailsAdapter 的 type），建时拷贝；-1：不在分组列表里（排序弹窗） */
    private int type = -1;

    /**
     * Chains to the one-argument constructor first, so the base adapter is set up before type is
     * stored.
     */
    public ServerDetailsSonAdapter(@NonNull Context context, int type) {
        this(context);
        this.type = type;
    }

    // Moves an item by swapping it with each neighbour on the way to the target position
    public void moveItem(int min, int max) {
        // Swaps step by step toward the target: moving 0 to 2 swaps (0,1) and then (1,2), and one
        // notifyItemMoved reports the net move.
        if (AppUtils.isEmptyList(getData())) {
            return;
        }
        if (min < max) {
            for (int i = min; i < max; i++) {
                Collections.swap(getData(), i, i + 1);
            }
        } else {
            for (int i = min; i > max; i--) {
                Collections.swap(getData(), i, i - 1);
            }
        }
        notifyItemMoved(min, max);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only view type 0 builds a title holder; 1 and every other value build a channel holder.
        if (viewType == 0) {
            return new ServerDetailsSonTitleHolder();
        } else {
            return new ServerDetailsCategoryHolder();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A group's channel list holds only channels. Elsewhere, beans that should render as
        // titles must report 0 here.
        return type >= 0 ? 1 : getItem(position).getViewType();
    }

    public final class ServerDetailsCategoryHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final ImageView picView;
        private final TextView nameView;
        public ServerDetailsCategoryHolder() {
            super(R.layout.item_server_details_category);
            picView = findViewById(R.id.piv_pic);
            nameView = findViewById(R.id.tv_name);
            // Forces the sort handle visible and hides the count badge once per holder, since
            // binds never change them.
            ImageView sortIconView = findViewById(R.id.iv_sort);
            sortIconView.setVisibility(View.VISIBLE);
            ShapeTextView countTv = findViewById(R.id.stv_count);
            countTv.setVisibility(View.GONE);
        }
        @Override
        public void onBindView(int position, Object data) {
            ServerDetailsSonBean serverDetailsSonBean = getItem(position);
            // A null item returns before any view is set.
            if (serverDetailsSonBean == null) {
                return;
            }
            ImageLoader.with(getContext()).load(serverDetailsSonBean.getIcon())
                    .placeholder(AppUtils.getDaoIcon(serverDetailsSonBean.getType()))
                    .error(AppUtils.getDaoIcon(serverDetailsSonBean.getType()))
                    .into(picView);
            nameView.setText(serverDetailsSonBean.getName());
        }
    }

    public final class ServerDetailsSonTitleHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final TextView nameView;
        public ServerDetailsSonTitleHolder() {
            super(R.layout.item_server_details_title);
            nameView = findViewById(R.id.tv_name);
        }
        @Override
        public void onBindView(int position, Object data) {
            nameView.setText(getItem(position).getDao_groups_name());
        }
    }
}
