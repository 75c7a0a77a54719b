/*
 * Shows material cards from OrderBean items, three per row, each with a title, a rounded cover and
 * a collect code. Card width is computed from the screen width on every bind. A selected card also
 * shows a background image sized from that width.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.OrderBean;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.base.BaseAdapter;

/**
 *    desc   : 融化表 素材 Adapter
 */
public class MeltingTableAdapter2 extends BaseListAdapter<OrderBean> {

    public MeltingTableAdapter2(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MeltingTableViewHolder();
    }

    public final class MeltingTableViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ShapeRelativeLayout meltingTable;
        private final ImageView bgView;
        private final ImageView coverView;
        private final TextView titleView;
        private final TextView codeView;

        public MeltingTableViewHolder() {
            super(R.layout.item_melting_table_material);

            meltingTable = findViewById(R.id.srl_melting_table);
            bgView = findViewById(R.id.iv_bg);
            coverView = findViewById(R.id.siv_pic);
            titleView = findViewById(R.id.tv_name);
            codeView = findViewById(R.id.tv_code);
        }

        @Override
        public void onBindView(int position, Object data) {
            titleView.setText(getItem(position).getWorks_title());
            // The cover goes through CenterCrop and then a dp_10 RoundedCorners, in that order.
            ImageLoader.with(getContext())
                    .load(getItem(position).getCover_image())
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .transform(new MultiTransformation<>(new CenterCrop(),
                            new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10))))
                    .into(coverView);
            codeView.setText(getItem(position).getCollect_code());

            // Screen width minus dp_64, shared by three cards. If dp_64 resolves to 192px on a
            // 1080px-wide screen, width is 888 and each card is 296px wide.
            int width = (int) (AppUtils.getScreenWidth(itemView.getContext())
                    - getContext().getResources().getDimension(com.hjq.base.R.dimen.dp_64));
            // The cast requires the card's parent to be a RelativeLayout. The params are set on
            // every bind because holders are recycled.
            RelativeLayout.LayoutParams llp =
                    (RelativeLayout.LayoutParams) meltingTable.getLayoutParams();
            llp.width = width / 3;
            llp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            meltingTable.setLayoutParams(llp);

            // The background matches the card width and is dp_54 taller. With the 296px example
            // and dp_54 at 162px, it is 296 by 458.
            if (getItem(position).isSelect()) {
                bgView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams llp0 =
                        (RelativeLayout.LayoutParams) bgView.getLayoutParams();
                llp0.width = width / 3;
                llp0.height = (int) (width / 3 + getResources().getDimension(com.hjq.base.R.dimen.dp_54));
                bgView.setLayoutParams(llp0);
            } else {
                // Hiding the background for unselected items stops a recycled holder from keeping
                // another item's highlight.
                bgView.setVisibility(View.GONE);
            }
        }
    }
}
