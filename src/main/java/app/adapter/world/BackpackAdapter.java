/*
 * Binds backpack entries into grid cells, each sized to a quarter of the usable screen width; the
 * adapter only creates holders, and each holder reads its entry with getItem on every bind. An
 * entry whose isPincou flag is set is drawn as an empty slot with only the empty label showing.
 * Other entries load their cover image and show a count, a build marker and a name according to
 * their fields. Each branch sets every view's visibility explicitly, because holders are reused
 * across positions and would otherwise keep the previous entry's state.
 */
package app.adapter.world;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.world.NewWorldBackpackBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;
import com.hjq.base.BaseAdapter;

public class BackpackAdapter extends BaseListAdapter<NewWorldBackpackBean> {

    public BackpackAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BackpackAdapter.BackpackViewHolder();
    }

    public final class BackpackViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView picView;
        private final ShapeTextView countView;
        private final TextView emptyView;
        private final TextView nameView;
        private final ImageView buildView;

        public BackpackViewHolder() {
            super(R.layout.item_packback);

            picView = findViewById(R.id.iv_pic);
            countView = findViewById(R.id.stv_count);
            emptyView = findViewById(R.id.tv_empty);
            nameView = findViewById(R.id.tv_name);
            buildView = findViewById(R.id.iv_build);
        }

        @Override
        public void onBindView(int position, Object data) {
            // This is the screen width minus the dp_42 margin, truncated to int. On a 1080 px
            // screen where that dimension resolves to 126 px it gives 954, so each square image
            // becomes 954 / 4 = 238 px.
            int width = (int) (AppUtils.getScreenWidth(itemView.getContext()) - (getContext().getResources().getDimension(com.hjq.base.R.dimen.dp_42)));
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) picView.getLayoutParams();
            lp.width = width / 4;
            lp.height = lp.width;
            picView.setLayoutParams(lp);

            if (getItem(position).isPincou()) {
                countView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the sized image view in the layout, so the
                // empty slot takes the same space as a filled one; the name is cleared so no
                // earlier text remains.
                picView.setVisibility(View.INVISIBLE);
                buildView.setVisibility(View.GONE);
                nameView.setText("");
            } else {
                picView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                // The fixed suffix is appended to the cover URL as is; while loading, and on
                // failure, the local placeholder and error drawables are shown.
                ImageLoader.with(getContext()).load(getItem(position).getCover_image() + "!world_bag")
                        .placeholder(R.drawable.image_loading_ic)
                        .error(R.drawable.image_error_ic)
                        .into(picView);
                // The count badge appears only when getFold() is exactly 1; any other value hides
                // it.
                if (getItem(position).getFold() == 1) {
                    countView.setVisibility(View.VISIBLE);
                    countView.setText(String.valueOf(getItem(position).getNum()));
                } else {
                    countView.setVisibility(View.GONE);
                }
                buildView.setVisibility(AppUtils.isEmptyString(getItem(position).getDomain_name()) ? View.GONE : View.VISIBLE);

                // A non-empty serial number, passed through AppUtils.formatHashtags, takes
                // priority over the plain item name.
                if (AppUtils.isEmptyString(getItem(position).getSerial_number())) {
                    nameView.setText(getItem(position).getItem_name());
                } else {
                    nameView.setText(AppUtils.formatHashtags(getItem(position).getSerial_number()));
                }
            }

        }
    }
}
