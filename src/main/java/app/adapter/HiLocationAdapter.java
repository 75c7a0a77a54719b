/*
 * Shows a list of places with a name, an optional address line and a check icon. Two separate
 * marks are used: the check icon appears on every row whose name equals the name given to
 * setSelectedName, while the name turns highlight-colored from the bean's own select flag.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.HiLocationBean;

import app.base.BaseListAdapter;
import app.util.AppUtils;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

public class HiLocationAdapter extends BaseListAdapter<HiLocationBean> {
    /**
     * A null or empty name means no row shows the check icon.
     */
    private String selectedName;

    public HiLocationAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HiLocationHolder();
    }

    public final class HiLocationHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final TextView nameView;
        private final TextView locationView;
        private final ImageView selectView;

        public HiLocationHolder() {
            super(R.layout.item_hi_location);
            nameView = findViewById(R.id.tv_name);
            locationView = findViewById(R.id.tv_location);
            selectView = findViewById(R.id.iv_select);
        }

        @Override
        public void onBindView(int position,Object obj)  {
            final HiLocationBean location = getItem(position);
            // A null item leaves the holder's views as they were last bound.
            if (location == null) {
                return;
            }
            nameView.setText(location.getName());
            // An empty address hides the line rather than leaving a blank gap, and the line is
            // shown again when a later item has an address.
            if (AppUtils.isEmptyString(location.getAddress())) {
                locationView.setVisibility(View.GONE);
            } else {
                locationView.setText(location.getAddress());
                locationView.setVisibility(View.VISIBLE);
            }
            selectView.setVisibility(!AppUtils.isEmptyString(selectedName) && selectedName.equals(location.getName())
                    ? View.VISIBLE : View.GONE);
            nameView.setTextColor(location.isSelect()
                    ? androidx.core.content.ContextCompat.getColor(getContext(), R.color.color_40E0FF)
                    : androidx.core.content.ContextCompat.getColor(getContext(), com.hjq.base.R.color.white));
        }
    }

    /**
     * Rows are matched by name, so two places with the same name are both checked; nothing is
     * refreshed here.
     */
    public void setSelectedName(String name) {
        selectedName = name;
    }
}
