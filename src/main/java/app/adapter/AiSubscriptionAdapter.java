/*
 * Lists AiSubscriptionBean names in rows that show a delete icon and a drag handle. Callers can
 * reorder the backing list in place with moveItem. It shifts an item by swapping neighbours one
 * step at a time and then reports a single move through notifyItemMoved, so the data order and the
 * shown order stay in step.
 */
package app.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.base.BaseListAdapter;
import app.util.AppUtils;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.AiSubscriptionBean;

import java.util.Collections;

import com.hjq.base.BaseAdapter;

public class AiSubscriptionAdapter extends BaseListAdapter<AiSubscriptionBean> {
    public AiSubscriptionAdapter(@NonNull Context context) {
        super(context);
    }

    /**
     * Example: moving from 1 to 3 on [A,B,C,D] swaps (1,2) and then (2,3), giving [A,C,D,B]. B
     * lands at 3 and the items between shift back by one, which is the change notifyItemMoved
     * describes. Equal positions swap nothing but still notify. Positions outside the list make
     * Collections.swap throw IndexOutOfBoundsException.
     */
    public void moveItem(int fromPosition, int toPosition) {
        // An empty list returns before any notification is sent.
        if (AppUtils.isEmptyList(getData())) {
            return;
        }
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(getData(), i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(getData(), i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SubscriptionTitleViewHolder();
    }

    public final class SubscriptionTitleViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView titleView;


        /**
         * Sets up the shared item_server_details_title layout for this list once per holder, since
         * every row looks the same: a white 14sp title, a delete icon, a hidden picture, a visible
         * sort handle and a visible line.
         */
        public SubscriptionTitleViewHolder() {
            super(R.layout.item_server_details_title);
            titleView = findViewById(R.id.tv_name);
            titleView.setTextColor(ContextCompat.getColor(getContext(),com.hjq.base.R.color.white));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            ImageView imageView = findViewById(R.id.iv_change);
            imageView.setImageResource(R.mipmap.icon_hi_delete);
            findViewById(R.id.iv_pic).setVisibility(View.GONE);
            ImageView sortView = findViewById(R.id.iv_sort);
            sortView.setVisibility(View.VISIBLE);
            sortView.setImageResource(R.mipmap.icon_tuodong);
            findViewById(R.id.view_ling).setVisibility(View.VISIBLE);
        }

        @Override
        public void onBindView(int position, Object payload) {
            titleView.setText(getItem(position).getName());
        }
    }

}
