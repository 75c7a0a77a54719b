/*
 * Shows child backpack beans in the same cell layout and sizing as the main backpack grid. A
 * filler entry leaves an empty slot. Any other entry loads its cover with placeholder and error
 * images, shows a count badge for folded items and labels itself with the formatted serial number,
 * falling back to the item name. Unlike the main list, the marker icon is always hidden for real
 * items and no custom request options are applied.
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
import com.ixrovio.metastar.bean.world.WorldBackpackSonBean;

import app.base.AppAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;

import com.hjq.base.BaseAdapter;

public class WorldBackpackSonAdapter extends AppAdapter<WorldBackpackSonBean> {

    public WorldBackpackSonAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WorldBackpackSonHolder();
    }

   public  final class WorldBackpackSonHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView pic;
        private final ImageView build;
        private final TextView name;
        private final ShapeTextView count;
     private final TextView empty;
        public WorldBackpackSonHolder() {
            super(R.layout.item_villain);
            pic = findViewById(R.id.iv_pic);
            build = findViewById(R.id.iv_build);
            name = findViewById(R.id.tv_name);
            count = findViewById(R.id.stv_count);
            empty=findViewById(R.id.tv_empty);
        }

        @Override
        public void onBindView(int position, Object payload) {
            // This uses the same formula as the parent backpack grid, one fifth of the screen
            // width less 112dp, so both lists show cells of equal size.
            int width = (int) (AppUtils.getScreenWidth(itemView.getContext()) -WorldBackpackSonAdapter.this.getContext().getResources().getDimension(R.dimen.dp_112));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pic.getLayoutParams();
            params.width = width / 5;
            params.height = width / 5;
            pic.setLayoutParams(params);
            // Filler entries keep pic INVISIBLE so the slot still takes up its square.
            if (getItem(position).isPincou()) {
                empty.setVisibility(View.VISIBLE);
                name.setText("");
                pic.setVisibility(View.INVISIBLE);
                count.setVisibility(View.GONE);
                build.setVisibility(View.GONE);
            }else {
                build.setVisibility(View.GONE);
                pic.setVisibility(View.VISIBLE);
                empty.setVisibility(View.GONE);
                ImageLoader.with(WorldBackpackSonAdapter.this.getContext())
                        .load(getItem(position).getCoverImage()+"!world_bag")
                        .placeholder(R.drawable.image_loading_ic)                //占位图
                        .error(R.drawable.image_error_ic)
                        .into(pic);
                // Folded items (fold == 1) show their sum in the badge, and every other value
                // hides it.
                if (getItem(position).getFold() == 1) {
                    count.setVisibility(View.VISIBLE);
                    count.setText(String.valueOf(getItem(position).getSum()));
                } else {
                    count.setVisibility(View.GONE);
                }
                // An empty formatted serial number falls back to the plain item name.
                if (AppUtils.isEmptyString(AppUtils.formatHashtags(getItem(position).getSerialNumber()))) {
                    name.setText(getItem(position).getItemName());
                } else {
                    name.setText(AppUtils.formatHashtags(getItem(position).getSerialNumber()));
                }
            }
        }
    }
}
