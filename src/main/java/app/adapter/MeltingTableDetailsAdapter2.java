/*
 * Lays out melting table detail cards three to a row, each with an image, title, collect code, a
 * count badge and a consumption line. Binding sizes the card from the screen width minus the dp_64
 * dimension. It shows the count badge only for items with a positive collect_works_num, and
 * otherwise shows a background image sized from the card. The background height is derived from
 * the card width, so the card width must be set first.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.MeltingTableDetailsBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;
import com.hjq.base.BaseAdapter;

/**
 * 描述：合成桌详情
 */
public class MeltingTableDetailsAdapter2 extends BaseListAdapter<MeltingTableDetailsBean> {

    public MeltingTableDetailsAdapter2(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MeltingTableDetailsViewHolder();
    }

    public final class MeltingTableDetailsViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final ShapeRelativeLayout rootLayout;
        private final ImageView bgImage;
        private final ImageView coverImage;
        private final TextView nameText, codeText, consumeText;
        private final ShapeTextView countView;

        public MeltingTableDetailsViewHolder() {
            super(R.layout.item_melting_table_details);
            rootLayout = findViewById(R.id.srl_melting_table);
            bgImage = findViewById(R.id.iv_bg);
            coverImage = findViewById(R.id.siv_pic);
            nameText = findViewById(R.id.tv_name);
            codeText = findViewById(R.id.tv_code);
            countView = findViewById(R.id.stv_count);
            consumeText = findViewById(R.id.tv_consume);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position, Object object) {
            nameText.setText(getItem(position).getTitle());
            ImageLoader.with(getContext()).load(getItem(position).getImage()).placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10))))
                    .into(coverImage);
            codeText.setText(getItem(position).getCollect_code());

            // 一行显示 3 个
            int screenWidth = (int) (AppUtils.getScreenWidth(itemView.getContext()) - getContext().getResources().getDimension(com.hjq.base.R.dimen.dp_64));
            // The cast requires the card's parent to be a RelativeLayout. The height is reset to
            // wrap content on every bind.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
            layoutParams.width = (screenWidth / 3);
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            rootLayout.setLayoutParams(layoutParams);

            countView.setVisibility(getItem(position).getCollect_works_num() > 0 ? View.VISIBLE : View.GONE);
            // The badge text is written only when the badge is visible. A hidden badge keeps the
            // text left by an earlier item, but that text is not seen.
            if (countView.getVisibility() == View.VISIBLE) {
                countView.setText(String.valueOf(getItem(position).getCollect_works_num()));
            }

            // Counts of zero or below take this branch, which are the same items whose badge was
            // just hidden. So each card shows either the badge or the background image, not both.
            if (getItem(position).getCollect_works_num() <= 0) {
                bgImage.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams bgLayoutParams = (RelativeLayout.LayoutParams) bgImage.getLayoutParams();
                bgLayoutParams.width = (screenWidth / 3);
                // The background is the card's width, and its height is the card width plus dp_82.
                // With the 296 px card and dp_82 at 246 px, it becomes 296 by 542 px.
                bgLayoutParams.height = (int) (layoutParams.width + getResources().getDimension(com.hjq.base.R.dimen.dp_82));
                bgImage.setLayoutParams(bgLayoutParams);
            } else {
                bgImage.setVisibility(View.GONE);
            }
            // The consumption line inserts the item's num into the melting_table_consume format
            // string.
            consumeText.setText(String.format(getString(R.string.melting_table_consume), getItem(position).getNum()));
        }
    }
}
