/*
 * Binds owned works into cards; each card shows a cover, title, level icon, a company or amount
 * line and a collection code. Its type badge and lock or select icons depend on a mode fixed at
 * construction. Modes 3 and 4 hide the type badge, show a formatted money total, and use the
 * select icon as a checkbox driven by the bean's isSelect flag. Mode 2 gates the select icon on
 * import, status and verification; mode 6 switches between lock and checkbox on status alone. Mode
 * -1 stops after the shared fields, and any other mode only shows or hides the lock.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.OrderBean;
import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;
import androidx.annotation.NonNull;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.base.BaseAdapter;

public class OrderAdapter2 extends BaseListAdapter<OrderBean> {

    /**
     * Final, so one adapter instance keeps a single display mode; showing another mode needs a new
     * adapter.
     */
    private final int mode;

    public OrderAdapter2(@NonNull Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderHolder();
    }

    public final class OrderHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView picView;
        private final ImageView typeView;
        private final ImageView workTypeView;
        private final TextView nameView;
        private final TextView companyView;
        private final TextView codeView;
        private final ImageView lockView;
        private final ImageView selectView;

        public OrderHolder() {
            super(R.layout.item_my_treasure_cave);
            picView = findViewById(R.id.iv_pic);
            typeView = findViewById(R.id.iv_type);
            workTypeView = findViewById(R.id.iv_work_type);
            nameView = findViewById(R.id.tv_name);
            companyView = findViewById(R.id.tv_company);
            codeView = findViewById(R.id.tv_code);
            lockView = findViewById(R.id.iv_lock);
            selectView = findViewById(R.id.iv_select);
        }
        @Override
        public void onBindView(int position, Object data) {
            nameView.setText(getItem(position).getWorks_title());
            ImageLoader.with(getContext()).load(getItem(position).getCover_image())
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10))))
                    .into(picView);
            if (mode == 3 || mode == 4) {
                typeView.setVisibility(View.GONE);
            } else {
                typeView.setVisibility(View.VISIBLE);
                int type = getItem(position).getType();
                // Types 2 to 5 each map to their own icon; every other value, including 0 and 1,
                // falls to icon_tupian.
                if (type == 2) {
                    typeView.setImageResource(R.mipmap.icon_shipin);
                } else if (type == 3) {
                    typeView.setImageResource(R.mipmap.icon_yinpin);
                } else if (type == 4) {
                    typeView.setImageResource(R.mipmap.icon_3d);
                } else if (type == 5) {
                    typeView.setImageResource(R.mipmap.icon_lottie);
                } else {
                    typeView.setImageResource(R.mipmap.icon_tupian);
                }
            }
            AppUtils.setLevelIcon2(workTypeView, getItem(position).getPattern());
            // Caps the company text at half the screen after removing dp_56, then minus dp_37. Say
            // dp_56 is 168 px and dp_37 is 111 px on a 1080 px screen: (1080 - 168) / 2 - 111 =
            // 345 px.
            int expectWidth = (AppUtils.getScreenWidth(getContext()) - getResources().getDimensionPixelSize(com.hjq.base.R.dimen.dp_56)) / 2 - getResources().getDimensionPixelSize(com.hjq.base.R.dimen.dp_37);
            companyView.setMaxWidth(expectWidth);
            companyView.setText(mode == 3 || mode == 4 ? String.format(getString(R.string.world_domain_name_total1), getItem(position).getMoney()) : getItem(position).getDao_name());
            codeView.setText(getItem(position).getCollect_code());
            // Mode -1 leaves the lock and select icons as the layout or the previous bind left
            // them.
            if (mode == -1) {
                return;
            }
            if (mode == 2) {
                int otherStatus = getItem(position).getOther_status();
                int isImport = getItem(position).getImport_game();
                int gameStatus = getItem(position).getGameStatus();
                // The select icon shows a game state only when the work is imported, other_status
                // is 1 and AppUtils.isVerified() is true. Game status 1 and 2 each pick an icon,
                // and any other value hides it. If any condition fails, the lock image is shown in
                // the select slot instead.
                if (isImport != 0 && otherStatus == 1 && AppUtils.isVerified()) {
                    if (gameStatus == 1) {
                        selectView.setVisibility(View.VISIBLE);
                        selectView.setImageResource(R.mipmap.icon_duigou01);
                    } else if (gameStatus == 2) {
                        selectView.setVisibility(View.VISIBLE);
                        selectView.setImageResource(R.mipmap.icon_duigou02);
                    } else {
                        selectView.setVisibility(View.GONE);
                    }
                } else {
                    selectView.setVisibility(View.VISIBLE);
                    selectView.setImageResource(R.mipmap.icon_details_lock);
                }
            } else if (mode == 3 || mode == 4) {
                selectView.setVisibility(View.VISIBLE);
                selectView.setImageResource(getItem(position).isSelect() ? R.mipmap.icon_duigou02 : R.mipmap.icon_duigou01);
            } else if (mode == 6) {
                // Verification is not checked here: other_status 1 alone swaps the lock for the
                // checkbox.
                if (getItem(position).getOther_status() == 1) {
                    lockView.setVisibility(View.GONE);
                    selectView.setVisibility(View.VISIBLE);
                    selectView.setImageResource(getItem(position).isSelect() ? R.mipmap.icon_duigou02 : R.mipmap.icon_duigou01);
                } else {
                    lockView.setVisibility(View.VISIBLE);
                    selectView.setVisibility(View.GONE);
                }
            } else {
                // The remaining modes never touch the select icon. The lock hides only when
                // other_status is 1 and isVerified() is true.
                if (getItem(position).getOther_status() == 1 && AppUtils.isVerified()) {
                    lockView.setVisibility(View.GONE);
                } else {
                    lockView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
