/*
 * Shows MineralBean items as cells with a square cover image, a formatted name and a count badge.
 * The columns value passed to the constructor picks the unselected background and the badge style.
 * A value of 0 gives a transparent background, while 1 gives bg_mineral_normal and a square
 * black60 badge. A selected item uses bg_mineral whatever the columns value.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;
import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.MineralBean;

import com.hjq.base.BaseAdapter;

public class MineralAdapter extends BaseListAdapter<MineralBean> {

    /**
     * Only the values 0 and 1 are checked in onBindView.
     */
    private final int columns;

    public MineralAdapter(@NonNull Context context, int columns) {
        super(context);
        this.columns = columns;

    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MineralViewHolder();
    }

    public final class MineralViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final ImageView imageView;
        private final RelativeLayout contentLayout;
        private final TextView nameView;
        private final ShapeTextView countView;

        public MineralViewHolder() {
            super(R.layout.item_mineral);
            imageView = findViewById(R.id.iv_pic);
            contentLayout = findViewById(R.id.rl_content);
            nameView = findViewById(R.id.tv_name);
            countView = findViewById(R.id.stv_count);
        }

        @Override
        public void onBindView(int position, Object payload) {
            // The cover side is a quarter of the screen width minus dp_40, worked out on each
            // bind. For example, on a 1080px screen where dp_40 resolves to 120px, (1080 - 120) /
            // 4 gives a 240px square.
            int setWidth = (int) (AppUtils.getScreenWidth(itemView.getContext()) - getContext().getResources().getDimension(com.hjq.base.R.dimen.dp_40));
            RelativeLayout.LayoutParams photoIv = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            // Width and height get the same value, so the cover is always square.
            photoIv.height = photoIv.width = setWidth / 4;
            imageView.setLayoutParams(photoIv);

            ImageLoader.with(getContext())
                    .load(getItem(position).getCoverImage())
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .into(imageView);
            // Selection is read from the bean itself, so whatever changes isSelect must rebind the
            // row for the background to update.
            if (getItem(position).isSelect()) {
                contentLayout.setBackgroundResource(R.drawable.bg_mineral);
            } else {
                if (columns == 0) {
                    contentLayout.setBackgroundResource(com.hjq.base.R.color.transparent);
                } else if (columns == 1) {
                    contentLayout.setBackgroundResource(R.drawable.bg_mineral_normal);
                }

            }
            // The name passes through AppUtils.formatHashtags before display.
            nameView.setText(AppUtils.formatHashtags(getItem(position).getItemName()));
            // The sum is shown as its plain decimal string.
            countView.setText(String.valueOf(getItem(position).getSum()));
            // The badge is reshaped only for columns 1; with 0, the shape from the layout stays as
            // it is.
            if (columns == 1) {
                countView.getShapeDrawableBuilder()
                        .setRadius(0f)
                        .setSolidColor(getResources().getColor(com.hjq.base.R.color.black60))
                        .intoBackground();
            }

        }
    }

}
