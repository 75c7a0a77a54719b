/*
 * Lists income record entries in a display mode fixed when the adapter is built. Each bind reads
 * the mode to decide whether the avatar shows, which background colour the row gets, whether a
 * failure status shows, and whether the name comes from the nickname or the name field. Time and
 * price are written the same way in every mode. A static accessor returns the mode for code that
 * holds the adapter.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.itheima.roundedimageview.RoundedImageView;
import androidx.annotation.NonNull;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.IncomeRecordDetailsBean;
import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;

public class IncomeRecordAdapter3 extends BaseListAdapter<IncomeRecordDetailsBean> {
    /**
     * The bind handles the values 0, 1, 2 and 3. Any other value skips every mode branch, so the
     * picture, background and status keep whatever state the holder already had.
     */
    private final int mode;

    public IncomeRecordAdapter3(@NonNull Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new IncomeRecordHolder();
    }

    /**
     * 直接获取 mode 的 get 方法
     * */
    public static int getMode(IncomeRecordAdapter3 adapter) {
        return adapter.mode;
    }

    public final class IncomeRecordHolder extends BaseViewHolder {
        private final RelativeLayout contentLayout;
        private final RoundedImageView pic;
        private final TextView nameText;
        private final TextView timeText;
        private final TextView priceText;
        private final TextView statusText;

        public IncomeRecordHolder() {
            super(R.layout.item_income_record_details);
            contentLayout = findViewById(R.id.rl_content);
            pic = findViewById(R.id.riv_pic);
            nameText = findViewById(R.id.tv_name);
            timeText = findViewById(R.id.tv_time);
            priceText = findViewById(R.id.tv_price);
            statusText = findViewById(R.id.tv_status);
        }

        @Override
        public void onBindView(int position, Object data) {
            // In mode 0 the avatar shows, falling back to the default drawable when the string is
            // empty, and the status text is hidden.
            if (mode == 0) {
                pic.setVisibility(View.VISIBLE);
                ImageLoader.with(getContext()).load(AppUtils.isEmptyString(getItem(position).getAvatar())? R.drawable.icon_default_avator: getItem(position).getAvatar()).into(pic);
                contentLayout.setBackgroundColor(getResources().getColor(R.color.color_231E30));
                statusText.setVisibility(View.GONE);
            } else if (mode == 1 || mode == 3) {
                pic.setVisibility(View.GONE);
                contentLayout.setBackgroundColor(mode == 1 ? getResources().getColor(R.color.color_0f0f0f) : getResources().getColor(R.color.color_231E30));
                if (getItem(position).getStatus() == 2) {
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(getString(R.string.node_unsuccessful));
                } else {
                    statusText.setVisibility(View.GONE);
                }
            } else if (mode == 2) {
                pic.setVisibility(View.GONE);
                contentLayout.setBackgroundColor(getResources().getColor(R.color.color_231E30));
                statusText.setVisibility(View.GONE);
            }
            // Only mode 0 uses the nickname. Every other mode, including unknown values, uses
            // getName.
            nameText.setText(mode == 0 ? getItem(position).getNickname() : getItem(position).getName());
            timeText.setText(getItem(position).getTime());
            priceText.setText(getItem(position).getPrice());
        }
    }
}
