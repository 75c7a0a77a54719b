/*
 * Lists channel groups. Each row shows the group name and one inflated child view per channel,
 * holding that channel's name and expiry date. The child views are rebuilt from scratch on every
 * bind.
 */
package app.adapter.ai;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DaoYuanBean;
import com.ixrovio.metastar.bean.DaoYuanChannelBean;

import java.util.List;

import app.base.BaseListAdapter;
import app.util.AppUtils;
import com.hjq.base.BaseAdapter;

/*
 *   desc   : 频道列表适配器
 */
public class DaoYuanAdapter extends BaseListAdapter<DaoYuanBean> {

    public DaoYuanAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DaoYuanViewHolder();
    }


    public final class DaoYuanViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final TextView channelNameView;
        private final LinearLayout channelsLayout;

        public DaoYuanViewHolder() {
            super(R.layout.item_ai_dao_mode);
            channelNameView = findViewById(R.id.tv_channel_name);
            channelsLayout = findViewById(R.id.ll_channels);
        }

        @Override
        public void onBindView(int position, Object item) {
            channelNameView.setText(getItem(position).getName());
            List<DaoYuanChannelBean> channelList = getItem(position).getChannelList();
            // A null or empty channel list hides the container. Its old children stay in place but
            // invisible, and they are removed before any later non-empty bind.
            if (AppUtils.isEmptyList(channelList)) {
                channelsLayout.setVisibility(View.GONE);
            }else {
                channelsLayout.setVisibility(View.VISIBLE);
                // Removing first is required because the holder is reused; without it, children
                // from previous rows would pile up ahead of the new ones.
                channelsLayout.removeAllViews();
                for (DaoYuanChannelBean bean : channelList) {
                    View channelItem = View.inflate(getContext(), R.layout.item_ai_dao_mode_son, null);
                    TextView nameView = channelItem.findViewById(R.id.tv_name);
                    TextView timeView = channelItem.findViewById(R.id.tv_time);
                    nameView.setText(bean.getName());
                    // Only the first ten characters of the expire time are shown, so the value
                    // must be non-null and at least ten characters long, or substring throws.
                    timeView.setText(String.format(getString(R.string.ai_validity_period),bean.getExpireTime().substring(0,10)));
                    channelsLayout.addView(channelItem);
                }

            }
        }
    }
}
