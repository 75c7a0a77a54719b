/*
 * Binds skin entries into square grid cells, each a third of the usable screen width, and lets the
 * adapter-wide mode field decide what else is shown. In mode 0 a selected badge appears for
 * entries whose status is 1. In mode 1 a panel appears instead, describing the entry's current
 * work and its house serial number. Any other mode shows neither. The mode is read at bind time,
 * so setMode takes effect only on rows bound after the call.
 */
package app.adapter.world;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.world.WorldSkinBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;
import com.hjq.base.BaseAdapter;

public class HouseAdapter extends BaseListAdapter<WorldSkinBean> {

    /**
     * Defaults to 0, so a new adapter shows the selected badge until setMode is called.
     */
    private int mode;
    public HouseAdapter(@NonNull Context context) {
        super(context);
    }


    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HouseAdapter.HouseViewHolder();
    }

    public final class HouseViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView picView;
        private final TextView nameView;
        private final TextView selectedView;
        private final LinearLayout showLayout;
        private final TextView locationView;
        private final TextView numberView;

        public HouseViewHolder() {
            super(R.layout.item_my_house);

            picView = findViewById(R.id.iv_pic);
            nameView = findViewById(R.id.tv_name);
            selectedView = findViewById(R.id.tv_selected);
            showLayout = findViewById(R.id.ll_show);
            locationView = findViewById(R.id.tv_location);
            numberView = findViewById(R.id.tv_number);
        }

        @Override
        public void onBindView(int position, Object data) {
            // If the dp_40 margin resolves to 120 px on a 1080 px screen, width is 960 and each
            // image is 960 / 3 = 320 px square.
            int width = (int) (AppUtils.getScreenWidth(itemView.getContext()) - (getContext().getResources().getDimension(com.hjq.base.R.dimen.dp_40)));
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) picView.getLayoutParams();
            lp.width = width / 3;
            lp.height = lp.width;
            picView.setLayoutParams(lp);

            ImageLoader.with(getContext()).load(getItem(position).getCoverImage())
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .into(picView);
            if (getMode() == 0) {
                selectedView.setVisibility(getItem(position).getStatus() == 1 ?
                        View.VISIBLE : View.GONE);
            } else {
                selectedView.setVisibility(View.GONE);
            }
            // The name line always shows the formatted serial number, whatever the mode.
            nameView.setText(AppUtils.formatHashtags(getItem(position).getSerialNumber()));
            if (getMode() == 1) {
                showLayout.setVisibility(View.VISIBLE);
                // Status -1 sets its label and clears the number line. Statuses 0, 1 and 2 show
                // the house serial number. A status outside these four leaves the label and number
                // as they were last bound.
                int curWorkStatus = getItem(position).getCurWorkStatus();
                if (curWorkStatus == -1) {
                    locationView.setBackgroundColor(getResources().getColor(R.color.color_009C4D));
                    locationView.setText(getString(R.string.my_world_in_backpack));
                    numberView.setText("");
                } else if (curWorkStatus == 0) {
                    locationView.setBackgroundColor(getResources().getColor(R.color.color_36DEFF));
                    locationView.setText(getString(R.string.my_world_idleing));
                    numberView.setText(getItem(position).getHouseSerialNumber());
                } else if (curWorkStatus == 1) {
                    // While the status is 1, work types 1 and 2 each set their own text and color.
                    // For any other type, only the number line is updated here.
                    int curWorkType = getItem(position).getCurWorkType();
                    if (curWorkType == 1) {
                        locationView.setText(getString(R.string.my_world_mining_ing));
                        locationView.setBackgroundColor(getResources().getColor(R.color.color_FFD200));
                    } else if (curWorkType == 2){
                        locationView.setText(getString(R.string.my_world_brickmoving_ing));
                        locationView.setBackgroundColor(getResources().getColor(R.color.color_FF6939));
                    }
                    numberView.setText(getItem(position).getHouseSerialNumber());
                } else if (curWorkStatus == 2) {
                    locationView.setBackgroundColor(getResources().getColor(R.color.color_FF6939));
                    locationView.setText(getString(R.string.my_world_recalling));
                    numberView.setText(getItem(position).getHouseSerialNumber());
                }
            } else {
                showLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Read during each bind rather than stored in the holder, so every row follows the current
     * mode once it is rebound.
     */
    public int getMode() {
        return mode;
    }

    /**
     * Nothing on screen changes by itself; the list must be refreshed for rows already bound to
     * pick up the new mode.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
}
